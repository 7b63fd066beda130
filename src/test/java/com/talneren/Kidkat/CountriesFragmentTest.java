/*
 * Checks that the countries screen opened from the drawer lists the countries held in the static
 * AppConfig.countries, and shows a message when there are none. The field is static and shared
 * across tests, so reset sets it to null before each test. The first test assigns the list after
 * main() builds the activity and before drawer(activity, 5) returns the fragment.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.ListScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talneren.Kidkat.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The countries section of the drawer, filled from the countries of the server config. */
@RunWith(RobolectricTestRunner.class)
public class CountriesFragmentTest {

    @Before
    public void reset() {
        AppConfig.countries = null;
    }

    @Test
    public void countryCardsOpenTheirTitles() {
        MainActivity activity = main();
        // Two countries are parsed with Gson into CountrySummary objects. The second, with id "3",
        // is the row tapped below, so the intent must carry "3".
        AppConfig.countries = new Gson().fromJson("[{\"id\":\"1\",\"name\":\"ایران\"},{\"id\":\"3\",\"name\":\"ژاپن\"}]",
                new TypeToken<java.util.List<com.talneren.Kidkat.model.summary.CountrySummary>>() { }.getType());
        Fragment countries = drawer(activity, 5);
        RecyclerView grid = list(countries.getView(), R.id.recycler_view, 2);
        // With a non-empty list, messageText is hidden.
        assertEquals(View.GONE, countries.getView().findViewById(R.id.messageText).getVisibility());
        assertEquals("ژاپن", text(row(grid, 1), R.id.card_title));
        // The tap goes to the card's item container, not to its title view.
        tap(row(grid, 1).findViewById(R.id.linear_items_container));
        Intent intent = started();
        assertEquals(ItemMovieActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));
        assertEquals("country", intent.getStringExtra("type"));
    }

    @Test
    public void noCountriesShowsTheMessage() {
        // AppConfig.countries is still null from reset, so the fragment shows messageText instead
        // of cards.
        Fragment countries = drawer(main(), 5);
        assertEquals(View.VISIBLE, countries.getView().findViewById(R.id.messageText).getVisibility());
    }
}
