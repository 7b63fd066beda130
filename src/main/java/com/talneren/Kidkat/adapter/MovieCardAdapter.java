/*
 * Binds SeriesItem movies to rippling cards showing poster, title, year and an "IMDB:" rating,
 * with the same slide-in animation rule as the other adapters. A tap opens one of two details
 * screens, chosen by ApiConfig.secondCode, first finishing any live instance of the other screen.
 * A long press builds a dialog with a 1–10 gauge for the rating, share, watch and download
 * buttons, runtime, release date, poster and the first listed writer. The watch and download
 * buttons open the details screen the same way a tap does. Navigation from a tap, watch or
 * download is skipped when PrefHelper.isSessionActive reports false.
 */
package com.talneren.Kidkat.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.talneren.Kidkat.ApiConfig;
import com.talneren.Kidkat.DetailsActivity;
import com.talneren.Kidkat.DetailsActivity2;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.utils.PrefHelper;
import com.talneren.Kidkat.utils.ShareUtils;
import com.talneren.Kidkat.utils.ViewAnimator;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import pl.pawelkleczkowski.customgauge.CustomGauge;

public class MovieCardAdapter extends RecyclerView.Adapter<MovieCardAdapter.MovieCardViewHolder> {

    private List<SeriesItem> movies = new ArrayList<>();
    private Context context;

    /**
     * Highest position animated so far; -1 lets position 0 animate on first bind.
     */
    private int lastPosition = -1;
    private boolean animationEnabled = true;
    private int animStyle = 2;
    /**
     * Replaced by a fresh dialog on every long press. Only the most recent one stays referenced.
     */
    Dialog dialog;


