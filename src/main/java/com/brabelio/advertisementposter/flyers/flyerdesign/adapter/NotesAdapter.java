/*
 * Shows each string of a fixed array as one text row, in array order. The array length is the row
 * count, and positions index the array directly. Rows are inflated with the context given at
 * construction rather than the parent's.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabelio.advertisementposter.flyers.R;

/**
 * One row for each note of the update dialog.
 */
public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteHolder> {
    private final Context context;
    /**
     * The array is kept as given, so later changes to its elements show only when rows are
     * rebound.
     */
    private final String[] notes;

    public NotesAdapter(Context context, String[] notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        holder.note.setText(notes[position]);
    }

    @Override
    public int getItemCount() {
        return notes.length;
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        final TextView note;

        NoteHolder(TextView note) {
            super(note);
            this.note = note;
        }
    }
}
