package com.brabelio.advertisementposter.flyers.flyerdesign.model;

import java.util.List;

/**
 * The server's config answer. app_config is a JSON object carried as a string; featured holds
 * the posters of the Featured tab.
 */
public class AppConfigResponse {
    private int status;
    private String v1;
    private String v2;
    private String v3;
    private Integer app_status;
    private String app_config;
    private List<PosterTemplate> featured;

    public String getV1() {
        return v1;
    }

    public String getV2() {
        return v2;
    }

    public String getV3() {
        return v3;
    }

    public Integer getApp_status() {
        return app_status;
    }

    public String getApp_config() {
        return app_config;
    }

    public List<PosterTemplate> getFeatured() {
        return featured;
    }
}
