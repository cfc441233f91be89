/*
 * Takes its posters from the featured list of the config JSON saved in preferences under main_data
 * instead of from the fragment arguments, and otherwise draws the same grid.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.fragment;

import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.AppConfigResponse;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterTemplate;
import com.google.gson.Gson;

import java.util.List;

/**
 * The Featured tab: the featured posters of the config stored under "main_data".
 */
public class FeaturedFragment extends CategoryPosterFragment {

    @Override
    protected List<PosterTemplate> getPosters() {
        return new Gson().fromJson(AppPrefs.getStringValue(requireContext(), "main_data"), AppConfigResponse.class).getFeatured();
    }
}
