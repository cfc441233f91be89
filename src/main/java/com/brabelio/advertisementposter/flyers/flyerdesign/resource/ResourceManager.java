package com.brabelio.advertisementposter.flyers.flyerdesign.resource;

import android.graphics.Typeface;

import com.brabelio.advertisementposter.flyers.flyerdesign.assets.AssetPaths;

import java.util.HashMap;

/**
 * Holds the app's fonts for the whole process, loaded from assets by name.
 */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    private final HashMap<String, Typeface> fonts = new HashMap<>();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public int getCount() {
        return fonts.size();
    }

    /**
     * Loads every listed font, then runs the callback.
     */
    public void load(AssetPaths paths, Runnable onLoaded) {
        for (String font : paths.fonts) {
            fonts.put(font, Typeface.createFromAsset(paths.assets, AssetPaths.FONTS_FOLDER + "/" + font));
        }
        onLoaded.run();
    }
}
