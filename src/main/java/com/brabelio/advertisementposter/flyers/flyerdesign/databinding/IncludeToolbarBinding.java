/*
 * Finds the banner wrapper under a given root and, inside it, its container and frame.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brabelio.advertisementposter.flyers.R;

/**
 * Views of layout/include_toolbar.xml, the banner strip at the foot of a screen.
 */
public final class IncludeToolbarBinding {
    public final LinearLayout wrapper;
    public final FrameLayout container;
    public final FrameLayout frame;

    private IncludeToolbarBinding(View wrapper) {
        this.wrapper = (LinearLayout) wrapper;
        this.container = wrapper.findViewById(R.id.container);
        this.frame = wrapper.findViewById(R.id.frame);
    }

    public static IncludeToolbarBinding bind(View root) {
        // Lookups run under the wrapper, so matching ids elsewhere in the root are not picked; a
        // root without the wrapper id makes the constructor throw.
        return new IncludeToolbarBinding(root.findViewById(R.id.wrapper));
    }
}