    /**
     * Example: binding 0, 1, 2 animates each, then scrolling back to 1 does not, because 1 is not
     * above 2. After the first scroll event, -1 is passed in place of the position.
     */
    private void animateItem(View view, int position) {
        if (position > lastPosition) {
            ViewAnimator.animateByStyle(view, animationEnabled ? position : -1, animStyle);
            // set last position
            lastPosition = position;
        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll state change turns off the position-based animation for good. Every attach
        // adds one more listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                MovieCardAdapter.this.animationEnabled = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }


    public class MovieCardViewHolder extends RecyclerView.ViewHolder {

        public ImageView poster;
        public TextView title;
        public MaterialRippleLayout card;
        public TextView year;
        public TextView rating;

        public MovieCardViewHolder(View view) {
            super(view);


            poster = view.findViewById(R.id.poster);
            title = view.findViewById(R.id.title);
            // Selected so a marquee ellipsize on the title can run, if the layout sets one.
            title.setSelected(true);
            card = view.findViewById(R.id.card);
            rating =view.findViewById(R.id.rating);
            year= view.findViewById(R.id.year);


        }
    }

    public MovieCardAdapter(Context context, List<SeriesItem> movies) {
        this.movies = movies;
        this.context = context;

    }

    @Override
    public MovieCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_card, parent, false);

        return new MovieCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieCardViewHolder holder, int position) {


        final SeriesItem movie = movies.get(position);
        // The raw rating string is shown after the "IMDB: " prefix, with no parsing.
        holder.rating.setText("IMDB: "+movie.getImdbRating());
        holder.year.setText(movie.getRelease());
        holder.title.setText(movie.getTitle());

        // Picasso rejects an empty path; no path shows the placeholder.
        RequestCreator creator = Picasso.get().load("".equals(movie.getThumbnail()) ? null : movie.getThumbnail());
        creator.placeholder(R.drawable.movie_bg);
        creator.into(holder.poster);

        // Everything in the handler is wrapped in one catch. If any step throws, the dialog is
        // never shown, but the long press is still consumed.
        holder.card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                try {


                    dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_movie);
                    CustomGauge gauge;

                    gauge = dialog.findViewById(R.id.gauge1);
                    // The gauge runs from 1 to 10, drawn from a 270-degree start angle, in a
                    // single secondary colour.
                    gauge.setStartValue(1);
                    gauge.setEndValue(10);
                    gauge.setPointStartColor(ResourcesCompat.getColor(context.getResources(), R.color.secondary_color, null));
                    gauge.setPointEndColor(ResourcesCompat.getColor(context.getResources(), R.color.secondary_color, null));

                    gauge.setDividerColor(ResourcesCompat.getColor(context.getResources(), R.color.secondary_color, null));

                    gauge.setStartAngle(270);
                    // An empty or non-numeric rating leaves the gauge at its start, and the
                    // dialog still shows.
                    try {
                    double ratingValue =  Double.parseDouble(movie.getImdbRating());

                    // The cast drops the fraction, so "7.8" shows as 7 on the gauge, while the
                    // text view shows "7.8".
                    gauge.setValue((int) ratingValue);
                    } catch (NumberFormatException e) {
                    }

                    final TextView writer = dialog.findViewById(R.id.writer);
                    final TextView rating =  dialog.findViewById(R.id.dialogRating);
                    final TextView duration = dialog.findViewById(R.id.duration);
                    final TextView date = dialog.findViewById(R.id.date);
                    final ImageView poster = dialog.findViewById(R.id.dialogPoster);

                    final  ImageView download = dialog.findViewById(R.id.downloadBtn);
                    final   ImageView share = dialog.findViewById(R.id.shareBtn);
                    final  ImageView watch = dialog.findViewById(R.id.watchBtn);

                    // Shares only the movie title through ShareUtils.
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareUtils.share(context,movie.getTitle());
                        }
                    });

                    watch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Navigation stops only when isSessionActive returns false. If the
                            // check throws, the exception is ignored and navigation goes ahead.
                            try {

                                if (!PrefHelper.isSessionActive(context))return;
                            } catch (Exception e) {

                            }
                            // "1" opens DetailsActivity2 after finishing DetailsActivity's live
                            // instance. Any other value does the reverse. A null activeInstance
                            // just throws into the ignored catch.
                            if (ApiConfig.secondCode.equals("1")) {
                                try {
                                    DetailsActivity.activeInstance.finish();
                                } catch (Exception e) {

                                }
                                Intent intent2 = new Intent(context, DetailsActivity2.class);
                                intent2.putExtra("vType",movie.getType());
                                intent2.putExtra("id", movie.getVideoId());
                                context.startActivity(intent2);
                            } else {
                                try {
                                    DetailsActivity2.activeInstance.finish();
                                } catch (Exception e) {

                                }
                                Intent intent = new Intent(context, DetailsActivity.class);
                                intent.putExtra("vType", movie.getType());
                                intent.putExtra("id", movie.getVideoId());
                                context.startActivity(intent);
                            }
                        }
                    });
                    // Same as the watch button: the same session check, the same screen choice and
                    // the same two extras.
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                if (!PrefHelper.isSessionActive(context))return;
                            } catch (Exception e) {

                            }

                            if (ApiConfig.secondCode.equals("1")) {
                                try {
                                    DetailsActivity.activeInstance.finish();
                                } catch (Exception e) {

                                }
                                Intent intent2 = new Intent(context, DetailsActivity2.class);

                                intent2.putExtra("vType",movie.getType());
                                intent2.putExtra("id", movie.getVideoId());
                                context.startActivity(intent2);

                            } else {
                                try {
                                    DetailsActivity2.activeInstance.finish();
                                } catch (Exception e) {

                                }

                                Intent intent = new Intent(context, DetailsActivity.class);
                                intent.putExtra("id", movie.getVideoId());
                                intent.putExtra("vType", movie.getType());
                                context.startActivity(intent);

                            }
                        }
                    });

                    // The dialog shows the raw rating text next to the truncated gauge value.
                    rating.setText(movie.getImdbRating());
                    duration.setText(movie.getRuntime());
                    date.setText(movie.getRelease());


                    // Icons are resolved by resource name at runtime, not through R.drawable
                    // constants.
                    download.setImageResource(context.getResources().getIdentifier("com.talneren.Kidkat:drawable/nav_download", null, null));
                    watch.setImageResource(context.getResources().getIdentifier("com.talneren.Kidkat:drawable/nav_eye", null, null));
                    share.setImageResource(context.getResources().getIdentifier("com.talneren.Kidkat:drawable/nav_share", null, null));


                    Picasso.get().load(movie.getPosterUrl()).into(poster);
                    try {
                        // Shows the first comma-separated writer, so "A, B" gives "A". The literal
                        // text "null", or any exception such as a null writer, falls back to the
                        // title.
                        String author = movie.getWriter().split(",")[0];
                        if (author.equals("null")) {
                            writer.setText(movie.getTitle());
                        } else {
                            writer.setText(movie.getWriter().split(",")[0]);
                        }
                    } catch (Exception e) {
                        writer.setText(movie.getTitle());
                    }

                    // Reached only if every lookup and binding above succeeded.
                    dialog.show();

                }catch (Exception e){

                }
                // Returning true consumes the long press, so the card's click listener does not
                // also fire.
                return true;
            }
        });
        // Same navigation as the dialog's watch button, run straight from a short tap.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (!PrefHelper.isSessionActive(context))return;
                } catch (Exception e) {

                }
                if (ApiConfig.secondCode.equals("1")) {
                    try {
                        DetailsActivity.activeInstance.finish();
                    } catch (Exception e) {

                    }
                    Intent intent2 = new Intent(context, DetailsActivity2.class);
                    intent2.putExtra("vType",movie.getType());
                    intent2.putExtra("id", movie.getVideoId());
                    context.startActivity(intent2);
                } else {
                    try {
                        DetailsActivity2.activeInstance.finish();
                    } catch (Exception e) {

                    }
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("vType", movie.getType());
                    intent.putExtra("id", movie.getVideoId());
                    context.startActivity(intent);
                }
            }
        });

        // Animation
        animateItem(holder.itemView, position);

    }


    @Override
    public int getItemCount() {
        return movies.size();
    }

}
