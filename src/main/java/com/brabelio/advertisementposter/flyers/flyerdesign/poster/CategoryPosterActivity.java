package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.annotation.Nullable;
import com.brabelio.advertisementposter.flyers.flyerdesign.fragment.CategoryPosterFragment;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.json.JsonMapper;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterCategory;
import com.brabelio.advertisementposter.flyers.flyerdesign.reflect.TypeHolder;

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
        container.setId(R.id.fragment_container);
        setContentView(container);
        setTitle(getIntent().getStringExtra("name"));
        String categoryId = getIntent().getStringExtra("categoryId");
        JsonMapper jsonMapper = new JsonMapper();
        List<PosterCategory> categories = jsonMapper.fromJson(AppPrefs.getStringValue(this, "poster_category"), new TypeHolder<List<PosterCategory>>() {
        }.getType());
        for (PosterCategory category : categories) {
            if (category.getId().equals(categoryId)) {
                CategoryPosterFragment fragment = new CategoryPosterFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", jsonMapper.toJson(category));
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
            }
        }
    }
}
