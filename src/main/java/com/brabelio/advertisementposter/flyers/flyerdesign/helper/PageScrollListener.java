package com.brabelio.advertisementposter.flyers.flyerdesign.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onPageEnd when the list shows its last items: the last visible position plus the
 * threshold reaches the item count.
 */
public abstract class PageScrollListener extends RecyclerView.OnScrollListener {
    private final int visibleThreshold;

    public PageScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findLastVisibleItemPosition() + visibleThreshold >= layoutManager.getItemCount()) {
            onPageEnd();
        }
    }

    public abstract void onPageEnd();
}
