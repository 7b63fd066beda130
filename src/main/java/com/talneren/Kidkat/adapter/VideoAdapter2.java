/*
 * Lists a title's playable sources and tracks one selected row by its position. Binding the
 * selected row tints its title and reports that source's overview, as the stream address, through
 * onItemSelected. This includes position 0 before any tap. A tap only forwards the item, its
 * position and its holder to the listener, which decides whether to call updateSelection.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.SeriesItem;

import java.util.List;

/**
 * The playable sources of a title (label, address in overview, stream type in category). The
 * selected source is marked; the first one is selected until the user picks another.
 */
public class VideoAdapter2 extends RecyclerView.Adapter<VideoAdapter2.ViewHolder> {
    private final Context context;
    private final List<SeriesItem> sources;
    private OnItemClickListener listener;
    /**
     * This is the position of the marked row; it starts at 0, so the first source is reported by
     * default.
     */
    private int selected = 0;

    public VideoAdapter2(Context context, List<SeriesItem> sources) {
        this.context = context;
        this.sources = sources;
    }

    public void setOnVideoClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Unmarks the previously selected row and makes pos the selected one. */
    public void updateSelection(ViewHolder previous, int pos) {
        // Only the old holder is recoloured here. The new row gets its colour, and onItemSelected
        // is called, only when that position is bound again.
        if (previous != null) {
            previous.titleText.setTextColor(context.getResources().getColor(R.color.white));
        }
        selected = pos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_source, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final SeriesItem source = sources.get(position);
        holder.titleText.setText(source.getTitle());
        // The colour is set on every bind because a recycled holder may still carry another row's
        // colour.
        holder.titleText.setTextColor(context.getResources().getColor(position == selected ? R.color.grey_60 : R.color.white));
        // This fires on every bind of the selected position, so the listener can hear about the
        // same source more than once, for example after the row scrolls back into view.
        if (position == selected && listener != null) {
            listener.onItemSelected(source.getOverview());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time because the bound position can
                    // change after inserts or removals.
                    listener.onItemClick(v, source, holder.getAdapterPosition(), holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SeriesItem obj, int pos, ViewHolder holder);

        void onItemSelected(String streamUrl);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleText);
        }
    }
}
