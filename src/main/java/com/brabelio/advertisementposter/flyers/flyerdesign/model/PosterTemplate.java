/*
 * Data holder for a poster template: its id, size, sample image, premium and colour-option flags,
 * and two background options. The background options are set as parsed JsonObject values but read
 * back as their JSON text. A caller therefore gets a string ready for a text column, while the
 * object itself stays in memory.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.model;

import com.google.gson.JsonObject;

/**
 * A poster template as the server describes it, also kept in the like and recent tables.
 */
public class PosterTemplate {
    private String id;
    private float width;
    private float height;
    private String sample_image;
    /**
     * Both flags are plain ints, and nothing here limits their values.
     */
    private int is_premium;
    private int color_option;
    private JsonObject bg_option_color;
    private JsonObject bg_option_sample;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getSample_image() {
        return sample_image;
    }

    public void setSample_image(String sample_image) {
        this.sample_image = sample_image;
    }

    public int getIs_premium() {
        return is_premium;
    }

    public void setIs_premium(int is_premium) {
        this.is_premium = is_premium;
    }

    public int getColor_option() {
        return color_option;
    }

    public void setColor_option(int color_option) {
        this.color_option = color_option;
    }

    /**
     * The JSON text of the option, as the like table stores it; null when there is none.
     */
    public String getBg_option_color() {
        return bg_option_color == null ? null : bg_option_color.toString();
    }

    public void setBg_option_color(JsonObject bg_option_color) {
        this.bg_option_color = bg_option_color;
    }

    /**
     * Works the same way as the colour option: it returns toString of the held object, or null.
     * The setter takes a JsonObject and the getter gives a String, so a value cannot be passed
     * straight from one template's getter to another template's setter.
     */
    public String getBg_option_sample() {
        return bg_option_sample == null ? null : bg_option_sample.toString();
    }

    public void setBg_option_sample(JsonObject bg_option_sample) {
        this.bg_option_sample = bg_option_sample;
    }
}
