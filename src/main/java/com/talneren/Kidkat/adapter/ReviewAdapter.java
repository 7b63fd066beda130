/*
 * Shows VideoItem entries in the item_movie layout with title, an IMDB line, release text and a
 * thumbnail. Each new position animates once while scrolling forward. Card taps send the item at
 * the holder's current adapter position to an optional listener. The animation state works the
 * same way as in the other adapters: the highest animated position, plus a first-load flag that
 * the first scroll state change clears.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.network.model.VideoItem;
import com.talneren.Kidkat.utils.ViewAnimator;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    /**
     * Kept by reference; the holder's click handler reads from this same list at tap time.
     */
    List<VideoItem> reviews;
    Context context;
    private OnReviewClickListener reviewClickListener;
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;
    /**
     * True until the first scroll state change on the attached RecyclerView.
     */
    private boolean firstLoad = true;
    private int animStyle = 2;

    /**
     * Only positions above any animated before get an animation, so scrolling back does not replay
     * it.
     */
    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            // Before any scroll the position is passed as the animator's index; afterwards -1 is
            // passed.
            ViewAnimator.animateByStyle(view, firstLoad ? position : -1, animStyle);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll state change clears firstLoad permanently.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                firstLoad = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    public ReviewAdapter(List<VideoItem> reviews, Context context) {
        this.reviews = reviews;
        this.context = context;
    }

    public void setOnReviewClickListener(OnReviewClickListener listener) {
        this.reviewClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        VideoItem video = reviews.get(position);
        // A null entry leaves the recycled holder's old texts and image showing, yet the row is
        // still animated.
        if (video != null) {
            holder.titleText.setText(video.getTitle());
            // The rating is concatenated as it comes, so null shows "IMDB: null".
            holder.ratingText.setText("IMDB: " + video.getImdbRating());
            holder.subtitleText.setText(video.getRelease());
            // The load has no placeholder and cancels no earlier request on this image view.
            Picasso.get().load(video.getThumbnailUrl()).into(holder.thumbnail);
        }
        animateItem(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_movie, parent, false);
        return new ReviewViewHolder(view);
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleText, ratingText, subtitleText;
        public MaterialRippleLayout card;

        public ReviewViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            titleText = (TextView) view.findViewById(R.id.titleText);
            // Selecting the title lets marquee ellipsizing scroll when the layout asks for it.
            titleText.setSelected(true);
            card = (MaterialRippleLayout) view.findViewById(R.id.card);
            ratingText = (TextView) view.findViewById(R.id.ratingText);
            subtitleText = (TextView) view.findViewById(R.id.subtitleText);
            // The listener is attached once per holder, so the item comes from getAdapterPosition
            // when the tap happens. The listener field is read at that moment, so one set after
            // creation still applies.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (reviewClickListener != null) {
                        reviewClickListener.onReviewClick(reviews.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnReviewClickListener {
        void onReviewClick(VideoItem video);
    }
}
