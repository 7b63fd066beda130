/*
 * Builds the home tab as a vertical list of genre rows filled by one asynchronous
 * HomeContentService call, with two optional image banners read from PrefHelper. The list and its
 * GenreAdapter2 are set up first with an empty sections list, and both banners are shown or left
 * hidden before the request is sent. The request carries the secret key and the stored user id.
 * When the answer arrives, its rows are appended and the adapter is refreshed. Success and failure
 * both end in showEmpty, which decides whether the no-connection message appears.
 */
package com.talneren.Kidkat.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.talneren.Kidkat.ApiConfig;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.adapter.GenreAdapter2;
import com.talneren.Kidkat.model.Section;
import com.talneren.Kidkat.model.home.HomeResponse;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.HomeContentService;
import com.talneren.Kidkat.utils.PrefHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home tab: one row of titles per genre, each with a see-all button, between the config's main
 * and bottom banners.
 */
public class FirstTabFragment extends Fragment {
    /**
     * Filled only from the home call's answer; while it stays empty, showEmpty treats the load as
     * failed.
     */
    private final List<Section> sections = new ArrayList<>();
    private GenreAdapter2 adapter;
    private TextView messageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageText = view.findViewById(R.id.messageText);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GenreAdapter2(getContext(), sections);
        recyclerView.setAdapter(adapter);
        showBanner(view.findViewById(R.id.mainBannerContainer), view.findViewById(R.id.mainBannerImage),
                PrefHelper.getMyBannerMainEnabled(getContext()), PrefHelper.getMyBannerMainData(getContext()));
        showBanner(view.findViewById(R.id.downBannerContainer), view.findViewById(R.id.downBannerImage),
                PrefHelper.getMyBannerMainDownEnabled(getContext()), PrefHelper.getMyBannerMainDownData(getContext()));
        ApiClientFactory.getClient().create(HomeContentService.class)
                .getHomeContent(ApiConfig.getSecretKey(), PrefHelper.getUserId(requireContext()))
                .enqueue(new Callback<HomeResponse>() {
                    @Override
                    public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                        // Any other status code, or a 200 with no body, adds nothing, so the list
                        // stays as it was.
                        if (response.code() == 200 && response.body() != null) {
                            // The rows go into sections, the list the adapter was built with, and
                            // notifyDataSetChanged asks the adapter to rebind them.
                            sections.addAll(response.body().getSections());
                            adapter.notifyDataSetChanged();
                        }
                        // Called after a success as well, so an answer with no sections also shows
                        // the no-connection message.
                        showEmpty();
                    }

                    @Override
                    public void onFailure(Call<HomeResponse> call, Throwable t) {
                        showEmpty();
                    }
                });
    }

    /**
     * A config banner, "image#width#height#link" with the size in pixels, as the films tab shows
     * its own: only when enabled is "1" and the account is not ads-free, hidden when the data is
     * malformed.
     */
    private void showBanner(View container, ImageView image, String enabled, String data) {
        // Failing to read the account state counts as not ads-free, so the banner can still show.
        boolean isAdsFree;
        try {
            isAdsFree = PrefHelper.isAccountActive(getContext());
        } catch (Exception e) {
            isAdsFree = false;
        }
        // Only the exact text "1" enables the banner; any other value, or an ads-free account,
        // leaves the container as the layout set it.
        if (!enabled.equals("1") || isAdsFree) {
            return;
        }
        // For "banner.jpg#720#240#page", parts[0] is loaded into the image, the size becomes 720
        // by 240 pixels and "page" is opened on click. Too few parts or a non-numeric size throws,
        // and the container is hidden again.
        try {
            container.setVisibility(View.VISIBLE);
            final String[] parts = data.split("#");
            Picasso.get().load(parts[0]).into(image);
            image.getLayoutParams().width = Integer.parseInt(parts[1]);
            image.getLayoutParams().height = Integer.parseInt(parts[2]);
            image.requestLayout();
            image.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parts[3]));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tries Chrome first. If Chrome is missing, the package is cleared and a chooser
                // lets any browser open the link.
                intent.setPackage("com.android.chrome");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent.setPackage(null);
                    startActivity(Intent.createChooser(intent, "Select Browser"));
                }
            });
        } catch (Exception e) {
            container.setVisibility(View.GONE);
        }
    }

    private void showEmpty() {
        // isAdded stops a late callback from touching the view after the fragment has been
        // detached.
        if (sections.isEmpty() && isAdded()) {
            messageText.setText(R.string.internet_no_connection);
            messageText.setVisibility(View.VISIBLE);
        }
    }
}
