/*
 * Shows the countries held in AppConfig.countries as a two-column grid of cards, reusing the
 * series card adapter by copying each country into a SeriesItem. The list is built once in
 * onViewCreated, so later changes to AppConfig.countries show only after the view is created
 * again.
 */
package com.talneren.Kidkat.countries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.R;
import com.talneren.Kidkat.adapter.MovieCardAdapter2;
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.model.summary.CountrySummary;
import com.talneren.Kidkat.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries of the server config as coloured cards; a card opens that country's titles.
 */
public class CountriesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_countries, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().setTitle("کشورها");
        List<SeriesItem> countries = new ArrayList<>();
        // A null country list is treated like an empty one: the grid stays empty and the message
        // below is shown.
        if (AppConfig.countries != null) {
            for (CountrySummary country : AppConfig.countries) {
                // The country's id goes into videoId and its name into title, the two SeriesItem
                // fields set here; the "country" tag passed to the adapter marks these items as
                // countries.
                SeriesItem item = new SeriesItem();
                item.setVideoId(country.getId());
                item.setTitle(country.getName());
                countries.add(item);
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new MovieCardAdapter2(getContext(), countries, "country"));
        // The message is shown only when there are no countries at all, and hidden otherwise.
        view.findViewById(R.id.messageText).setVisibility(countries.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
