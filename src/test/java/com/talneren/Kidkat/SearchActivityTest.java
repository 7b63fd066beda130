/*
 * Tests the search screen as reached from the main screen. open fires the main screen's search
 * action and builds the activity from the intent it started. search types a query and taps the
 * button. Results from the test server fill two lists, titles and channels, and a tapped row opens
 * details with vType and id extras. Other tests cover a blank query, no matches, a failing server
 * and the search banner driven by appConfig preferences. reset runs after each test because one
 * test rewrites the static API base URL.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search, opened from the main screen's search action. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void reset() {
        TestServer.use();
    }

    private SearchActivity open() {
        main().openSearch();
        Intent intent = started();
        // Fails early if the search action opened some other screen.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private SearchActivity search(String query) {
        return search(open(), query);
    }

    private SearchActivity search(SearchActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.search_field)).setText(query);
        tap(activity.findViewById(R.id.search_button));
        return activity;
    }

    @Test
    public void titlesFoundOpenTheirDetails() {
        SearchActivity activity = search("کوچ");
        RecyclerView videos = list(activity.getWindow().getDecorView(), R.id.video_results, 4);
        assertEquals("خرگوش کوچک", text(row(videos, 0), R.id.titleText));
        assertEquals("IMDB: 6.8", text(row(videos, 0), R.id.ratingText));
        tap(row(videos, 1));
        Intent intent = started();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The second title row is a series, so vType and id come from that item.
        assertEquals("tvseries", intent.getStringExtra("vType"));
        assertEquals("26", intent.getStringExtra("id"));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void channelsFoundOpenAsLiveTv() {
        SearchActivity activity = search("شبکه");
        RecyclerView channels = list(activity.getWindow().getDecorView(), R.id.channel_results, 3);
        assertEquals("شبکه دانش", text(row(channels, 2), R.id.textview_movie_title));
        tap(row(channels, 2));
        Intent intent = started();
        // Channel rows are sent with vType tv rather than a title's type.
        assertEquals("tv", intent.getStringExtra("vType"));
        assertEquals("3", intent.getStringExtra("id"));
    }

    @Test
    public void nothingFoundShowsTheMessage() {
        View empty = search("zzz").findViewById(R.id.empty_text);
        // No match shows as empty_text turning visible once the answer arrives, so it is polled.
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyQueryIsAskedForAndSendsNothing() {
        // A query of only spaces counts as empty: no screen starts and the result list stays at
        // zero rows.
        SearchActivity activity = search("  ");
        assertEquals("عبارتی برای جستجو وارد کنید", dialogMessage());
        assertNull(started());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.video_results)).getAdapter().getItemCount());
    }

    @Test
    public void searchBannerShowsAndOpensItsLinkAndBadDataHidesIt() {
        android.content.SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("appConfig", 0);
        // The banner data is split on #: an image address, two numbers and a link. The 60 shows up
        // as the image's layout height, and a tap opens the link in one fixed browser package.
        config.edit().putString("MyBannerSearchEnabled", "1")
                .putString("MyBannerSearchData", TestServer.get().baseUrl() + "/images/banner.png#300#60#https://example.com/s").commit();
        SearchActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adContainer).getVisibility());
        assertEquals(60, activity.findViewById(R.id.adImage).getLayoutParams().height);
        activity.findViewById(R.id.adImage).performClick();
        Intent link = started();
        assertEquals("https://example.com/s", link.getDataString());
        assertEquals("com.android.chrome", link.getPackage());

        // Data with too few #-separated fields hides the banner instead of failing.
        config.edit().putString("MyBannerSearchData", "short#1").commit();
        assertEquals(View.GONE, open().findViewById(R.id.adContainer).getVisibility());
        config.edit().putString("MyBannerSearchEnabled", "0").commit();
    }

    @Test
    public void aServerErrorShowsAnError() {
        SearchActivity activity = open();
        // The base URL is changed after the screen is open, so only the search request hits the
        // missing path.
        ApiConfig.restApiBaseUrl = TestServer.get().baseUrl() + "/none/rest-api/";
        search(activity, "کوچ");
        // The error dialog appears asynchronously, so the wait also requires its message view to
        // exist before it is read.
        TestServer.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(android.R.id.message) != null);
        assertEquals(activity.getString(R.string.request_failed), dialogMessage());
    }
}
