package com.brabelio.advertisementposter.flyers.flyerdesign.helper;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it only logs the screen name.
 */
public class ScreenTracker {

    public static void trackScreen(Context context, String screenName) {
        Log.i("ScreenTracker", screenName);
    }
}
