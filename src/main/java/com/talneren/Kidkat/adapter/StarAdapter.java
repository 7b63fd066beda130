/*
 * Shows MediaInfo2 entries as a circular image with a name underneath. A tap opens
 * ItemMovieActivity with the entry's URL as "id", its title, and type "star". New, higher
 * positions slide in on first bind, staggered by position until the first scroll state change, and
 * with -1 after that.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.ItemMovieActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.MediaInfo2;
import com.talneren.Kidkat.utils.ViewAnimator;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StarAdapter extends RecyclerView.Adapter<StarAdapter.StarViewHolder> {

    private Context context;
    /**
     * Kept by reference and never copied. getItemCount reads its size directly.
     */
    private List<MediaInfo2> stars;

    /**
     * -1 lets position 0 count as new on its first bind.
     */
    private int lastPosition = -1;
    private boolean animationEnabled = true;
    private int animStyle = 2;


    public StarAdapter(Context context, List<MediaInfo2> stars) {
        this.context = context;
        this.stars = stars;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll state change, including a drag starting, stops the position-based stagger for
        // good. Each attach adds another listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                StarAdapter.this.animationEnabled = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Example: binds 0, 1, 2 animate. Scrolling back to 0 does not, since 0 is not above 2.
     */
    private void animateItem(View view, int position) {

        if (position > lastPosition) {
            ViewAnimator.animateByStyle(view, animationEnabled ? position : -1, animStyle);
            // set last position
            lastPosition = position;
        }

    }


    @Override
    public void onBindViewHolder(@NonNull StarViewHolder holder, final int position) {

        final MediaInfo2 star = stars.get(position);
        // A null entry gets no name, image or click listener. A recycled holder keeps whatever the
        // previous row set on it.
        if (star != null) {

            holder.name.setText(star.getTitle());
            Picasso.get().load(star.getImageUrl()).into(holder.poster);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ItemMovieActivity.class);
                    // The entry's URL, not a numeric id, is sent as the "id" extra, and "star"
                    // marks the type for ItemMovieActivity.
                    intent.putExtra("id",star.getUrl());
                    intent.putExtra("title",star.getTitle());
                    intent.putExtra("type","star");
                    context.startActivity(intent);

                }
            });
        }


        // Runs even for null entries, so their positions still raise lastPosition.
        animateItem(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        return stars.size();
    }

    public class StarViewHolder extends RecyclerView.ViewHolder {

        CircleImageView poster;
        TextView name;


        public StarViewHolder(View root) {
            super(root);
            poster = root.findViewById(R.id.image);
            name = root.findViewById(R.id.name);
        }
    }

    @NonNull
    @Override
    public StarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's context, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_star, parent, false);
        return new StarViewHolder(view);
    }
}
