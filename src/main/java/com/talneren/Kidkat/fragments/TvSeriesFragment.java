/*
 * Shows a paged grid of TV series fetched as JSON arrays with Volley, plus pull-to-refresh and an
 * optional image banner. onViewCreated calls setupViews, which binds the views, sizes the grid
 * through adjustForScreen, gives seriesList to the adapter and loads page 1 if a connection is
 * found. loadPage appends each parsed page to seriesList and clears the loading flag. The scroll
 * listener raises page and calls loadPage only while loading is false. Pull-to-refresh resets page
 * to 1, cancels pageRequest and empties the list before reloading.
 */
package com.talneren.Kidkat.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.adapter.MovieCardAdapter;
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.ConnectionChecker;
import com.talneren.Kidkat.utils.GridSpacingDecoration;
import com.talneren.Kidkat.utils.PrefHelper;
import com.talneren.Kidkat.utils.ShareUtils;
import com.squareup.picasso.Picasso;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvSeriesFragment
        extends Fragment {
    private MovieCardAdapter adapter;
    private RelativeLayout adLayout;
    private ImageView adImage;
    /**
     * Used as the message panel: shown when page 1 fails or there is no connection, and hidden
     * again before each new load.
     */
    private CoordinatorLayout coordinatorLayout;
    private AppSettings endpoints;
    private RelativeLayout errorLayout;
    private TextView messageText;
    /**
     * Set before each loadPage call and cleared in both callbacks; while it is true, reaching the
     * end of the list starts no request.
     */
    private boolean loading = false;
    /**
     * Number of the last page asked for, starting at 1. It is raised before each scroll load,
     * lowered when that load fails and reset to 1 on refresh.
     */
    private int page = 1;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Given to the adapter in setupViews. It is only added to or cleared in place, and
     * adapter.notifyDataSetChanged() follows each change.
     */
    private List<SeriesItem> seriesList = new ArrayList();
    private SwipeRefreshLayout swipeRefresh;
    private ShimmerFrameLayout shimmerLayout;
    /** The page request in flight; a pull-to-refresh cancels it, so its page is not added to the new list. */
    private JsonArrayRequest pageRequest;
    /**
     * Created on the first loadPage call from the fragment's context, then reused for every later
     * page.
     */
    private com.android.volley.RequestQueue requestQueue;

    /**
     * Sends a GET to postUrl with the page number appended as text, so page 3 asks for postUrl +
     * "3"; postUrl must therefore end where the number belongs. Volley delivers both callbacks on
     * the main thread, and each one stops the spinner, the shimmer and the refresh indicator.
     */
    private void loadPage(String postUrl, int page) {
        JsonArrayRequest seriesRequest = new JsonArrayRequest(
                Request.Method.GET,
                postUrl + String.valueOf(page),
                null,

                new Response.Listener<JSONArray>() {
                    public void onResponse(JSONArray jsonArray) {

                        TvSeriesFragment.this.loading = false;

                        TvSeriesFragment.this.progressBar.setVisibility(View.GONE);
                        TvSeriesFragment.this.shimmerLayout.stopShimmer();
                        TvSeriesFragment.this.shimmerLayout.setVisibility(View.GONE);
                        TvSeriesFragment.this.swipeRefresh.setRefreshing(false);


                        // An empty array adds nothing and leaves page unchanged, so the next
                        // scroll asks for the following number.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Each item is parsed on its own. A missing key makes getString throw
                            // JSONException, the item is dropped before it is added, and the rest
                            // of the page still loads.
                            try {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                SeriesItem series = new SeriesItem();
                                series.setThumbnail(jsonObject.getString("thumbnail_url"));
                                series.setTitle(jsonObject.getString("title"));
                                // Every item from this endpoint is tagged "tvseries", whatever the
                                // JSON holds.
                                series.setType("tvseries");
                                series.setRelease(jsonObject.getString("release"));
                                series.setVideoQuality(jsonObject.getString("video_quality"));
                                series.setImdbRating(jsonObject.getString("imdb_rating"));
                                series.setVideoId(jsonObject.getString("videos_id"));
                                series.setPosterUrl(jsonObject.getString("poster_url"));
                                series.setWriter(jsonObject.getString("writer"));
                                series.setRuntime(jsonObject.getString("runtime"));

                                TvSeriesFragment.this.seriesList.add(series);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        TvSeriesFragment.this.adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        TvSeriesFragment.this.loading = false;

                        TvSeriesFragment.this.progressBar.setVisibility(View.GONE);
                        TvSeriesFragment.this.shimmerLayout.stopShimmer();
                        TvSeriesFragment.this.shimmerLayout.setVisibility(View.GONE);
                        TvSeriesFragment.this.swipeRefresh.setRefreshing(false);
                        // Only a failed first page shows the panel; if a later page fails, the
                        // cards already loaded stay on screen.
                        if (TvSeriesFragment.this.page == 1) {
                            TvSeriesFragment.this.coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                        // The failed page is asked for again on the next scroll to the end.
                        if (TvSeriesFragment.this.page > 1) {
                            TvSeriesFragment.this.page = TvSeriesFragment.this.page - 1;
                        }
                    }
                }
        );
        // Kept so that onRefresh can cancel it; a cancelled Volley request delivers neither
        // callback.
        this.pageRequest = seriesRequest;
        if (this.requestQueue == null) {
            this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getContext());
        }
        this.requestQueue.add(seriesRequest);
    }

    private void setupViews(View v) {
        this.endpoints = new AppSettings();

        this.errorLayout = v.findViewById(R.id.Error);
        this.progressBar = v.findViewById(R.id.progressBar);
        this.shimmerLayout = v.findViewById(R.id.shimmer_layout);
        this.shimmerLayout.startShimmer();
        this.swipeRefresh = v.findViewById(R.id.swipe_refresh);
        this.coordinatorLayout = v.findViewById(R.id.coordinatorLayout);
        this.messageText = v.findViewById(R.id.message_text);
        this.adImage = v.findViewById(R.id.adImage);
        this.adLayout = v.findViewById(R.id.adLayout);

        this.recyclerView = v.findViewById(R.id.recyler_view);
        // The column count comes from adjustForScreen(3), for example 3 on a normal portrait
        // screen and 6 in landscape. The decoration uses the same count with 12 dp spacing, so the
        // gaps match the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), adjustForScreen(3)));
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(adjustForScreen(3), ShareUtils.dpToPx(getActivity(), 12), true));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);

        // The adapter holds seriesList itself, so later adds and clears reach it without a new
        // adapter.
        this.adapter = new MovieCardAdapter(getContext(), this.seriesList);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list can no longer scroll down
                if (!recyclerView.canScrollVertically(1) && !TvSeriesFragment.this.loading) {
                    // Hides any earlier error panel before the retry. page is raised before the
                    // call so that loadPage asks for the next number, for example 1 becomes 2.
                    TvSeriesFragment.this.coordinatorLayout.setVisibility(View.GONE);
                    TvSeriesFragment.this.page = TvSeriesFragment.this.page + 1;
                    // Set before the request starts, so further scroll-state changes at the bottom
                    // do not queue a second request.
                    TvSeriesFragment.this.loading = true;

                    TvSeriesFragment.this.progressBar.setVisibility(View.VISIBLE);

                    TvSeriesFragment.this.loadPage(TvSeriesFragment.this.endpoints.getTvSeriesUrl(), TvSeriesFragment.this.page);
                }
            }
        });

        // With no connection no request is made; the shimmer stops and the panel shows the connect
        // message instead.
        if (new ConnectionChecker(getContext()).isConnected()) {
            this.loading = true;
            loadPage(this.endpoints.getTvSeriesUrl(), page);
        } else {
            this.messageText.setText(this.getResources().getString(R.string.oops_connect_your_internet));
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            this.coordinatorLayout.setVisibility(View.VISIBLE);
        }
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // page goes back to 1 and the pending request is cancelled before the list is
                // cleared, so a late reply for an older page cannot land in the emptied list.
                TvSeriesFragment.this.page = 1;
                if (TvSeriesFragment.this.pageRequest != null) {
                    TvSeriesFragment.this.pageRequest.cancel();
                }
                TvSeriesFragment.this.coordinatorLayout.setVisibility(View.GONE);
                TvSeriesFragment.this.seriesList.clear();
                TvSeriesFragment.this.recyclerView.removeAllViews();
                TvSeriesFragment.this.adapter.notifyDataSetChanged();
                if (new ConnectionChecker(TvSeriesFragment.this.getContext()).isConnected()) {
                    TvSeriesFragment.this.loading = true;
                    TvSeriesFragment.this.loadPage(TvSeriesFragment.this.endpoints.getTvSeriesUrl(), TvSeriesFragment.this.page);
                } else {
                    TvSeriesFragment.this.messageText.setText(TvSeriesFragment.this.getResources().getString(R.string.oops_connect_your_internet));
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    TvSeriesFragment.this.swipeRefresh.setRefreshing(false);
                    TvSeriesFragment.this.coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Any exception from the account check is swallowed and counts as not premium, so the
        // banner can still show.
        boolean isPremium = false;
        try {
            if (PrefHelper.isAccountActive(getContext())) {
                isPremium = true;
            }
        } catch (Exception e) {
        }
        if (PrefHelper.getMyBannerSeriesEnabled(getContext()).equals("1") && !isPremium) {
            try {
                adLayout.setVisibility(View.VISIBLE);

                // banner data is "imageUrl#width#height#clickUrl"
                String[] adSplit = PrefHelper.getMyBannerSeriesData(getContext()).split("#");
                final String[] finalAdSplit = adSplit;
                // With data "a#300#250#b" the image loads from "a" and is sized 300 by 250 pixels.
                // If there are fewer than three parts or a size is not a number, an exception is
                // thrown and the catch below hides the banner.
                Picasso.get().load(adSplit[0]).into(adImage);
                adImage.getLayoutParams().width = Integer.parseInt(adSplit[1]);
                adImage.getLayoutParams().height = Integer.parseInt(adSplit[2]);
                adImage.requestLayout();

                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Banner data without a click URL makes the tap do nothing.
                        if (finalAdSplit.length < 4) {
                            return;
                        }
                        String url = finalAdSplit[3];
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The intent is first limited to one browser package. If that app is
                        // absent, startActivity throws ActivityNotFoundException and the intent is
                        // retried without the limit through a chooser titled "Select Browser".
                        i.setPackage("com.android.chrome");
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            i.setPackage(null);
                            startActivity(Intent.createChooser(i, "Select Browser"));
                        }
                    }
                });
            } catch (Exception e) {
                // Any failure while setting up the banner hides the whole ad layout.
                adLayout.setVisibility(View.GONE);
            }
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tvseries, null);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getResources().getString(R.string.menu_tvseries));
        setupViews(view);
    }

    /**
     * Scales a base column count to the screen: small removes one unless the count is 1, normal
     * and undefined keep it, large adds 2 and xlarge adds 3. Landscape then doubles normal and
     * multiplies the others by 1.5, truncating. For 3 this gives small 2 (landscape 3), normal 3
     * (6), large 5 (7), xlarge 6 (9) and undefined 3 (4).
     */
    protected int adjustForScreen(int columns) {
        int finalColumns = columns;
        String screenSize = getScreenSizeName();
        if (screenSize.equals("undefined")) {
            finalColumns = columns;
        } else if (screenSize.equals("small")) {
            if (columns == 1) {
                finalColumns = columns;
            } else {
                finalColumns = columns - 1;
            }
        } else if (!screenSize.equals("normal")) {
            if (screenSize.equals("large")) {
                finalColumns = columns + 2;
            } else if (screenSize.equals("xlarge")) {
                finalColumns = columns + 3;
            }
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screenSize.equals("normal")) {
                finalColumns *= 2;
            } else {
                finalColumns = (int) (finalColumns * 1.5d);
            }
        }
        return finalColumns;
    }

    /**
     * Masks the screen-size bits out of the configuration. Small is checked first, and any size
     * other than small, normal, large or xlarge maps to "undefined".
     */
    protected String getScreenSizeName() {
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize != Configuration.SCREENLAYOUT_SIZE_SMALL) {
            switch (screenSize) {
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    return "normal";
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    return "large";
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    return "xlarge";
                default:
                    return "undefined";
            }
        }
        return "small";
    }
}
