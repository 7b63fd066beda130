/*
 * Shows each ChannelGroup as a row with its title and a nested horizontal list of its channels,
 * built by SeriesAdapter. The adapter keeps the caller's list by reference, so getItemCount
 * follows any later change to it, but rows are only rebound when RecyclerView is notified of the
 * change.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.R;
import com.talneren.Kidkat.network.model.ChannelGroup;

import java.util.List;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

    private List<ChannelGroup> categories;
    private Context context;

    public CategoryAdapter2(Context context, List<ChannelGroup> list){

        this.context=context;
        this.categories=list;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int position) {
        ChannelGroup genre = categories.get(position);
        // A null entry leaves the recycled row's old title and nested list in place.
        if (genre != null){
            categoryViewHolder.titleView.setText(genre.getTitle());
            // A new layout manager and SeriesAdapter are made on every bind, because a
            // LayoutManager already attached to one RecyclerView can't be given to another.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            SeriesAdapter movieAdapter = new SeriesAdapter(this.context, genre.getChannels());
            categoryViewHolder.genreList.setLayoutManager(linearLayoutManager);
            categoryViewHolder.genreList.setAdapter(movieAdapter);
            // Fixed size tells the nested RecyclerView that changes to its adapter's content don't
            // change its own width or height.
            categoryViewHolder.genreList.setHasFixedSize(true);
        }
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.list_item_category, parent, false));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        Button seeAllButton;
        RecyclerView genreList;

        public CategoryViewHolder(View itemView)
        {
            super(itemView);
            this.titleView = ((TextView)itemView.findViewById(R.id.textview_genre_title));
            this.seeAllButton = ((Button)itemView.findViewById(R.id.button_see_all));
            this.genreList = ((RecyclerView)itemView.findViewById(R.id.recycler_genre));
            // The see-all button is hidden on every row, which is why no click listener is ever
            // set on it.
            seeAllButton.setVisibility(View.GONE);
        }
    }
}
