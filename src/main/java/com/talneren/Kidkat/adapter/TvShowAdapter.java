/*
 * Lists LiveChannel entries with their TV name and a Picasso-loaded poster; a tap opens
 * DetailsActivity with vType "tv" and the channel's live TV id. The click listener is set once, in
 * the view holder's constructor, and looks the channel up in shows by getAdapterPosition at click
 * time, so no channel is captured per bind. Each bind passes the row to
 * ViewAnimator.animateByStyle with its position, or -1 once a scroll state change has cleared
 * animate, and only for positions above lastPosition.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.DetailsActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model2.LiveChannel;
import com.talneren.Kidkat.utils.ViewAnimator;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TvShowAdapter extends RecyclerView.Adapter<TvShowAdapter.TvShowViewHolder>{
    private List<LiveChannel> shows;
    private Context context;
    private int lastPosition;
    private boolean animate;
    private int animStyle;

    public TvShowAdapter(Context context,List<LiveChannel> list){
        this.lastPosition=-1;
        this.animate=true;
        this.animStyle=2;
        this.context=context;
        this.shows=list;
    }

    /**
     * Only positions above lastPosition go on to ViewAnimator; binding 0, 1, 2 then rebinding 0
     * passes only the first three.
     */
    private void animateItem(View itemView,int i){
        if(i > this.lastPosition){
            int position=i;
            if(!this.animate){
                position=-1;
            }
            ViewAnimator.animateByStyle(itemView,position,this.animStyle);
            this.lastPosition=i;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView){
        // The listener is never removed, and any scroll state change clears animate for all later
        // binds.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,int i){
                TvShowAdapter.this.animate=false;
                super.onScrollStateChanged(recyclerView,i);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public void onBindViewHolder(TvShowViewHolder holder, int position) {
        LiveChannel show = shows.get(position);
        // A null entry keeps the recycled row's old name and poster, but animateItem still runs
        // for the position.
        if (show != null){
            holder.titleView.setText(show.getTvName());
            Picasso.get().load(show.getPosterUrl()).into(holder.posterView);
        }
        animateItem(holder.itemView,position);
    }

    @Override
    public int getItemCount(){
        return shows.size();
    }

    @Override
    public TvShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType){return new TvShowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_show, parent, false));}

    public class TvShowViewHolder extends RecyclerView.ViewHolder {
        public View clickableView;
        public ImageView posterView;
        public TextView titleView;

        public TvShowViewHolder(View itemView){
            super(itemView);
            this.posterView = (ImageView) itemView.findViewById(R.id.imageview_movie_poster);
            this.titleView = (TextView) itemView.findViewById(R.id.textview_movie_title);
            this.clickableView = itemView.findViewById(R.id.ripple_layout);
            // The listener belongs to the holder and stays with it through recycling, which is why
            // it reads the current position rather than a bound channel.
            clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("vType", "tv");
                    // The lookup needs getAdapterPosition to match the channel's index in shows at
                    // the moment of the click.
                    intent.putExtra("id", shows.get(getAdapterPosition()).getLiveTvId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
