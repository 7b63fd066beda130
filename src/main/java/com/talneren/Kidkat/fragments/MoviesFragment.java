/*
 * Shows movies in a grid that grows page by page. loadPage builds each page URL, sends a Volley
 * request and turns every JSON object in the returned array into a SeriesItem, which it appends to
 * the list the adapter shows. A scroll listener asks for the next page once the grid can no longer
 * scroll down. Pull-to-refresh cancels the pending request, empties the list and starts again at
 * page 1. The isLoading flag and currentPage are shared by these paths and by the response
 * callbacks, which also clear the shimmer, spinner and refresh indicator. An optional image
 * banner, read from stored preferences, is set up once when the views are created.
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

public class MoviesFragment extends Fragment {
    /**
     * The same list object is passed to the adapter. Loads append to it and refreshes clear it in
     * place, and each change is followed by a notify call.
     */
    private List<SeriesItem> movies = new ArrayList<>();
    /**
     * Guards against asking for the next page while one is still in flight. It is set before each
     * page request and cleared in both response callbacks.
     */
    private boolean isLoading = false;
    /**
     * One-based number of the last page asked for. It goes up before each scroll-triggered
     * request, back to 1 on refresh, and down by one when a later page fails.
     */
    private int currentPage = 1;
    /** The page request in flight; a pull-to-refresh cancels it, so its page is not added to the new list. */
    private JsonArrayRequest pageRequest;
    private com.android.volley.RequestQueue requestQueue;

    private AppSettings settings;
    private RecyclerView recyclerView;
    private RelativeLayout headerLayout;
    private MovieCardAdapter adapter;
    private ProgressBar progressBar;
    private CoordinatorLayout emptyLayout;
    private TextView messageText;
    private ShimmerFrameLayout shimmerLayout;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout adContainer;
    private ImageView adImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movies, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getResources().getString(R.string.movies));
        initViews(view);
    }

    /**
     * The adapter is attached before the first loadPage call because that call's response notifies
     * it. The scroll and refresh listeners both use the same loading flag and page counter.
     */
    private void initViews(View view) {
        settings = new AppSettings();
        headerLayout = view.findViewById(R.id.bannerContainer);
        progressBar = view.findViewById(R.id.progressBar);
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        messageText = view.findViewById(R.id.messageText);
        adImage = view.findViewById(R.id.adImage);
        adContainer = view.findViewById(R.id.adContainer);

        recyclerView = view.findViewById(R.id.recycler_view);

        // The column count depends on screen size and orientation, as worked out in columnCount.
        // The spacing decoration gets the same count, computed again from the same configuration,
        // and a 12 dp gap converted to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount(3)));
        recyclerView.addItemDecoration(new GridSpacingDecoration(columnCount(3), ShareUtils.dpToPx(getActivity(), 12), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        //set data and list adapter
        adapter = new MovieCardAdapter(getContext(), movies);
        recyclerView.setAdapter(adapter);

        //detect end of list item reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the last row is fully shown. The isLoading
                // check stops a second request while one is pending, since scroll state changes
                // fire several times during one gesture.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    // Hides any earlier error so it does not stay over the list while the next
                    // page loads.
                    emptyLayout.setVisibility(View.GONE);
                    currentPage++;
                    isLoading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    loadPage(settings.getMoviesUrl(), currentPage);
                }
            }
        });


        // Without a connection no request is sent. The shimmer stops and the empty layout shows
        // the no-connection text instead.
        if (new ConnectionChecker(getContext()).isConnected()) {
            isLoading = true;
            loadPage(settings.getMoviesUrl(), currentPage);
        } else {
            messageText.setText(getResources().getString(R.string.internet_no_connection));
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        //init pull to refresh, reset adapter and load data from start
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                emptyLayout.setVisibility(View.GONE);
                // Page numbering restarts at 1, so if this first load fails the error callback
                // shows the empty layout.
                currentPage = 1;
                if (pageRequest != null) {
                    pageRequest.cancel();
                }
                movies.clear();
                // Both the row views and the adapter are reset, so the grid stays empty until page
                // 1 arrives.
                recyclerView.removeAllViews();
                adapter.notifyDataSetChanged();
                if (new ConnectionChecker(getContext()).isConnected()) {
                    isLoading = true;
                    loadPage(settings.getMoviesUrl(), currentPage);
                } else {
                    messageText.setText(getResources().getString(R.string.internet_no_connection));
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    // The refresh spinner is stopped here because no response callback will run to
                    // stop it.
                    swipeRefresh.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Any exception while reading the account status counts as not ads-free, so the banner can
        // still be shown.
        boolean isAdsFree = false;
        try {
            isAdsFree = PrefHelper.isAccountActive(getContext());
        } catch (Exception e1) {
            isAdsFree = false;
        }

        // The banner is set up only when the stored flag is exactly "1" and the account is not
        // ads-free. Otherwise the container keeps the visibility it has in the layout.
        if (PrefHelper.getMyBannerMoviesEnabled(getContext()).equals("1") && !isAdsFree) {
            try {
                adContainer.setVisibility(View.VISIBLE);

                // Banner data is a "#"-separated string of image URL, width, height and click URL.
                // For example, "img#320#50#target" gives width 320 and height 50. A missing size
                // or a non-numeric size throws inside this try and hides the container.
                final String[] parts = PrefHelper.getMyBannerMoviesData(getContext()).split("#");
                String imageURl = parts[0];
                // The image loads asynchronously, while the size set below applies to the view
                // right away.
                Picasso.get().load(imageURl).into(adImage);

                // LayoutParams sizes are in pixels, so the stored numbers are used as raw pixels.
                // requestLayout makes the new size take effect.
                adImage.getLayoutParams().width = Integer.parseInt(parts[1]);
                adImage.getLayoutParams().height = Integer.parseInt(parts[2]);
                adImage.requestLayout();

                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click URL is read only when the banner is tapped, outside the try
                        // above. Banner data without a click URL makes the tap do nothing.
                        if (parts.length < 4) {
                            return;
                        }
                        String url = parts[3];
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The URL opens as a view intent in a new task, first limited to one fixed
                        // browser package. If no activity handles that, the package is cleared and
                        // the user picks a browser from a chooser.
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
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the request URL by appending the page number to the base URL; for example, page 3
     * gives the base URL followed by "3". The request is stored in pageRequest and queued, and its
     * results reach the two listeners on the main thread.
     */
    private void loadPage(String url, final int page) {
        String mURl = url + "" + String.valueOf(page);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, mURl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The loading flag and every progress indicator are cleared before
                        // parsing, whether the array holds items or is empty.
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        // Each object is parsed on its own. A missing field throws JSONException,
                        // which skips only that object and keeps the rest of the page.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject section = response.getJSONObject(i);
                                SeriesItem video = new SeriesItem();
                                video.setThumbnail(section.getString("thumbnail_url"));
                                video.setTitle(section.getString("title"));
                                video.setType("movie");
                                video.setRelease(section.getString("release"));
                                video.setVideoQuality(section.getString("video_quality"));
                                video.setImdbRating(section.getString("imdb_rating"));
                                video.setVideoId(section.getString("videos_id"));
                                video.setPosterUrl(section.getString("poster_url"));
                                video.setWriter(section.getString("writer"));
                                video.setRuntime(section.getString("runtime"));
                                movies.add(video);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // One notify after the loop covers the whole page. An empty array adds
                        // nothing and leaves the grid as it was.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                //don't show error if loading more items
                if (currentPage == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // The failed page is asked for again on the next scroll to the end.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
        pageRequest = jsonArrayRequest;
        // The queue is created on the first request and reused for every later page and refresh.
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getContext());
        }
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Adjusts the base column count for screen size, then for landscape. With a base of 3, small
     * gives 2, normal 3, large 5, xlarge 6 and an undefined size 3. In landscape, normal doubles
     * to 6 and the rest are multiplied by 1.5 and truncated: small 3, large 7, xlarge 9, undefined
     * 4. A base of 1 on a small screen stays 1.
     */
    protected int columnCount(int size) {
        String screen = screenSizeName();
        switch (screen) {
            case "small":
                if (size != 1) {
                    size -= 1;
                }
                break;
            case "normal":
                break;
            case "large":
                size += 2;
                break;
            case "xlarge":
                size += 3;
                break;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screen.equals("normal")) {
                size = size * 2;
            } else {
                size = (int) (size * 1.5);
            }
        }
        return size;
    }

    protected String screenSizeName() {
        // Masks the size bits out of screenLayout. A value outside the four known sizes gives
        // "undefined", which columnCount leaves unchanged before the landscape step.
        int screen_size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screen_size) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
        }
        return "undefined";
    }

}
