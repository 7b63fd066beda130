/*
 * Shows each SeriesItem's title on a grey card in a RecyclerView. Tapping a card opens
 * ItemMovieActivity with that item's video id and title, plus the one type string given to the
 * adapter.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.ItemMovieActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.SeriesItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<SeriesItem> items = new ArrayList<>();
    private Context context;
    /**
     * Shared by every row: each launched intent carries this same value as its "type" extra.
     */
    private String type;

    public CategoryAdapter(Context context, List<SeriesItem> items, String type) {
        // Only the reference is stored, so this replaces the empty list from the field
        // initializer. Any later change to the caller's list shows here once the adapter is
        // notified.
        this.items = items;
        this.context = context;
        this.type = type;

    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {

        final SeriesItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // The colour is set on every bind, so a recycled holder always ends up grey.
        holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.grey_40));

        // The listener is replaced on every bind, so a recycled card never opens the item it
        // showed before. Each listener captures the item from its own bind.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context must be able to start an activity, since the intent sets no new-task
                // flag.
                Intent intent = new Intent(context, ItemMovieActivity.class);
                intent.putExtra("id",item.getVideoId());
                intent.putExtra("title",item.getTitle());
                intent.putExtra("type",type);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        private CardView card;


        public CategoryViewHolder(View root) {
            super(root);
            title = root.findViewById(R.id.title);
            card = root.findViewById(R.id.card);


        }
    }



    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }



}
