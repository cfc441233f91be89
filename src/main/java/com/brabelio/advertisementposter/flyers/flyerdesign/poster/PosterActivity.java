/*
 * Home screen with two lists. A horizontal strip shows the categories from the "poster_category"
 * preference with a locally built Featured entry in front; tapping one opens
 * TabCategoryPosterActivity with its index. A three-column grid shows saved posters, then drafts.
 * It is rebuilt in every onResume so changes made elsewhere show on return; tapping one opens
 * RePosterEditViewActivity with that poster's row id.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.adapter.CategoryPagerAdapter;
import com.brabelio.advertisementposter.flyers.flyerdesign.adapter.PosterAdapter;
import com.brabelio.advertisementposter.flyers.flyerdesign.database.PosterDatabase;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterCategory;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Home: the categories, Featured first and then the stored first page, and My posters, the
 * saved posters and the drafts.
 */
public class PosterActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        List<PosterCategory> categories = new Gson().fromJson(AppPrefs.getStringValue(this, "poster_category"), new TypeToken<List<PosterCategory>>() {
        }.getType());
        PosterCategory featuredCategory = new PosterCategory();
        featuredCategory.setName("Featured");
        // Inserted at index 0, so every stored category moves up one and "pos" counts Featured as
        // 0; this needs the parsed list to be modifiable.
        categories.add(0, featuredCategory);
        RecyclerView rvCategories = findViewById(R.id.rv_categories);
        rvCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvCategories.setAdapter(new CategoryPagerAdapter(categories, pos -> startActivity(new Intent(this, TabCategoryPosterActivity.class).putExtra("pos", pos)), -1));
    }

    @Override
    public void onResume() {
        super.onResume();
        PosterDatabase posterDb = new PosterDatabase(this);
        // getDraftPosters clears the list that getSavedPosters returned, so it is copied first.
        List<PosterData> myPosters = new ArrayList<>(posterDb.getSavedPosters());
        // Saved posters come first, then drafts, so grid position pos is myPosters.get(pos).
        myPosters.addAll(posterDb.getDraftPosters());
        List<String> images = new ArrayList<>();
        for (PosterData posterData : myPosters) {
            // Only sample image paths go to the adapter, and myPosters keeps the ids in the same
            // order.
            images.add(posterData.getSampleImage());
        }
        RecyclerView rvMyPosters = findViewById(R.id.rv_my_posters);
        rvMyPosters.setLayoutManager(new GridLayoutManager(this, 3));
        // The click lambda captures this resume's list, so positions match the grid it was built
        // with.
        rvMyPosters.setAdapter(new PosterAdapter(images, pos -> startActivity(new Intent(this, RePosterEditViewActivity.class).putExtra("myposterId", myPosters.get(pos).getId()))));
    }
}
