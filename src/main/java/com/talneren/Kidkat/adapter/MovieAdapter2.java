/*
 * Binds SeriesItem cards in item_movie with title, an IMDB line, release text and a thumbnail,
 * then animates each new position once while scrolling forward. A tap opens a details screen right
 * away. A long press builds a detail dialog with a 1–10 rating gauge, a poster, and share, watch
 * and download buttons. The watch and download buttons also open the details screen, but first
 * check the session. ApiConfig.secondCode picks the screen. "1" starts DetailsActivity2 and
 * finishes any live DetailsActivity instance; any other value does the reverse.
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

public class MovieAdapter2 extends RecyclerView.Adapter<MovieAdapter2.MovieViewHolder> {

    private List<SeriesItem> movies = new ArrayList<>();
    private Context context;
    /**
     * Each long press replaces this with a newly built dialog; earlier dialogs are not touched.
     */
    Dialog detailDialog;
    /**
     * Highest position animated so far; -1 lets position 0 animate first.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Cleared for good by the first scroll state change, after which -1 replaces the position
     * passed to the animator.
     */
    private boolean firstLoad = true;
    private int animStyle = 2;

    public MovieAdapter2(Context context, List<SeriesItem> movies) {

        this.movies = movies;
        this.context = context;
    }

    /**
     * Rebinding a position at or below the highest animated one, for example after scrolling back,
     * skips the animation.
     */
    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            ViewAnimator.animateByStyle(view, firstLoad ? position : -1, animStyle);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll state change clears firstLoad, so only rows bound before the first scroll get
        // their own position as the animator index.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                firstLoad = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final MovieViewHolder holder, final int position) {
        final SeriesItem series = movies.get(position);

        holder.titleText.setText(series.getTitle());

        // getThumbnail() must not be null. An empty value skips loading, and a recycled card shows
        // the cover instead of its old image.
        Picasso.get().cancelRequest(holder.thumbnail);
        holder.thumbnail.setImageResource(R.drawable.cover);
        if (!series.getThumbnail().isEmpty()) {

            RequestCreator requestCreator = Picasso.get().load(series.getThumbnail());
            requestCreator.placeholder(R.drawable.cover);
            requestCreator.into(holder.thumbnail);
        }

        // The rating is concatenated as it comes, so a null rating shows "IMDB: null".
        holder.ratingText.setText("IMDB: " + series.getImdbRating());
        holder.subtitleText.setText(series.getRelease());

        // Long press shows a detail dialog for the item
        holder.card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Any exception while building the dialog is swallowed, and then no dialog
                // appears.
                try {
                    // The dialog is built from context, which must be able to host a window, such
                    // as an activity, for show() to succeed.
                    detailDialog = new Dialog(context);
                    detailDialog.setContentView(R.layout.dialog_detail);

                    CustomGauge ratingProgress = (CustomGauge) detailDialog.findViewById(R.id.ratingProgress);
                    // The gauge runs from 1 to 10, drawn from a start angle of 270 degrees, with
                    // all three colours taken from text_color.
                    ratingProgress.setStartValue(1);
                    ratingProgress.setEndValue(10);
                    ratingProgress.setPointStartColor(ResourcesCompat.getColor(context.getResources(), R.color.text_color, null));
                    ratingProgress.setPointEndColor(ResourcesCompat.getColor(context.getResources(), R.color.text_color, null));
                    ratingProgress.setDividerColor(ResourcesCompat.getColor(context.getResources(), R.color.text_color, null));
                    ratingProgress.setStartAngle(270);
                    // The rating is truncated toward zero, e.g. "7.8" shows 7. An empty or
                    // non-numeric rating leaves the gauge at its start.
                    try {
                    ratingProgress.setValue((int) Double.parseDouble(series.getImdbRating()));
                    } catch (NumberFormatException e) {
                    }

                    TextView dTitle = (TextView) detailDialog.findViewById(R.id.dTitle);
                    TextView dRating = (TextView) detailDialog.findViewById(R.id.dRating);
                    TextView dRunTime = (TextView) detailDialog.findViewById(R.id.dRunTime);
                    TextView dRelease = (TextView) detailDialog.findViewById(R.id.dRelease);
                    ImageView dPoster = (ImageView) detailDialog.findViewById(R.id.dPoster);
                    ImageView dDownload = (ImageView) detailDialog.findViewById(R.id.dDownload);
                    ImageView dShare = (ImageView) detailDialog.findViewById(R.id.dShare);
                    ImageView dWatch = (ImageView) detailDialog.findViewById(R.id.dWatch);

                    // Sharing sends only the title text.
                    dShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShareUtils.share(context, series.getTitle());
                        }
                    });
                    dWatch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A false session check stops the action. An exception thrown by the
                            // check is ignored, and the screen then opens anyway.
                            try {
                                if (!PrefHelper.isSessionActive(context)) {
                                    return;
                                }
                            } catch (Exception ef) {
                            }

                            Intent details;
                            // The static instance of the other details screen is finished first; a
                            // null instance throws, and that is caught and ignored.
                            if (ApiConfig.secondCode.equals("1")) {
                                try {
                                    DetailsActivity.activeInstance.finish();
                                } catch (Exception ef) {
                                }
                                details = new Intent(context, DetailsActivity2.class);
                            } else {
                                try {
                                    DetailsActivity2.activeInstance.finish();
                                } catch (Exception ef) {
                                }
                                details = new Intent(context, DetailsActivity.class);
                            }
                            // The type and video id travel as extras, so the details screen must
                            // find "vType" and "id" set.
                            details.putExtra("vType", series.getType());
                            details.putExtra("id", series.getVideoId());
                            context.startActivity(details);
                        }
                    });
                    // The download button runs the same steps as watch and only opens the details
                    // screen.
                    dDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (!PrefHelper.isSessionActive(context)) {
                                    return;
                                }
                            } catch (Exception ef) {
                            }

                            Intent details;
                            if (ApiConfig.secondCode.equals("1")) {
                                try {
                                    DetailsActivity.activeInstance.finish();
                                } catch (Exception ef) {
                                }
                                details = new Intent(context, DetailsActivity2.class);
                            } else {
                                try {
                                    DetailsActivity2.activeInstance.finish();
                                } catch (Exception ef) {
                                }
                                details = new Intent(context, DetailsActivity.class);
                            }
                            details.putExtra("vType", series.getType());
                            details.putExtra("id", series.getVideoId());
                            context.startActivity(details);
                        }
                    });
                    dRating.setText(series.getImdbRating());
                    dRunTime.setText(series.getRuntime());
                    dRelease.setText(series.getRelease());
                    // The icons are resolved by full "package:drawable/name" strings at run time;
                    // getIdentifier returns 0 if a name is missing.
                    dDownload.setImageResource(context.getResources().getIdentifier("com.talneren.Kidkat:drawable/nav_download",null,null));
                    dWatch.setImageResource(context.getResources().getIdentifier("com.talneren.Kidkat:drawable/nav_eye",null,null));
                    dShare.setImageResource(context.getResources().getIdentifier("com.talneren.Kidkat:drawable/nav_share",null,null));
                    // The poster URL is loaded with no placeholder; the dialog shows whether or
                    // not the image has arrived.
                    Picasso.get().load(series.getPosterUrl()).into(dPoster);
                    try {
                        // The dialog title is the first comma-separated writer entry unless that
                        // entry is the literal "null". A writer value of "A, B" gives "A". A null
                        // writer throws, and the catch falls back to the series title.
                        String[] writerList = series.getWriter().split(",");
                        dTitle.setText(writerList[0].equals("null") ? series.getTitle() : writerList[0]);
                    } catch (Exception ex) {
                        dTitle.setText(series.getTitle());
                    }
                    detailDialog.show();
                } catch (Exception ex) {
                }
                // Returning true consumes the long press, so the card's click listener does not
                // also fire.
                return true;
            }
        });

        // A plain tap skips the session check that the dialog buttons make and adds "from" =
        // "first" to the extras.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent details;
                if (ApiConfig.secondCode.equals("1")) {
                    try {
                        DetailsActivity.activeInstance.finish();
                    } catch (Exception ef) {
                    }
                    details = new Intent(context, DetailsActivity2.class);
                } else {
                    try {
                        DetailsActivity2.activeInstance.finish();
                    }catch (Exception ef){}
                    details = new Intent(context, DetailsActivity.class);
                }
                details.putExtra("vType", series.getType());
                details.putExtra("id", series.getVideoId());
                details.putExtra("from", "first");
                context.startActivity(details);
            }
        });

        animateItem(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie, parent, false);
        return new MovieViewHolder(view);
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleText, ratingText, subtitleText;
        public MaterialRippleLayout card;

        public MovieViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            titleText = (TextView) view.findViewById(R.id.titleText);
            // A TextView must be selected for marquee scrolling to run when the layout sets
            // ellipsize to marquee.
            titleText.setSelected(true);
            card = (MaterialRippleLayout) view.findViewById(R.id.card);
            ratingText = (TextView) view.findViewById(R.id.ratingText);
            subtitleText = (TextView) view.findViewById(R.id.subtitleText);
        }
    }
}
