/*
 * Data holder for one text layer of a poster, tied to its poster by posterId. It keeps the text
 * with its font and styling, the box size, alpha, a matrix string, a lock flag, a shadow and a
 * separate background box. As in StickerData, id has a setter but no getter.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.model;

/**
 * A text layer of a poster.
 */
public class TextStickerData {
    private int id;
    private int posterId;
    private String text;
    private String font;
    /**
     * Int size that BrabeLioActivity passes to TextView.setTextSize, which reads it in scaled
     * pixels.
     */
    private int textsize;
    /**
     * ARGB colour packed in an int, so opaque colours such as 0xFF112233 are negative numbers; the
     * same holds for shadowColor and bgColor.
     */
    private int color;
    /**
     * No set of allowed values is enforced here.
     */
    private int alignment;
    /**
     * The two spacings and the shadow are floats and keep their fractions, for example 1.5 and 1.2
     * in the tests.
     */
    private float letterspacing;
    private float linespacing;
    /**
     * Style switches are kept as ints, not booleans, and nothing here limits them to 0 or 1.
     */
    private int underline;
    private int bold;
    private int italic;
    private int width;
    private int height;
    /**
     * No range is enforced for alpha or for bgOpacity.
     */
    private int alpha;
    /**
     * The matrix is held as text; this class neither parses nor checks it.
     */
    private String matrix;
    private int isLock;
    private float shadow;
    private int shadowColor;
    /**
     * The four bg fields describe a background box, with its own size, apart from the text's width
     * and height.
     */
    private int bgColor;
    private int bgWidth;
    private int bgHeight;
    private int bgOpacity;

    public void setId(int id) {
        this.id = id;
    }

    public int getPosterId() {
        return posterId;
    }

    public void setPosterId(int posterId) {
        this.posterId = posterId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getTextsize() {
        return textsize;
    }

    public void setTextsize(int textsize) {
        this.textsize = textsize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public float getLetterspacing() {
        return letterspacing;
    }

    public void setLetterspacing(float letterspacing) {
        this.letterspacing = letterspacing;
    }

    public float getLinespacing() {
        return linespacing;
    }

    public void setLinespacing(float linespacing) {
        this.linespacing = linespacing;
    }

    public int getUnderline() {
        return underline;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public int getItalic() {
        return italic;
    }

    public void setItalic(int italic) {
        this.italic = italic;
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

    public float getShadow() {
        return shadow;
    }

    public void setShadow(float shadow) {
        this.shadow = shadow;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgWidth() {
        return bgWidth;
    }

    public void setBgWidth(int bgWidth) {
        this.bgWidth = bgWidth;
    }

    public int getBgHeight() {
        return bgHeight;
    }

    public void setBgHeight(int bgHeight) {
        this.bgHeight = bgHeight;
    }

    public int getBgOpacity() {
        return bgOpacity;
    }

    public void setBgOpacity(int bgOpacity) {
        this.bgOpacity = bgOpacity;
    }
}
