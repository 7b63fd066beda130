/*
 * Shows SeriesItem entries as cards with a title, a Picasso-loaded poster and a background colour
 * taken in turn from six colour resources. Tapping a card opens ItemMovieActivity with the item's
 * video id, its title and the type string given to the constructor. Each bind also passes the row
 * view to ViewAnimator.animateByStyle with its position, or -1 once the attached RecyclerView has
 * reported a scroll state change, and only for positions above lastPosition.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.ItemMovieActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.utils.ViewAnimator;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MovieCardAdapter2 extends RecyclerView.Adapter<MovieCardAdapter2.MovieCardViewHolder>
{
    private Context context;
    private List<SeriesItem> movies;
    /**
     * Sent unchanged as the type extra for every card this adapter opens.
     */
    private String type;
    /**
     * Index of the next colour that nextColor returns; it starts at 0 as an int field default.
     */
    private int colorIndex;

    private int lastPosition = -1;
    private boolean animate = true;
    private int animStyle = 2;


    public MovieCardAdapter2(Context paramContext, List<SeriesItem> paramList,String type)
    {
        this.context = paramContext;
        this.movies = paramList;
        this.type=type;
    }

    /**
     * Same rule as in the other adapters: only positions above lastPosition are passed on, and -1
     * replaces the position once animate is false.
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

    // Cycles through the card background colours
    private int nextColor()
    {
        // The index is reset before it is used, so it runs 0 to 5 and wraps: the seventh call
        // finds 6, resets to 0 and returns card_color_1. The colour follows the count of binds so
        // far, not the position, so a row rebound after scrolling can get a different colour.
        int arr[] = {R.color.card_color_1, R.color.card_color_2, R.color.card_color_3, R.color.card_color_4, R.color.card_color_5, R.color.card_color_6};

        if (this.colorIndex >= arr.length)
            this.colorIndex = 0;
        int res = arr[this.colorIndex];
        this.colorIndex = (1 + this.colorIndex);
        return res;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView paramRecyclerView)
    {
        // This listener is never removed; any scroll state change turns off the position passed to
        // ViewAnimator for later binds.
        paramRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt)
            {
                MovieCardAdapter2.this.animate = false;
                super.onScrollStateChanged(paramRecyclerView, paramInt);
            }
        });
        super.onAttachedToRecyclerView(paramRecyclerView);
    }

    @Override
    public void onBindViewHolder(MovieCardViewHolder paramMovieCardViewHolder, int paramInt)
    {
        final SeriesItem item = this.movies.get(paramInt);
        // A null item skips the title, poster, colour and click listener, so the recycled view
        // keeps what it showed, but animateItem still runs for the position.
        if (item != null)
        {
            paramMovieCardViewHolder.titleView.setText(item.getTitle());
            Picasso.get().load(item.getThumbnail()).into(paramMovieCardViewHolder.posterView);
            // nextColor returns a resource id, which getColor turns into the colour value the card
            // needs.
            paramMovieCardViewHolder.cardView.setCardBackgroundColor(this.context.getResources().getColor(nextColor()));
            paramMovieCardViewHolder.container.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View paramView)
                {
                    // The listener captures this bind's item, and each rebind replaces the
                    // listener, so a recycled card opens the item it now shows.
                    Intent intent = new Intent(context, ItemMovieActivity.class);

                    intent.putExtra("id",item.getVideoId());
                    intent.putExtra("title",item.getTitle());
                    intent.putExtra("type",type);
                    context.startActivity(intent);
                }
            });
        }
        animateItem(paramMovieCardViewHolder.itemView, paramInt);
    }

    @Override
    public int getItemCount()
    {
        return this.movies.size();
    }

    @Override
    public MovieCardViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        return new MovieCardViewHolder(LayoutInflater.from(this.context).inflate(R.layout.card_regular, paramViewGroup, false));
    }

    public class MovieCardViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        ImageView posterView;
        CardView cardView;
        LinearLayout container;

        public MovieCardViewHolder(View paramView)
        {
            super(paramView);
            this.titleView = paramView.findViewById(R.id.card_title);
            // Selecting the title is what lets a marquee ellipsize, if the layout sets one, start
            // scrolling.
            this.titleView.setSelected(true);
            this.posterView = paramView.findViewById(R.id.card_poster);
            this.cardView = ((CardView)paramView.findViewById(R.id.card_view));
            this.container = ((LinearLayout)paramView.findViewById(R.id.linear_items_container));
        }
    }
}
