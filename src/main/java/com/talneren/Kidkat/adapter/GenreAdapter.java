/*
 * Shows MovieDetails rows with a poster, text lines and a movie/series label, and reports taps to
 * a caller-supplied listener by adapter position. A dark-mode flag is read once from shared
 * preferences when the adapter is built. Rows slide in the first time each new, higher position is
 * bound. The first scroll state change switches that entry animation to its no-delay form
 * (position -1) for the rest of the adapter's life.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.MovieDetails;
import com.talneren.Kidkat.utils.ViewAnimator;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    private List<MovieDetails> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    /**
     * Starts at -1 so that the very first bind, at position 0, counts as new and animates.
     */
    private int lastPosition = -1;
    /**
     * Cleared on the first scroll state change and never set back to true.
     */
    private boolean animationEnabled = true;
    /**
     * Animation style id passed straight to ViewAnimator.animateByStyle.
     */
    private int animStyle = 2;
    /**
     * Read once from the "push" preferences under key "dark". A changed setting only takes effect
     * in a newly built adapter.
     */
    private boolean darkMode;

    /**
     * Called with the position of the tapped row, so the caller reads its own list to find the
     * item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public GenreAdapter(Context context, List<MovieDetails> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        darkMode = prefs.getBoolean("dark", false);

    }

    /**
     * Animates only positions above the highest one animated so far. Example: binds at 0, 1, 2
     * animate; scrolling back rebinds 1, which is not above 2, so it appears without animation.
     * While animationEnabled is true, the position is passed as the delay index; after that, -1 is
     * passed.
     */
    private void animateItem(View v, int position) {

        if (position > lastPosition) {
            ViewAnimator.animateByStyle(v, animationEnabled ? position : -1, animStyle);
            lastPosition = position;
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any state change, including the start of a drag, disables the position-based animation.
        // A new listener is added on each attach.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                GenreAdapter.this.animationEnabled = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final GenreViewHolder holder, final int position) {

        final MovieDetails item = items.get(position);
        // A null entry gets no binding, so its holder keeps whatever an earlier row put there.
        if (item != null) {

            // Fields are mapped across: cast is the title, director the subtitle, genre the info
            // line. The rating goes into a view that is then hidden.
            holder.title.setText(item.getCast());
            holder.subtitle.setText(item.getDirector());
            holder.info.setText(item.getGenre());
            holder.duration.setText(item.getRating());
            holder.duration.setVisibility(View.GONE);
            holder.typeLabel.setText(item.getDuration());
            // getDuration() must not be null here, since equals is called on it. Exactly "movie"
            // gives the film label; any other value gives the series label, so the text set just
            // above is always overwritten.
            if (item.getDuration().equals("movie")) {
                holder.typeLabel.setText("فیلم");
            } else {
                holder.typeLabel.setText("سریال");
            }


            RequestCreator creator;
            creator = Picasso.get().load(item.getDescription());
            // The placeholder shows until the image at the description URL loads, and stays if
            // loading fails.
            creator.placeholder(R.drawable.movie_bg);
            creator.into(holder.poster);
            // Dark colours are only ever applied, never reset. This works because darkMode is
            // fixed for the adapter's life, so every holder gets the same treatment.
            if (darkMode) {
                holder.card.setBackgroundColor(context.getResources().getColor(R.color.dark_card));
                holder.title.setTextColor(context.getResources().getColor(R.color.white));
                holder.duration.setTextColor(context.getResources().getColor(R.color.white));
            }

            animateItem(holder.itemView, position);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView card;
        TextView title;
        ImageView poster;
        TextView subtitle;
        TextView info;
        TextView duration;
        TextView typeLabel;
        OnItemClickListener listener;

        public GenreViewHolder(View root, OnItemClickListener listener) {
            super(root);
            title = root.findViewById(R.id.title);

            // Selecting the title lets a marquee ellipsize scroll, if the layout sets one.
            title.setSelected(true);
            poster = root.findViewById(R.id.poster);
            subtitle = root.findViewById(R.id.rating);
            info = root.findViewById(R.id.year);
            duration = root.findViewById(R.id.durationText);
            typeLabel = root.findViewById(R.id.typeLabel);
            card = root.findViewById(R.id.cardView);
            this.listener = listener;
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() gives -1 once the holder has no position (for example, after
            // its row is removed), and the listener receives that value unchecked.
            listener.onItemClick(getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public GenreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context, so dark-mode colours and theme come from it and not
        // from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_movie_list, parent, false);
        return new GenreViewHolder(view, listener);
    }
}
