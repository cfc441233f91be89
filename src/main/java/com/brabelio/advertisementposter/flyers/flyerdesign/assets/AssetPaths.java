/*
 * Lists the file names in the fonts asset folder once and keeps them with the AssetManager that
 * can open them. A listing failure is logged and gives an empty array.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.assets;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * The font files in assets/fonts, with the AssetManager that opens them.
 */
public class AssetPaths {
    public static final String FONTS_FOLDER = "fonts";

    public static String effectsPath;

    public final AssetManager assets;
    public final String[] fonts;

    private AssetPaths(AssetManager assets, String[] fonts) {
        this.assets = assets;
        this.fonts = fonts;
    }

    public static AssetPaths resolve(AssetManager assets) {
        try {
            return new AssetPaths(assets, assets.list(FONTS_FOLDER));
        } catch (IOException e) {
            e.printStackTrace();
            return new AssetPaths(assets, new String[0]);
        }
    }
}
