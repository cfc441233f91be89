/*
 * Loads each image address of a list into a grid cell through Glide. When a listener is given, it
 * reports taps by the holder's current position. The list length is the item count, and a failed
 * load shows the unsaved-work drawable instead.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabelio.advertisementposter.flyers.R;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * A grid of poster images; a tap calls back with the position when a listener is given.
 */
public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterHolder> {
    private final List<String> images;
    private final IntConsumer onPosterClick;

    public PosterAdapter(List<String> images, IntConsumer onPosterClick) {
        this.images = images;
        this.onPosterClick = onPosterClick;
    }

    @Override
    public PosterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosterHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(PosterHolder holder, int position) {
        // Glide is tied to the image view, so its request follows the view's lifecycle and is
        // replaced when the holder is rebound.
        Glide.with(holder.image).load(images.get(position)).error(R.drawable.ic_unsaved_work).into(holder.image);
        // With a null listener no click handler is set at all.
        if (onPosterClick != null) {
            holder.image.setOnClickListener(view -> onPosterClick.accept(holder.getBindingAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class PosterHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PosterHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
