/*
 * Exercises the series tab of the main screen through the ListScreens helpers: paging by
 * scrolling, pull-to-refresh, opening a row, retrying a failed page, the grid's column count,
 * offline and failure messages, and the banner read from stored settings. Several tests point
 * ApiConfig.apiBaseUrl at a path with nothing behind it to make a request fail, and the @After
 * step sets every address back so the next test starts from the test server's values. Tab and
 * drawer index 2 is the series screen, and the list helper is given 5 as the expected first-page
 * size.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.ListScreens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TvSeriesFragmentTest {

    @After
    public void reset() {
        // Runs after every test because several overwrite apiBaseUrl; without it a later test
        // would keep the broken address.
        TestServer.use();
    }

    @Test
    public void seriesTabPagesThroughTheSeriesAndOpensOne() throws Exception {
        MainActivity activity = main();
        Fragment series = tab(activity, 2);
        RecyclerView list = list(series.getView(), R.id.recyler_view, 5);
        assertEquals("سریال ها", activity.getTitle().toString());
        assertEquals("آشپز کوچولو", text(row(list, 0), R.id.title));
        // Reaching the end asks for the next page, which brings the count from 5 to 6; the refresh
        // then drops back to the first page's 5.
        scrollToEnd(list);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 6);
        pull(series.getView().findViewById(R.id.swipe_refresh));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 5);
        tap(row(list, 0));
        // Opening a row must pass vType "tvseries" to the details screen.
        assertOpens(DetailsActivity.class, "vType", "tvseries");
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        Fragment series = tab(main(), 2);
        RecyclerView list = list(series.getView(), R.id.recyler_view, 5);
        // Points the next-page request at a path with nothing behind it, so it fails.
        ApiConfig.apiBaseUrl = TestServer.get().baseUrl() + "/none/api/";
        scrollToEnd(list);
        View progress = series.getView().findViewById(R.id.progressBar);
        // The progress bar going away marks the failed request as finished before the good
        // addresses come back.
        TestServer.waitFor(() -> progress.getVisibility() == View.GONE);
        TestServer.use();
        // A fresh drag must ask for the failed page again rather than treat paging as done.
        drag(list);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void pullingWhileTheNextPageLoadsShowsOnlyTheFirstPage() throws Exception {
        Fragment series = tab(main(), 2);
        RecyclerView list = list(series.getView(), R.id.recyler_view, 5);
        // Reaching the last of the five first-page rows puts the list at its end, so the drag
        // starts the next page load and shows the progress bar.
        row(list, 4);
        drag(list);
        assertEquals(View.VISIBLE, series.getView().findViewById(R.id.progressBar).getVisibility());
        // The finger that pulls stops the drag's fling first, as a touch on the list does.
        list.stopScroll();
        pull(series.getView().findViewById(R.id.swipe_refresh));
        // After the refresh settles at 5, the sleep and idle give the interrupted next-page answer
        // time to arrive; the count staying at 5 shows it was not appended.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 5);
        Thread.sleep(500);
        idle();
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "small")
    public void aSmallScreenGetsTwoColumns() {
        RecyclerView list = tab(main(), 2).getView().findViewById(R.id.recyler_view);
        // The small screen qualifier must give a grid of two columns.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void offlineShowsTheNoConnectionMessage() {
        MainActivity activity = main();
        // Connectivity is cut only after the main screen is up, and the series screen is then
        // opened from the drawer, so it is that screen that finds no network.
        offline();
        Fragment series = drawer(activity, 2);
        assertEquals(View.VISIBLE, series.getView().findViewById(R.id.coordinatorLayout).getVisibility());
        assertEquals(activity.getString(R.string.oops_connect_your_internet), text(series.getView(), R.id.message_text));
    }

    @Test
    public void aFailedFirstPageShowsTheMessageLayout() {
        MainActivity activity = main();
        ApiConfig.apiBaseUrl = TestServer.get().baseUrl() + "/none/api/";
        View layout = tab(activity, 2).getView().findViewById(R.id.coordinatorLayout);
        TestServer.waitFor(() -> layout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theSeriesBannerSettingsDriveTheBanner() {
        MainActivity activity = main();
        // The banner data is a #-separated string; its third field, 60, must become the image's
        // layout height and its fourth is the link the tap opens.
        activity.getSharedPreferences("appConfig", 0).edit().putString("MyBannerMoviesEnabled", "0")
                .putString("MyBannerSeriesEnabled", "1")
                .putString("MyBannerSeriesData", TestServer.get().baseUrl() + "/images/banner.png#300#60#http://example.com/s").commit();
        Fragment series = tab(activity, 2);
        assertEquals(View.VISIBLE, series.getView().findViewById(R.id.adLayout).getVisibility());
        View image = series.getView().findViewById(R.id.adImage);
        assertEquals(60, image.getLayoutParams().height);
        tap(image);
        assertEquals("http://example.com/s", started().getDataString());
    }
}
