/*
 * Shows a horizontal strip of poster categories, with a "Featured" entry first, above a fragment
 * area for the selected category. After a 50 ms delay on a background HandlerThread,
 * loadCategories runs on the UI thread, builds the list from preferences and shows the start
 * position from the "pos" extra. Reaching the end of the strip requests the next page while
 * isFinished is 0 and no request is pending. onResponse appends the new categories and updates the
 * paging state. showPage swaps in the fragment for a tapped position and scrolls the strip to it.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabelio.advertisementposter.flyers.flyerdesign.adapter.CategoryPagerAdapter;
import com.brabelio.advertisementposter.flyers.flyerdesign.databinding.ActivityTabCategoryPosterBinding;
import com.brabelio.advertisementposter.flyers.flyerdesign.fragment.CategoryPosterFragment;
import com.brabelio.advertisementposter.flyers.flyerdesign.fragment.FeaturedFragment;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.ApiCallback;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.ApiRequest;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.PageScrollListener;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.ScreenTracker;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.ViewSetup;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterCategory;
import com.brabelio.advertisementposter.flyers.flyerdesign.utils.NewCenterLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TabCategoryPosterActivity extends AppCompatActivity implements ApiCallback {

    public ActivityTabCategoryPosterBinding binding;
    public String categoryKey;
    /**
     * Index 0 holds the inserted Featured entry, so data category i sits at position i+1.
     */
    public ArrayList<PosterCategory> categories = new ArrayList<>();
    /**
     * Token sent as f_next_page_pc to fetch the following page; each reply replaces it.
     */
    public String nextPageUrl;
    /**
     * 0 means more pages remain and any other value stops paging; it is forced to 1 when the full
     * cached list is used.
     */
    public int isFinished = 1;
    public CategoryPagerAdapter adapter;
    /**
     * Set by the scroll listener before a request and cleared by the reply, so the listener sends
     * only one request at a time.
     */
    public boolean isLoading;
    /**
     * Start position, 1 by default, which is the first real category rather than Featured.
     */
    public int initialPos;
    public ArrayList<Integer> loadedPositions = new ArrayList<>();

    private void onBackClicked(View view) {
        finish();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void postInit() {
        // Moves from the background thread back to the UI thread, because loadCategories touches
        // views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadCategories();
            }
        });
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        try {
            binding.progressBar.setVisibility(View.GONE);
            this.isLoading = false;
            // A missing key throws and leaves the paging state unchanged; the progress bar and
            // isLoading were already reset above.
            this.nextPageUrl = response.getString("f_next_page_pc");
            this.isFinished = response.getInt("is_finished_pc");
            // size is the count before appending, so it is where new items start: with 11 entries
            // (Featured plus 10) and a page of 5, addItems gets 11 and the list then holds 16.
            int size = this.categories.size();
            this.categories.addAll(new Gson().fromJson(response.getString("poster_category"), new TypeToken<List<PosterCategory>>() {
            }.getType()));
            this.adapter.addItems(size, this.categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTabCategoryPosterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ScreenTracker.trackScreen(this, "TabCategoryPosterActivity");
        binding.btnBack.setOnClickListener(view -> onBackClicked(view));
        binding.btnClose.setOnClickListener(view -> onCloseClicked(view));
        startLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Binding is cleared on destroy; a reply that arrives later fails inside onResponse's try
        // block and is only printed.
        this.binding = null;
    }

    public void startLoading() {
        try {
            ViewSetup.setupView(this, binding.includeToolbar.container, binding.includeToolbar.frame, binding.includeToolbar.wrapper);
            // This thread exists only to supply a looper for the 50 ms delay, and it quits itself
            // once the work is handed to the UI thread.
            HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
            handlerThread.start();
            new Handler(handlerThread.getLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    postInit();
                    handlerThread.quitSafely();
                }
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCategories() {
        try {
            this.initialPos = getIntent().getIntExtra("pos", 1);
            this.loadedPositions.clear();
            this.categoryKey = AppPrefs.getStringValue(this, "poster_category");
            this.binding.rvCategory.setItemAnimator(null);
            this.binding.rvCategory.setItemViewCacheSize(20);
            this.binding.rvCategory.setLayoutManager(new NewCenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            String categoryJson = AppPrefs.getStringValue(this, "poster_category");
            // Paging state comes from preferences; a non-empty poster_category_all replaces the
            // first page with the full list and turns paging off.
            this.isFinished = AppPrefs.getIntPref(this, "is_finished_pc", 1);
            this.nextPageUrl = AppPrefs.getStringValue(this, "f_next_page_pc");
            if (!AppPrefs.getStringValue(this, "poster_category_all").equalsIgnoreCase("")) {
                categoryJson = AppPrefs.getStringValue(this, "poster_category_all");
                this.isFinished = 1;
            }
            // Gson returns null for an empty string, so the add below then throws and the catch
            // leaves the loading layout showing.
            this.categories = new Gson().fromJson(categoryJson, new TypeToken<List<PosterCategory>>() {
            }.getType());
            PosterCategory featuredCategory = new PosterCategory();
            featuredCategory.setName("Featured");
            categories.add(0, featuredCategory);
            // Taps on the strip call showPage with the tapped position.
            this.adapter = new CategoryPagerAdapter(this.categories, pos -> showPage(pos), initialPos);
            this.binding.rvCategory.setAdapter(this.adapter);
            // Shows the start page at once; a "pos" of 0 shows the Featured fragment.
            showPage(initialPos);
            // Loads the next page of categories when the end of the list is reached
            this.binding.rvCategory.addOnScrollListener(new PageScrollListener(1) {
                @Override
                public void onPageEnd() {
                    if (!isLoading && isFinished == 0) {
                        binding.progressBar.setVisibility(View.VISIBLE);
                        isLoading = true;
                        loadNextPage();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadNextPage() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // Request code 200 is not checked in onResponse.
            params.put("f_next_page_pc", this.nextPageUrl);
            new ApiRequest(this, this).post("mtBGnfoUqMnljtXwxSGt62eMyT/z6vhdRsMyj9svU23GtRou3OVepyiS4vtLCAw5", params, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPage(int position) {
        try {
            Fragment fragment;
            // Position 0 is Featured and needs no arguments; other positions get their category
            // serialised to JSON under "data".
            if (position == 0) {
                fragment = new FeaturedFragment();
            } else {
                fragment = new CategoryPosterFragment();
                Bundle bundle = new Bundle();
                // A position past the end of the list throws here, and the catch only prints it.
                bundle.putString("data", new Gson().toJson(this.categories.get(position)));
                fragment.setArguments(bundle);
            }
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(this.binding.fragmentContainer.getId(), fragment);
            beginTransaction.commit();
            // The loading layout hides on the first successful page switch.
            this.binding.loadingLayout.setVisibility(View.GONE);
            this.binding.rvCategory.smoothScrollToPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
