/*
 * Lists ScheduleItem rows in item_channel with title and time, hands row taps to an optional
 * listener, and animates each row the first time its position is reached. The animation uses two
 * pieces of shared state. lastAnimatedPosition keeps a row from replaying when it is bound again.
 * firstLoad starts true and is cleared for good by the first scroll state change, after which -1
 * is passed to the animator instead of the position.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.ScheduleItem;
import com.talneren.Kidkat.utils.ViewAnimator;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {
    private List<ScheduleItem> channels;
    private Context context;
    private OnChannelClickListener channelClickListener;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;
    /**
     * True until the attached RecyclerView reports its first scroll state change.
     */
    private boolean firstLoad = true;
    private int animStyle = 2;

    /**
     * Only a position beyond any animated before gets an animation, so binding 0, 1, 2 animates
     * all three, while rebinding 1 after scrolling back does nothing.
     */
    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            // Before any scroll the position itself is passed as the animator's index; after
            // scrolling every new row gets -1.
            ViewAnimator.animateByStyle(view, firstLoad ? position : -1, animStyle);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll state change, including the start of a drag, clears firstLoad, and the flag
        // is never set back to true.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                firstLoad = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    public interface OnChannelClickListener {
        void onChannelClick(ScheduleItem channel);
    }

    public ChannelAdapter(List<ScheduleItem> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.channelClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        final ScheduleItem channel = channels.get(position);
        // A null entry leaves the recycled holder's old text in place, yet the click listener is
        // still set and will pass null to the listener.
        if (channel != null) {
            holder.programTitleText.setText(channel.getTitle());
            holder.timeText.setText(channel.getTime());
        }
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so one set after binding still
                // receives clicks.
                if (channelClickListener != null) {
                    channelClickListener.onChannelClick(channel);
                }
            }
        });
        animateItem(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, programTitleText;
        LinearLayout row;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.timeText);
            programTitleText = itemView.findViewById(R.id.programTitle);
            row = itemView.findViewById(R.id.container);
        }
    }
}
