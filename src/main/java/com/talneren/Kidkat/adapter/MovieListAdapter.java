/*
 * Lists SeriesItem entries with title, poster, IMDB rating and release year. A tap on the ripple
 * layout or on the details container opens a details screen chosen by ApiConfig.secondCode. A long
 * press opens a dialog with a rating gauge, runtime, release date, poster and watch, download and
 * share buttons. Four listeners repeat the same launch steps: check PrefHelper.isSessionActive,
 * finish the other details activity's static activeInstance, then start the chosen activity with
 * vType and id extras. Each bind also passes the row to ViewAnimator.animateByStyle, as in the
 * other adapters, until a scroll state change clears animate.
 */
package com.talneren.Kidkat.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class MovieListAdapter extends RecyclerView.Adapter<MovieListAdapter.MovieListViewHolder>
{
    private Context context;
    private List<SeriesItem> movies;

    private int lastPosition;
    private boolean animate;
    private int animStyle;
    /**
     * Holds the latest long-press dialog; each long press builds a new one and overwrites this
     * field.
     */
    Dialog dialog;

    public MovieListAdapter(Context paramContext, List<SeriesItem> paramList) {
        // Replaced a few lines later by the caller's list, which is kept by reference.
        this.movies = new ArrayList();
        this.lastPosition = -1;
        this.animate = true;
        this.animStyle = 2;
        this.movies = paramList;
        this.context = paramContext;
    }

    /**
     * Only positions above lastPosition are passed on, with -1 in place of the position once
     * animate is false; binding 0, 1, 2 then rebinding 1 passes only the first three.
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
        // The listener is never removed, and the first scroll state change turns off the position
        // passed to ViewAnimator for later binds.
        paramRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt)
            {
                MovieListAdapter.this.animate = false;
                super.onScrollStateChanged(paramRecyclerView, paramInt);
            }
        });
        super.onAttachedToRecyclerView(paramRecyclerView);
    }

    @Override
    public void onBindViewHolder(MovieListViewHolder paramMovieListViewHolder, int paramInt) {
        // Entries are used without a null check, so each must be non-null; it is final so the
        // listeners below can capture it.
        final SeriesItem item = this.movies.get(paramInt);

        paramMovieListViewHolder.titleView.setText(item.getTitle());
        // An empty thumbnail shows the placeholder, not a recycled card's old image.
        Picasso.get().cancelRequest(paramMovieListViewHolder.posterView);
        paramMovieListViewHolder.posterView.setImageResource(R.drawable.banner_shape);
        // isEmpty is called on the thumbnail directly, so getThumbnail must not return null here.
        if(!item.getThumbnail().isEmpty())
        {
            RequestCreator request = Picasso.get().load(item.getThumbnail());
            // The placeholder stays in the view until Picasso's download finishes.
            request.placeholder(R.drawable.banner_shape);
            request.into(paramMovieListViewHolder.posterView);
        }



        // The rating text is shown as it is, with no parsing, after the "IMDB: " prefix.
        paramMovieListViewHolder.imdbView.setText("IMDB: " + item.getImdbRating());
        paramMovieListViewHolder.yearView.setText(item.getRelease());

        // Long press shows a details dialog for the movie
        paramMovieListViewHolder.rippleLayout.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View paramView)
            {
                try
                {
                    dialog=new Dialog(context);
                    dialog.setContentView(R.layout.dialog_movies_detail);
                    CustomGauge gauge3 = (CustomGauge) dialog.findViewById(R.id.gauge3);
                    // The gauge runs from 1 to 10. The rating is truncated, so "7.8" shows 7, and
                    // non-numeric text leaves the gauge at its start.
                    gauge3.setStartValue(1);
                    gauge3.setEndValue(10);
                    gauge3.setPointStartColor(ResourcesCompat.getColor(context.getResources(), R.color.colorWhite, null));
                    gauge3.setPointEndColor(ResourcesCompat.getColor(context.getResources(), R.color.colorWhite, null));
                    gauge3.setDividerColor(ResourcesCompat.getColor(context.getResources(), R.color.colorWhite, null));
                    // Colours and angle are all set before setValue, so the value is drawn on a
                    // gauge already configured.
                    gauge3.setStartAngle(270);
                    try {
                    gauge3.setValue((int) Double.parseDouble(item.getImdbRating()));
                    } catch (NumberFormatException e) {
                    }

                    TextView genreView = (TextView) dialog.findViewById(R.id.dialog_movie_genre);
                    TextView ratingView = (TextView) dialog.findViewById(R.id.dialog_rating);
                    TextView runtimeView = (TextView) dialog.findViewById(R.id.dialog_running_time);

                    TextView releaseView = (TextView) dialog.findViewById(R.id.dialog_release_date);
                    ImageView posterView = (ImageView) dialog.findViewById(R.id.dialog_movies_img);
                    ImageView downloadView = (ImageView) dialog.findViewById(R.id.img_download);
                    ImageView shareView = (ImageView) dialog.findViewById(R.id.img_share);


                    ImageView  watch_now= dialog.findViewById(R.id.img_watch_now);


                    // Share passes only the item's title to ShareUtils.
                    shareView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShareUtils.share(context,item.getTitle());
                        }
                    });
                    // Watch and download run the same steps as the row click below and open the
                    // same screen with the same extras; only their icons differ.
                    watch_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Only a false return stops the launch; if isSessionActive throws,
                                // the exception is dropped and the screen still opens.
                                if (!PrefHelper.isSessionActive(context)){return;}
                            } catch (Exception e) {
                            }
                            Intent i;
                            // When secondCode equals "1", any active DetailsActivity is finished
                            // and DetailsActivity2 opens; otherwise the two swap roles. A null
                            // activeInstance throws inside the try and is ignored.
                            if(ApiConfig.secondCode.equals("1")){
                                try {
                                    DetailsActivity.activeInstance.finish();
                                }catch (Exception e){}
                                i = new Intent(context, DetailsActivity2.class);
                            }else {
                                try {
                                    DetailsActivity2.activeInstance.finish();
                                }catch (Exception e){}
                                i = new Intent(context, DetailsActivity.class);
                            }
                            // The details screen gets the item's type as vType and its video id as
                            // id, the same pair every launch in this adapter sends.
                            i.putExtra("vType", item.getType());
                            i.putExtra("id", item.getVideoId());
                            context.startActivity(i);
                        }
                    });
                    downloadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (!PrefHelper.isSessionActive(context)){return;}
                            } catch (Exception e) {
                            }
                            Intent i;
                            if(ApiConfig.secondCode.equals("1")){
                                try {
                                    DetailsActivity.activeInstance.finish();
                                }catch (Exception e){}
                                i = new Intent(context, DetailsActivity2.class);
                            }else {
                                try {
                                    DetailsActivity2.activeInstance.finish();
                                }catch (Exception e){}
                                i = new Intent(context, DetailsActivity.class);
                            }
                            i.putExtra("vType", item.getType());
                            i.putExtra("id", item.getVideoId());

                            context.startActivity(i);
                        }
                    });

                    ratingView.setText(item.getImdbRating());
                    runtimeView.setText(item.getRuntime());
                    releaseView.setText(item.getRelease());



                    // getIdentifier looks each drawable up by its full resource name at run time
                    // and returns 0 when no resource has that name.
                    downloadView.setImageResource(context.getResources().getIdentifier("com.talneren.Kidkat:drawable/nav_download",null,null));
                    watch_now.setImageResource(context.getResources().getIdentifier("com.talneren.Kidkat:drawable/nav_eye",null,null));
                    shareView.setImageResource(context.getResources().getIdentifier("com.talneren.Kidkat:drawable/nav_share",null,null));

                    Picasso.get().load(item.getPosterUrl()).into(posterView);
                    try {
                        // The first comma-separated field of the writer goes in the genre view.
                        // Example: "Drama,Crime" shows Drama; a literal "null" field, or any
                        // exception such as a null writer, shows the title instead.
                        String[] items = item.getWriter().split(",");
                        genreView.setText(items[0].equals("null") ? item.getTitle() : items[0]);
                    }catch (Exception e){genreView.setText(item.getTitle());}
                    // The dialog is shown only after every view and listener above is set.
                    dialog.show();
                }
                catch (Exception ignored){}

                // Returning true marks the long press as consumed, so no ordinary click is
                // delivered after it.
                return true;
            }
        });

        // The ripple layout and the details container below both get the same launch steps, so a
        // tap on either opens the same screen.
        paramMovieListViewHolder.rippleLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramView)
            {
                try {
                    if (!PrefHelper.isSessionActive(context)){return;}
                } catch (Exception e) {
                }
                Intent i;
                if(ApiConfig.secondCode.equals("1")){
                    try {
                        DetailsActivity.activeInstance.finish();
                    }catch (Exception e){}
                    i = new Intent(context, DetailsActivity2.class);
                }else {
                    try {
                        DetailsActivity2.activeInstance.finish();
                    }catch (Exception e){}
                    i = new Intent(context, DetailsActivity.class);
                }
                i.putExtra("vType", item.getType());
                i.putExtra("id", item.getVideoId());
                context.startActivity(i);
            }
        });
        // Same session check, activity choice and extras as the ripple layout's click above.
        paramMovieListViewHolder.detailsContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    if (!PrefHelper.isSessionActive(context)){return;}
                } catch (Exception e) {
                }
                Intent i;
                if(ApiConfig.secondCode.equals("1")){
                    try {
                        DetailsActivity.activeInstance.finish();
                    }catch (Exception e){}
                    i = new Intent(context, DetailsActivity2.class);
                }else {
                    try {
                        DetailsActivity2.activeInstance.finish();
                    }catch (Exception e){}
                    i = new Intent(context, DetailsActivity.class);
                }
                i.putExtra("vType", item.getType());
                i.putExtra("id", item.getVideoId());
                context.startActivity(i);
            }
        });


        animateItem(paramMovieListViewHolder.itemView, paramInt);
    }

    @Override
    public int getItemCount()
    {
        return this.movies.size();
    }

    @Override
    public MovieListViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params; RecyclerView does the attach.
        return new MovieListViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.list_item_movie, paramViewGroup, false));
    }

    public class MovieListViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView posterView;
        public TextView titleView;
        public MaterialRippleLayout rippleLayout;
        public LinearLayout detailsContainer;
        public TextView imdbView;
        public TextView yearView;

        public MovieListViewHolder(View paramView)
        {
            super(paramView);
            this.posterView = ((ImageView)paramView.findViewById(R.id.imageview_movie_poster));
            this.titleView = ((TextView)paramView.findViewById(R.id.textview_movie_title));
            // Selecting the title is what lets a marquee ellipsize, if the layout sets one, start
            // scrolling.
            this.titleView.setSelected(true);
            this.rippleLayout = ((MaterialRippleLayout)paramView.findViewById(R.id.ripple_layout));
            this.detailsContainer = ((LinearLayout)paramView.findViewById(R.id.details_container));
            this.imdbView = ((TextView)paramView.findViewById(R.id.imbd_view));
            this.yearView = ((TextView)paramView.findViewById(R.id.year_view));
        }
    }
}
