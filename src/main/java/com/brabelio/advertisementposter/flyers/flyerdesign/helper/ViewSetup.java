package com.brabelio.advertisementposter.flyers.flyerdesign.helper;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the banner-ad strip, which is not rebuilt here: no ad is served, so the strip is
 * hidden.
 */
public class ViewSetup {

    public static void setupView(Activity activity, View container, View frame, View wrapper) {
        wrapper.setVisibility(View.GONE);
    }
}
