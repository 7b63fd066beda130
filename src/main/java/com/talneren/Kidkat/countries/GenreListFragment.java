/*
 * Shows a two-column grid of genres fetched as a JSON array with Volley, with a shimmer
 * placeholder while loading, pull-to-refresh and an optional banner ad. onViewCreated wires the
 * views and adapter, then calls loadGenres when a connection is detected; otherwise it puts the
 * no-connection message in the empty state. loadGenres turns each array element into a SeriesItem
 * holding the genre id and name, appends it to the list the adapter shares, and notifies the
 * adapter. A refresh clears that list before loading again. Both the success and error callbacks
 * stop the shimmer and the refresh spinner.
 */
package com.talneren.Kidkat.countries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.adapter.CategoryAdapter;
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.utils.AdBannerLoader;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.ConnectionChecker;
import com.talneren.Kidkat.utils.DialogHelper;
import com.talneren.Kidkat.utils.GridSpacingDecoration;
import com.talneren.Kidkat.utils.ShareUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenreListFragment extends Fragment {
    /**
     * Shared by reference with genreAdapter, so changes show after notifyDataSetChanged.
     * loadGenres only appends, which is why a refresh clears this list first.
     */
    private List<SeriesItem> genres = new ArrayList<>();
    private RecyclerView recyclerView;
    private CategoryAdapter genreAdapter;
    private AppSettings appSettings;
    private TextView messageText;
    private RelativeLayout adContainer;

    private SwipeRefreshLayout swipeRefresh;
    ShimmerFrameLayout shimmerLayout;
    private CoordinatorLayout emptyStateLayout;
    /**
     * Created on the first loadGenres call and reused by later ones.
     */
    private com.android.volley.RequestQueue requestQueue;

    private void loadGenres() {
        // The GET has no body and takes its URL from appSettings, so appSettings must be set
        // before this runs, as onViewCreated does.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, appSettings.getGenreListUrl(), null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        // a near-empty response is treated as no data
                        if (String.valueOf(response).length() < 10) {
                            emptyStateLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyStateLayout.setVisibility(View.GONE);
                        }
                        // An element missing "genre_id" or "name" throws JSONException and is
                        // skipped, while the remaining elements are still added.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                SeriesItem genre = new SeriesItem();
                                genre.setVideoId(obj.getString("genre_id"));
                                genre.setTitle(obj.getString("name"));
                                genres.add(genre);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Called once after the whole array is parsed rather than once per item.
                        genreAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner and shimmer are stopped before the isAdded check, so they stop even
                // when the dialog is skipped.
                swipeRefresh.setRefreshing(false);
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                // Once the user has left the screen there is no activity to show the message on.
                if (!isAdded()) {
                    return;
                }
                new DialogHelper(getActivity()).showMessage(GenreListFragment.this.getString(R.string.error_try_again));
                emptyStateLayout.setVisibility(View.VISIBLE);
            }
        });
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getContext());
        }
        requestQueue
                .add(jsonArrayRequest);
    }

    private void showAdBanner() {
        // The banner loads only when the static flag is exactly the string "1".
        if (AppSettings.bannerAdStatus.equals("1")) {
            AdBannerLoader.loadBannerAd(getContext(), adContainer);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_genre_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getResources().getString(R.string.title_genres));
        adContainer = view.findViewById(R.id.adContainer);
        emptyStateLayout = view.findViewById(R.id.empty_state);
        shimmerLayout = view.findViewById(R.id.shimmer_loading);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recycleView);
        messageText = view.findViewById(R.id.message);
        // The grid has two columns, and the same 2 is passed to GridSpacingDecoration along with
        // 10 dp converted to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, ShareUtils.dpToPx(getActivity(), 10), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        genreAdapter = new CategoryAdapter(getContext(), genres, "genre");
        recyclerView.setAdapter(genreAdapter);
        // Created before loadGenres runs, because loadGenres reads the URL from it.
        appSettings = new AppSettings();

        // The shimmer runs until a request callback or the offline branch below stops it.
        shimmerLayout.startShimmer();

        ConnectionChecker connectionChecker = new ConnectionChecker(getContext());
        if (connectionChecker.isConnected()) {
            loadGenres();
        } else {
            // With no connection no request is made, so the shimmer is stopped here and the
            // message is shown in the empty state.
            messageText.setText(getString(R.string.no_connection));
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and notifying before the reload removes the old tiles, so the
                // new response doesn't add to them.
                emptyStateLayout.setVisibility(View.GONE);
                recyclerView.removeAllViews();
                genres.clear();
                genreAdapter.notifyDataSetChanged();

                ConnectionChecker connectionChecker = new ConnectionChecker(getContext());
                if (connectionChecker.isConnected()) {
                    loadGenres();
                } else {
                    messageText.setText(GenreListFragment.this.getString(R.string.no_connection));
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    emptyStateLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The banner is requested after the list setup, whether or not the device is online.
        showAdBanner();
    }
}
