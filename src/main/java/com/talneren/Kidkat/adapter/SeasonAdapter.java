/*
 * Lists a series' seasons, each as a titled row holding its own horizontal RecyclerView of
 * episodes. Every bind builds a new EpisodeAdapter and layout manager for the row's nested list,
 * so recycled rows never show another season's episodes.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.SeriesItem;

import java.util.ArrayList;
import java.util.List;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder> {

    private List<SeriesItem> seasons = new ArrayList<>();
    private Context context;
    /**
     * When true, every season title gets the grey background. Nothing clears it, which is fine
     * because the flag is fixed per adapter.
     */
    private boolean highlight;


    public SeasonAdapter(Context context, List<SeriesItem> seasons, boolean highlight){
        this.seasons = seasons;
        this.context = context;
        this.highlight = highlight;


    }

    @Override
    public void onBindViewHolder(final SeasonViewHolder holder, int position) {

        final SeriesItem season = seasons.get(position);
        // The title is prefixed with a Persian "Season :" label.
        holder.title.setText("فصل : "+season.getTitle());
        if (highlight) {
            holder.title.setBackgroundColor(context.getResources().getColor(R.color.grey_60));
        }
        // Logs at error level on every bind, including rebinds while scrolling.
        Log.e("Season Name::",season.getTitle());
        // The episode list is copied into a new ArrayList. The season title and this row's
        // position are also passed to EpisodeAdapter.
        EpisodeAdapter adapter = new EpisodeAdapter(context,new java.util.ArrayList<>(season.getEpisodes()),season.getTitle(),position);
        Log.e("List",String.valueOf(season.getTitle()));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Horizontal, so episodes scroll sideways inside the vertically listed season row.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        holder.episodes.setLayoutManager(manager);
        holder.episodes.setHasFixedSize(true);
        holder.episodes.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    public class SeasonViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public RecyclerView episodes  ;

        public SeasonViewHolder(View root) {
            super(root);
            title = root.findViewById(R.id.title);
            title.setSelected(true);
            episodes = root.findViewById(R.id.episodes);


        }
    }


    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_season, parent, false);
        return new SeasonViewHolder(view);
    }

}
