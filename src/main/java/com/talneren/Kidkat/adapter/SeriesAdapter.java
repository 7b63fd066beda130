/*
 * Shows LiveChannel entries as cards with a name and a Picasso-loaded poster, and slides each new,
 * higher position in as it is first bound. A tap opens DetailsActivity with vType "tv" and the
 * channel's live TV id. The entry animation is staggered by position until the first scroll state
 * change, and after that always uses -1.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.DetailsActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model2.LiveChannel;
import com.talneren.Kidkat.utils.ViewAnimator;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {
    /**
     * Kept by reference, so the caller's changes to the list appear after notify calls.
     */
    private List<LiveChannel> seriesList;
    private Context context;
    /**
     * Starts at -1 so that position 0 animates on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Switched off for good by the scroll listener added in onAttachedToRecyclerView.
     */
    private boolean animationEnabled = true;
    private int animStyle = 2;

    public SeriesAdapter(Context context, List<LiveChannel> seriesList) {
        this.context = context;
        this.seriesList = seriesList;
    }

    /**
     * Positions at or below the highest already animated are skipped. Example: after 0 to 5 have
     * animated, a rebind of 3 while scrolling back shows no animation.
     */
    private void animateItem(View view, int position) {

        if (position > lastPosition) {
            ViewAnimator.animateByStyle(view, animationEnabled ? position : -1, animStyle);
            // set last position
            lastPosition = position;
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Every scroll state change, including a drag starting, clears the flag. Each attach adds
        // another listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                SeriesAdapter.this.animationEnabled = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {

        final LiveChannel channel = seriesList.get(position);

        // A null entry skips the text and image, so the holder keeps the previous row's content.
        if (channel != null) {
            holder.title.setText(channel.getTvName());
            Picasso.get().load(channel.getPosterUrl()).into(holder.poster);
        }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsActivity.class);
                // Every card opens DetailsActivity as "tv", whatever the channel holds.
                intent.putExtra("vType","tv");
                intent.putExtra("id", channel.getLiveTvId());
                context.startActivity(intent);
            }
        });

        // Runs for null entries too, so their positions still count toward lastPosition.
        animateItem(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    public class SeriesViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView poster;
        CardView card;


        public SeriesViewHolder(View root) {
            super(root);
            title = root.findViewById(R.id.title);
            poster = root.findViewById(R.id.poster);
            card = root.findViewById(R.id.card);
        }
    }

    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's context, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_series, parent, false);
        return new SeriesViewHolder(view);
    }


}
