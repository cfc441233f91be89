package com.brabelio.advertisementposter.flyers.flyerdesign.helper;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it only logs the screen name.
 */
public class ScreenTracker {
    private final Context context;

    public ScreenTracker(Context context) {
        this.context = context;
    }

    public void trackScreen(String screenName) {
        trackScreen(context, screenName);
    }

    public static void trackScreen(Context context, String screenName) {
        Log.i("ScreenTracker", screenName);
    }
}
