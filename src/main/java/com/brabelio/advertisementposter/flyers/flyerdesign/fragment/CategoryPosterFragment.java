/*
 * Shows a two-column grid of poster sample images taken from getPosters, which subclasses override
 * to change the source. By default the list is parsed with Gson from the JSON string argument
 * under data. A null list gives an empty grid.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.adapter.PosterAdapter;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterCategory;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterTemplate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the posters of the category given as JSON under "data".
 */
public class CategoryPosterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_posters, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        List<String> images = new ArrayList<>();
        List<PosterTemplate> posters = getPosters();
        if (posters != null) {
            for (PosterTemplate poster : posters) {
                images.add(poster.getSample_image());
            }
        }
        // The null listener leaves the cells without click handlers.
        recyclerView.setAdapter(new PosterAdapter(images, null));
        return recyclerView;
    }

    protected List<PosterTemplate> getPosters() {
        // requireArguments throws when the fragment has no arguments.
        return new Gson().fromJson(requireArguments().getString("data"), PosterCategory.class).getPosters();
    }
}
