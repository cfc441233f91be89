package com.brabelio.advertisementposter.flyers.flyerdesign.model;

import java.util.List;

/**
 * A poster category from the server, with the posters it carries.
 */
public class PosterCategory {
    private String id;
    private String name;
    private List<PosterTemplate> posters;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PosterTemplate> getPosters() {
        return posters;
    }
}
