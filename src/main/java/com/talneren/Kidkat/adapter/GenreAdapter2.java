/*
 * Shows each Section as a row with its slug as the heading, a horizontal MovieListAdapter of its
 * items and a see-all button that opens ItemMovieActivity for that section. Every bind passes the
 * row view and its position to ViewAnimator.animateByStyle, but only for positions above
 * lastPosition. The shared animate flag starts true and drops to false for good on the first
 * scroll state change; after that, -1 is passed instead of the position.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.ItemMovieActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.Section;
import com.talneren.Kidkat.utils.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class GenreAdapter2 extends RecyclerView.Adapter<GenreAdapter2.GenreViewHolder>
{
    private Context context;
    private List<Section> genres;

    private int lastPosition;
    private boolean animate;
    private int animStyle;

    public GenreAdapter2(Context paramContext, List<Section> paramList)
    {
        // This empty list is replaced a few lines later by the caller's list, which is kept by
        // reference.
        this.genres = new ArrayList();

        this.lastPosition = -1;
        this.animate = true;
        this.animStyle = 2;
        this.genres = paramList;
        this.context = paramContext;
    }

    /**
     * Only positions beyond the highest one bound so far reach ViewAnimator, so scrolling back
     * never replays them. Example: binding 0, 1, 2 passes each and leaves lastPosition at 2;
     * rebinding 1 does nothing, and binding 3 after a scroll passes -1 and sets lastPosition to 3.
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
        // The listener is never removed, so each attach to a RecyclerView adds another one that
        // clears the same flag.
        paramRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt)
            {
                GenreAdapter2.this.animate = false;
                super.onScrollStateChanged(paramRecyclerView, paramInt);
            }
        });
        super.onAttachedToRecyclerView(paramRecyclerView);
    }

    @Override
    public void onBindViewHolder(GenreViewHolder paramGenreViewHolder, int paramInt)
    {

        final Section section=genres.get(paramInt);
        // The heading shows the slug; the see-all intent below passes the title as id and the slug
        // as title.
        paramGenreViewHolder.titleView.setText(section.getSlug());
        MovieListAdapter localMovieListAdapter = new MovieListAdapter(this.context, section.getItems());
        // 0 is LinearLayoutManager.HORIZONTAL, and false keeps items in normal, not reversed,
        // order.
        paramGenreViewHolder.genreList.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
        paramGenreViewHolder.genreList.setAdapter(localMovieListAdapter);
        // A new listener is set on every bind, so a recycled row's button captures the section now
        // shown, not the one bound before.
        paramGenreViewHolder.seeAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramView)
            {
                Intent localIntent = new Intent(GenreAdapter2.this.context, ItemMovieActivity.class);
                localIntent.putExtra("id",section.getTitle());
                localIntent.putExtra("title",section.getSlug());
                localIntent.putExtra("type","genre");
                GenreAdapter2.this.context.startActivity(localIntent);
            }
        });
        animateItem(paramGenreViewHolder.itemView, paramInt);
    }

    @Override
    public int getItemCount()
    {
        return this.genres.size();
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attach to RecyclerView.
        return new GenreViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.list_item_genre, paramViewGroup, false));
    }

    public class GenreViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;
        RecyclerView genreList;
        Button seeAllButton;

        public GenreViewHolder(View paramView)
        {
            super(paramView);
            this.titleView = ((TextView)paramView.findViewById(R.id.textview_genre_title));
            this.genreList = ((RecyclerView)paramView.findViewById(R.id.recycler_genre));
            this.seeAllButton = ((Button)paramView.findViewById(R.id.button_see_all));
        }
    }
}
