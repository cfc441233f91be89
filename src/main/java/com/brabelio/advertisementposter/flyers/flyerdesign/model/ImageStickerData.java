/*
 * Adds to the base sticker layer its position, its stored size and its rotation angle as plain
 * fields with getters and setters. Nothing is checked, so any value, negative included, is kept as
 * set.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.model;

/**
 * An image layer of a poster: a sticker with its place and size on the poster and its angle.
 */
public class ImageStickerData extends StickerData {
    private int imageX;
    private int imageY;
    private int mainwidth;
    private int mainheight;
    private float angle;

    public int getImageX() {
        return imageX;
    }

    public void setImageX(int imageX) {
        this.imageX = imageX;
    }

    public int getImageY() {
        return imageY;
    }

    public void setImageY(int imageY) {
        this.imageY = imageY;
    }

    public int getMainwidth() {
        return mainwidth;
    }

    public void setMainwidth(int mainwidth) {
        this.mainwidth = mainwidth;
    }

    public int getMainheight() {
        return mainheight;
    }

    public void setMainheight(int mainheight) {
        this.mainheight = mainheight;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
