/*
 * Shows one category's poster list. It makes a bare FrameLayout the content and titles the screen
 * with the "name" extra. It then parses the stored "poster_category" JSON list. For the category
 * whose id equals the "categoryId" extra, it puts that category's JSON under "data" in a new
 * CategoryPosterFragment placed in the container.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.fragment.CategoryPosterFragment;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterCategory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The posters of one category, named by the "categoryId" and "name" extras of a notification
 * launch and looked up among the stored categories.
 */
public class CategoryPosterActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs the container's id to replace into.
        container.setId(R.id.fragment_container);
        setContentView(container);
        setTitle(getIntent().getStringExtra("name"));
        String categoryId = getIntent().getStringExtra("categoryId");
        Gson gson = new Gson();
        List<PosterCategory> categories = gson.fromJson(AppPrefs.getStringValue(this, "poster_category"), new TypeToken<List<PosterCategory>>() {
        }.getType());
        for (PosterCategory category : categories) {
            // No match leaves the container empty. With duplicate ids each match commits a
            // replace, so the last match shows.
            if (category.getId().equals(categoryId)) {
                CategoryPosterFragment fragment = new CategoryPosterFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", gson.toJson(category));
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
            }
        }
    }
}
