/*
 * Inflates the re-poster edit layout without a parent and looks up its toolbar strip, its close,
 * share and edit buttons and its poster image once. Screens then use the fields instead of
 * repeating findViewById calls. An id missing from the layout leaves its field null.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabelio.advertisementposter.flyers.R;

/**
 * Views of layout/activity_re_poster_edit.xml.
 */
public final class ActivityRePosterEditBinding {
    private final LinearLayout rootView;
    public final IncludeToolbarBinding includeToolbar;
    public final Button btnClose;
    public final ImageView imgPoster;
    public final Button btnShare;
    public final Button btnEdit;

    private ActivityRePosterEditBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.includeToolbar = IncludeToolbarBinding.bind(rootView);
        this.btnClose = rootView.findViewById(R.id.btn_close);
        this.imgPoster = rootView.findViewById(R.id.img_poster);
        this.btnShare = rootView.findViewById(R.id.btn_share);
        this.btnEdit = rootView.findViewById(R.id.btn_edit);
    }

    public static ActivityRePosterEditBinding inflate(LayoutInflater inflater) {
        // The inflated root must be a LinearLayout, or the cast throws ClassCastException.
        return new ActivityRePosterEditBinding((LinearLayout) inflater.inflate(R.layout.activity_re_poster_edit, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
