/*
 * Data holder for one bitmap layer of a poster. It ties the layer to its poster's row id and keeps
 * the bitmap both in memory and as a file path, with its pixel size, alpha, a matrix string and a
 * lock flag.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.model;

import android.graphics.Bitmap;

/**
 * A sticker layer of a poster; the bitmap is kept in a file whose path the sticker table holds.
 */
public class StickerData {
    /**
     * id and filepath have setters but no getters, so only direct field access reads them, as
     * PosterDatabaseTest does by reflection.
     */
    private int id;
    private int posterId;
    private String filepath;
    /**
     * The bitmap is held in memory next to its file path, and setting one does not change the
     * other.
     */
    private Bitmap sticker;
    private int width;
    private int height;
    private int alpha;
    private String matrix;
    private int isLock;

    public void setId(int id) {
        this.id = id;
    }

    public int getPosterId() {
        return posterId;
    }

    public void setPosterId(int posterId) {
        this.posterId = posterId;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public Bitmap getSticker() {
        return sticker;
    }

    public void setSticker(Bitmap sticker) {
        this.sticker = sticker;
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

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public String getMatrix() {
        return matrix;
    }

    public void setMatrix(String matrix) {
        this.matrix = matrix;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }
}
