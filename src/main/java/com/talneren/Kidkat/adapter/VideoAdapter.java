/*
 * Shows SeriesItem cards in item_video with title and thumbnail, animating each new position once
 * while scrolling forward. A tap sends a premium user who is not logged in to LoginActivity. Any
 * other tap opens DetailsActivity with the item's type and id. activityTag tells openDetails
 * whether the host is the details screen that secondCode selects. When it is, the host's cast
 * state is forwarded as an extra.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.ApiConfig;
import com.talneren.Kidkat.DetailsActivity;
import com.talneren.Kidkat.DetailsActivity2;
import com.talneren.Kidkat.LoginActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.utils.PrefHelper;
import com.talneren.Kidkat.utils.ViewAnimator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private List<SeriesItem> videos = new ArrayList<>();
    private Context context;
    private int lastAnimatedPosition = -1;
    private boolean firstLoad = true;
    private int animStyle = 2;
    /**
     * Compared with the details screens' TAG values in openDetails, so it must not be null.
     */
    private String activityTag;

    public VideoAdapter(Context context, List<SeriesItem> videos,String activityTag) {
        this.videos = videos;
        this.context = context;
        this.activityTag = activityTag;
    }

    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            ViewAnimator.animateByStyle(view, firstLoad ? position : -1, animStyle);
            lastAnimatedPosition = position;
        }
    }

    /**
     * DetailsActivity is started whatever secondCode holds; secondCode only decides which host
     * tag, if matched, supplies the cast flag.
     */
    private void openDetails(SeriesItem item) {
        Intent details;
        details = new Intent(context, DetailsActivity.class);
        details.putExtra("vType", item.getType());
        details.putExtra("id", item.getVideoId());
        // The type and id are joined with no separator and logged at error level.
        Log.e("FromAdapter",item.getType() + item.getVideoId());
        // Pass the cast session state on when opened from the matching details screen
        if(!ApiConfig.secondCode.equals("1")) {
            if (activityTag.equals(DetailsActivity.TAG)) {
                // A matching tag means context is cast to that activity, so the tag must only be
                // passed by that activity itself.
                boolean castSession = ((DetailsActivity) context).isCastActive();
                details.putExtra("castSession", castSession);
            }
        }
        else
        {
            if (activityTag.equals(DetailsActivity2.TAG)) {
                boolean castSession = ((DetailsActivity2) context).isCastActive();
                details.putExtra("castSession", castSession);
            }
        }
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP removes activities
        // above an existing DetailsActivity in the task, so that instance is brought forward.
        details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(details);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                firstLoad = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // The item is captured by the click listener, so a tap opens the item bound at that time.
        SeriesItem video = videos.get(position);
        holder.title.setText(video.getTitle());

        // No placeholder is set and no earlier request is cancelled on a recycled thumbnail.
        Picasso.get().load(video.getThumbnail()).into(holder.thumbnail);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the pair premium-and-not-logged-in goes to the login screen; every other
                // combination opens details.
                if (PrefHelper.isPremiumUser(context) && !PrefHelper.isLoggedIn(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    openDetails(video);
                }
            }
        });

        // Positions at or below the highest animated one skip the animation.
        animateItem(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public View card;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            title = view.findViewById(R.id.titleText);
            card = view.findViewById(R.id.card);
        }
    }
}
