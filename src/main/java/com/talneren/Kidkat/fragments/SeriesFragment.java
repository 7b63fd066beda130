/*
 * Shows TV channel groups in a vertical list. loadShows asks a Retrofit service for the whole
 * list, passing the API secret key, and appends the groups to the list the adapter shows.
 * Pull-to-refresh empties that list and loads it again. When there is no connection, the empty
 * layout shows a message and no request is sent. Both callbacks stop the shimmer, spinner and
 * refresh indicator before handling the result, and a banner is loaded when a static app setting
 * enables it.
 */
package com.talneren.Kidkat.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talneren.Kidkat.ApiConfig;
import com.talneren.Kidkat.MainActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.adapter.CategoryAdapter2;
import com.talneren.Kidkat.network.model.ChannelGroup;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.TvChannelService;
import com.talneren.Kidkat.utils.AdBannerLoader;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.ConnectionChecker;
import com.talneren.Kidkat.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesFragment extends Fragment  {

    private List<ChannelGroup> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private CategoryAdapter2 adapter;
    private MainActivity activity;
    private CoordinatorLayout emptyLayout;
    private TextView messageText;
    private RelativeLayout bannerContainer;
    private ShimmerFrameLayout shimmerLayout;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is cast here, before initViews uses it for the layout manager,
        // adapter, connection checks and dialogs. A host that is not a MainActivity throws
        // ClassCastException.
        activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_categories2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getResources().getString(R.string.series));
        initViews(view);
    }


    private void initViews(View view) {
        bannerContainer = view.findViewById(R.id.bannerContainer);
        new AppSettings();

        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();

        progressBar = view.findViewById(R.id.progressBar);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        messageText = view.findViewById(R.id.messageText);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Unlike the movie grid, this list has no paging, because one call returns every group.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        //set data and list adapter
        adapter = new CategoryAdapter2(activity, items);
        recyclerView.setAdapter(adapter);

        // The first load runs only with a connection. Otherwise the shimmer stops and the
        // no-connection text is shown, and pull-to-refresh is the only way to try again.
        if (new ConnectionChecker(activity).isConnected()) {
            loadShows();
        } else {
            messageText.setText(getString(R.string.internet_no_connection));
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                emptyLayout.setVisibility(View.GONE);
                // The list is cleared before the new call, so the groups from the response replace
                // the old ones instead of adding to them.
                items.clear();
                recyclerView.removeAllViews();
                adapter.notifyDataSetChanged();
                if (new ConnectionChecker(activity).isConnected()) {
                    loadShows();
                } else {
                    messageText.setText(SeriesFragment.this.getString(R.string.internet_no_connection));
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    // With no connection no callback will stop the refresh spinner, so it is
                    // stopped here.
                    swipeRefresh.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        setupBanner();
    }


    private void loadShows() {
        // The service is created from the client factory on each load, and the call runs
        // asynchronously. The callbacks below handle its result.
        Call<List<ChannelGroup>> call = ApiClientFactory.getClient().create(TvChannelService.class)
                .getTvChannels(ApiConfig.getSecretKey());
        call.enqueue(new Callback<List<ChannelGroup>>(){

            @Override
            public void onResponse(Call<List<ChannelGroup>> call, Response<List<ChannelGroup>> response) {
                // The indicators are cleared first so they stop for successful and unsuccessful
                // statuses alike.
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                // Only status 200 adds groups. Any other status leaves the list as it was and
                // shows a generic dialog. A transport failure shows the empty layout.
                if (response.code() == 200) {
                    items.addAll(response.body());
                    adapter.notifyDataSetChanged();
                } else {
                    new DialogHelper(activity).showMessage("Something went wrong...");
                }
            }

            @Override
            public void onFailure(Call<List<ChannelGroup>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                t.printStackTrace();
                emptyLayout.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Reads the static liveTvBannerStatus flag when the views are set up. Only the exact string
     * "1" loads a banner into bannerContainer.
     */
    private void setupBanner() {
        if (AppSettings.liveTvBannerStatus.equals("1")) {
            AdBannerLoader.loadBannerAd(activity, bannerContainer);
        }
    }
}
