package com.brabelio.advertisementposter.flyers.flyerdesign.fonts;

/**
 * A font the user added, kept as JSON in the font table.
 */
public class FontItem {
    private String name;
    private String path;
}
