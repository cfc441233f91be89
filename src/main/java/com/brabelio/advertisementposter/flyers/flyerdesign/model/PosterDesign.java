/*
 * Mirrors the JSON of a saved design for Gson: a background option, a nested background image
 * holder and a nested frame image holder, plus the database id and the draft flag. dbId and draft
 * have setters so a caller can stamp the row key and draft state on a parsed design; draft has no
 * getter.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.model;

/**
 * A design saved from the editor, kept as JSON in the poster row's bg_image.
 */
public class PosterDesign {
    private String bg_option;
    private BackgroundInfo backgroundInfo;
    private FrameJson frameJson;
    private int dbId;
    private int draft;

    public String getBg_option() {
        return bg_option;
    }

    public BackgroundInfo getBackgroundInfo() {
        return backgroundInfo;
    }

    public FrameJson getFrameJson() {
        return frameJson;
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setDraft(int draft) {
        this.draft = draft;
    }

    /**
     * The nested types are static, so Gson can build them without an outer instance.
     */
    public static class BackgroundInfo {
        private String backgroundImage;

        public String getBackgroundImage() {
            return backgroundImage;
        }
    }

    public static class FrameJson {
        private String frameImage;

        public String getFrameImage() {
            return frameImage;
        }
    }
}
