package com.brabelio.advertisementposter.flyers.flyerdesign.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AppUtils {

    /**
     * The poster ids the user liked, kept in step with the like table by PosterDatabase.
     */
    public static ArrayList<String> likedPosterIds = new ArrayList<>();

    /**
     * Writes the bitmap as a PNG in the app's files folder and returns the file's path, or null
     * when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        try {
            File file = File.createTempFile("layer_", ".png", context.getFilesDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands out the next number of the "order" preference, which the daily clear keeps.
     */
    public static int getKeyOrder(Context context) {
        int order = AppPrefs.getIntPref(context, "order", 0) + 1;
        AppPrefs.saveValue(context, "order", String.valueOf(order));
        return order;
    }
}
