/*
 * Binds category names into tab rows and keeps one selected position, the state that binding and
 * the click handler share. A tap moves the selection and rebinds the old and new rows so their
 * colours swap. It then reports the new position to the callback given at construction. addItems
 * swaps in a longer list and announces only the added tail.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterCategory;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * The category names as tabs. The selected tab is drawn in its own colours, and a tap selects it
 * and calls back with its position.
 */
public class CategoryPagerAdapter extends RecyclerView.Adapter<CategoryPagerAdapter.TabHolder> {
    private List<PosterCategory> categories;
    private final IntConsumer onTabClick;
    /**
     * Position of the highlighted tab; it is not checked against the list size.
     */
    private int selected;

    public CategoryPagerAdapter(List<PosterCategory> categories, IntConsumer onTabClick, int selected) {
        this.categories = categories;
        this.onTabClick = onTabClick;
        this.selected = selected;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        boolean isSelected = position == selected;
        holder.name.setText(categories.get(position).getName());
        holder.name.setBackgroundColor(ContextCompat.getColor(holder.name.getContext(), isSelected ? R.color.tab_selected : R.color.tab_normal));
        holder.name.setTextColor(ContextCompat.getColor(holder.name.getContext(), isSelected ? R.color.text_light : R.color.text_dark));
        holder.name.setOnClickListener(view -> {
            int previous = selected;
            // Reads the holder's position at tap time rather than the position it was bound at,
            // which may have moved since.
            selected = holder.getBindingAdapterPosition();
            // Both rows are rebound so the old tab's colours reset and the new tab lights up; when
            // previous equals selected, the same row is rebound twice.
            notifyItemChanged(previous);
            notifyItemChanged(selected);
            onTabClick.accept(selected);
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Shows the items of the list from start on as new tabs.
     */
    public void addItems(int start, List<PosterCategory> items) {
        // items must begin with the current tabs: with 3 tabs shown, a 5-item list and start 3,
        // two rows are reported as inserted at positions 3 and 4.
        this.categories = items;
        notifyItemRangeInserted(start, items.size() - start);
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TabHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
