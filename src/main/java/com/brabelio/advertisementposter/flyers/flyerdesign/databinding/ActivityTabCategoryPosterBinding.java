/*
 * Inflates the tab-category poster layout and, at construction, resolves its progress bar, toolbar
 * strip, back and close buttons, category list, fragment container and loading view. Each field
 * holds whatever findViewById returned, so an id absent from the layout gives null.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.brabelio.advertisementposter.flyers.R;

/**
 * Views of layout/activity_tab_category_poster.xml.
 */
public final class ActivityTabCategoryPosterBinding {
    private final LinearLayout rootView;
    public final ProgressBar progressBar;
    public final IncludeToolbarBinding includeToolbar;
    public final Button btnBack;
    public final Button btnClose;
    public final RecyclerView rvCategory;
    public final FrameLayout fragmentContainer;
    public final View loadingLayout;

    private ActivityTabCategoryPosterBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.progressBar = rootView.findViewById(R.id.progressBar);
        // The toolbar strip is found by its wrapper id inside this root, and bind throws when that
        // id is absent.
        this.includeToolbar = IncludeToolbarBinding.bind(rootView);
        this.btnBack = rootView.findViewById(R.id.btn_back);
        this.btnClose = rootView.findViewById(R.id.btn_close);
        this.rvCategory = rootView.findViewById(R.id.rv_category);
        this.fragmentContainer = rootView.findViewById(R.id.fragment_container);
        this.loadingLayout = rootView.findViewById(R.id.loading_layout);
    }

    public static ActivityTabCategoryPosterBinding inflate(LayoutInflater inflater) {
        // The root view must be a LinearLayout, or the cast throws ClassCastException.
        return new ActivityTabCategoryPosterBinding((LinearLayout) inflater.inflate(R.layout.activity_tab_category_poster, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
