/*
 * Lists SeriesItem entries with a title and a Picasso-loaded thumbnail; a tap opens
 * DetailsActivity with the item's type as vType and its video id as id. Unlike MovieListAdapter's
 * clicks, this one runs no session check, finishes no active instance and ignores
 * ApiConfig.secondCode. Each bind also passes the row to ViewAnimator.animateByStyle with its
 * position, or -1 once a scroll state change has cleared animate, and only for positions above
 * lastPosition.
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
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.utils.ViewAnimator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SimpleMovieAdapter extends RecyclerView.Adapter<SimpleMovieAdapter.SimpleMovieViewHolder>
{
    private Context context;
    private List<SeriesItem> movies;

    private int lastPosition;
    private boolean animate;
    private int animStyle;

    public SimpleMovieAdapter(Context paramContext, List<SeriesItem> paramList)
    {
        // Replaced a few lines later by the caller's list, which is kept by reference.
        this.movies = new ArrayList();
        this.lastPosition = -1;
        this.animate = true;
        this.animStyle = 2;
        this.movies = paramList;
        this.context = paramContext;
    }

    /**
     * Positions at or below lastPosition are skipped. Example: after 0 to 4 are bound, rebinding 2
     * passes nothing, and binding 5 after a scroll passes -1.
     */
    private void animateItem(View paramView, int paramInt)
    {
        if (paramInt > this.lastPosition)
        {
            int i = paramInt;
            if (!this.animate)
                i = -1;
            ViewAnimator.animateByStyle(paramView, i, this.animStyle);
            this.lastPosition = paramInt;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView paramRecyclerView)
    {
        // The listener is never removed; any scroll state change on the list clears animate for
        // every later bind.
        paramRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt)
            {
                SimpleMovieAdapter.this.animate = false;
                super.onScrollStateChanged(paramRecyclerView, paramInt);
            }
        });
        super.onAttachedToRecyclerView(paramRecyclerView);
    }

    @Override
    public void onBindViewHolder(SimpleMovieViewHolder paramSimpleMovieViewHolder, int paramInt)
    {
        // Entries are used without a null check, so each must be non-null; it is final so the
        // click listener can capture it.
        final SeriesItem item = this.movies.get(paramInt);
        paramSimpleMovieViewHolder.titleView.setText(item.getTitle());
        // Picasso loads the thumbnail asynchronously and sets it on the poster view when it
        // arrives.
        Picasso.get().load(item.getThumbnail()).into(paramSimpleMovieViewHolder.posterView);
        // A new listener is set on every bind, so a recycled row opens the item it now shows.
        paramSimpleMovieViewHolder.clickableView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramView)
            {
                Intent i;

                i = new Intent(context, DetailsActivity.class);

                i.putExtra("vType", item.getType());
                i.putExtra("id", item.getVideoId());
                context.startActivity(i);
            }
        });
        animateItem(paramSimpleMovieViewHolder.itemView, paramInt);
    }

    @Override
    public int getItemCount()
    {
        return this.movies.size();
    }

    @Override
    public SimpleMovieViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        // Inflating with attachToRoot false gives the row the parent's layout params; RecyclerView
        // attaches it.
        return new SimpleMovieViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.simple_list_item_movie, paramViewGroup, false));
    }

    public class SimpleMovieViewHolder extends RecyclerView.ViewHolder
    {
        public View clickableView;
        public ImageView posterView;
        public TextView titleView;

        public SimpleMovieViewHolder(View paramView)
        {
            super(paramView);
            this.posterView = ((ImageView)paramView.findViewById(R.id.imageview_movie_poster));
            this.titleView = ((TextView)paramView.findViewById(R.id.textview_movie_title));
            // The ripple_layout view is kept as a plain View, since only its click listener is
            // used.
            this.clickableView = paramView.findViewById(R.id.ripple_layout);
        }
    }
}
