/*
 * Holds one poster-table row as plain fields with getters and setters and no checks. id is the
 * row's integer key, and posterId is a separate string; PosterOpener passes id, bgImage and
 * frameImage to the editor. width and height sit beside savewidth and saveheight, and flags such
 * as draft and isOverlay are ints, not booleans.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.model;

/**
 * A row of the poster table: a saved poster or a draft.
 */
public class PosterData {
    private int id;
    private String posterId;
    private String sampleImage;
    private int width;
    private int height;
    private int savewidth;
    private int saveheight;
    private String overlayNo;
    private int overlayopacity;
    private int isOverlay;
    /**
     * PosterDesign describes a saved design kept as JSON in the row's bg_image, so this field may
     * hold JSON text rather than a path.
     */
    private String bgImage;
    private String frameImage;
    private int draft;
    private String imagepath;
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPosterId() {
        return posterId;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    public String getSampleImage() {
        return sampleImage;
    }

    public void setSampleImage(String sampleImage) {
        this.sampleImage = sampleImage;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSavewidth() {
        return savewidth;
    }

    public void setSavewidth(int savewidth) {
        this.savewidth = savewidth;
    }

    public int getSaveheight() {
        return saveheight;
    }

    public void setSaveheight(int saveheight) {
        this.saveheight = saveheight;
    }

    public String getOverlayNo() {
        return overlayNo;
    }

    public void setOverlayNo(String overlayNo) {
        this.overlayNo = overlayNo;
    }

    public int getOverlayopacity() {
        return overlayopacity;
    }

    public void setOverlayopacity(int overlayopacity) {
        this.overlayopacity = overlayopacity;
    }

    public int getIsOverlay() {
        return isOverlay;
    }

    public void setIsOverlay(int isOverlay) {
        this.isOverlay = isOverlay;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public void setFrameImage(String frameImage) {
        this.frameImage = frameImage;
    }

    public int getDraft() {
        return draft;
    }

    public void setDraft(int draft) {
        this.draft = draft;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
