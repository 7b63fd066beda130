/*
 * Checks the movies tab's paged grid, its error and offline states, and its configurable image
 * banner under Robolectric against a local TestServer. Tests open the main screen, pick tab or
 * drawer entry 1, then wait on the adapter count or a view's visibility because pages load
 * asynchronously. Paging is seen as five items on the first page and seven after scrolling to the
 * end, with a pull to refresh dropping back to five. Several tests point ApiConfig.apiBaseUrl at a
 * failing path, so reset restores the working server after each test. Banner data comes from the
 * "appConfig" store as '#'-separated image, width, height and an optional link.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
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
public class MoviesFragmentTest {

    @After
    public void reset() {
        // apiBaseUrl is static and some tests break it deliberately; restoring it here keeps later
        // tests from inheriting the failing path.
        TestServer.use();
    }

    @Test
    public void movieTabShowsTheFirstPageAsCards() {
        MainActivity activity = main();
        Fragment movies = tab(activity, 1);
        RecyclerView list = list(movies.getView(), R.id.recycler_view, 5);
        // Showing the movies tab is expected to switch the activity title to that tab's label.
        assertEquals("فیلم ها", activity.getTitle().toString());
        assertEquals(5, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("جشن تولد", text(first, R.id.title));
        assertEquals("IMDB: 5.9", text(first, R.id.rating));
        assertEquals("2023-04-05", text(first, R.id.year));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingStartsOver() throws Exception {
        Fragment movies = tab(main(), 1);
        RecyclerView list = list(movies.getView(), R.id.recycler_view, 5);
        scrollToEnd(list);
        // The second page adds two items, so a count of 7 shows it arrived; the paging spinner
        // must then be hidden.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(View.GONE, movies.getView().findViewById(R.id.progressBar).getVisibility());
        // A pull must reset the list to the first page's five items instead of appending, and
        // paging must work again afterwards.
        pull(movies.getView().findViewById(R.id.swipeRefresh));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 5);
        scrollToEnd(list);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 7);
        // Index 6 is the last item of the reloaded second page, showing it was appended after the
        // refreshed first page.
        assertEquals("ستاره دنباله‌دار", text(row(list, 6), R.id.title));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        Fragment movies = tab(main(), 1);
        RecyclerView list = list(movies.getView(), R.id.recycler_view, 5);
        // Changing the base URL after the first page has loaded makes only the next-page request
        // fail.
        ApiConfig.apiBaseUrl = TestServer.get().baseUrl() + "/none/api/";
        scrollToEnd(list);
        View progress = movies.getView().findViewById(R.id.progressBar);
        // A hidden spinner shows the failed request has finished; after the server is restored a
        // drag must ask for the same page again and reach 7.
        TestServer.waitFor(() -> progress.getVisibility() == View.GONE);
        TestServer.use();
        drag(list);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 7);
    }

    @Test
    public void draggingTheGridWhileTheFirstPageLoadsAsksForNoOtherPage() throws Exception {
        MainActivity activity = main();
        // While the first page is still loading, a drag must not start another page request, so
        // the paging spinner stays hidden.
        try (java.net.ServerSocket silent = silentApi()) {
            View root = tab(activity, 1).getView();
            drag(root.findViewById(R.id.recycler_view));
            assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "large-land")
    public void aLargeLandscapeScreenGetsSevenColumns() {
        RecyclerView list = tab(main(), 1).getView().findViewById(R.id.recycler_view);
        assertEquals(7, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void offlineShowsTheNoConnectionMessage() {
        MainActivity activity = main();
        // Going offline after the main screen is built but before the tab is opened makes the
        // fragment's first load see no connection.
        offline();
        Fragment movies = drawer(activity, 1);
        assertEquals(View.VISIBLE, movies.getView().findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(activity.getString(R.string.internet_no_connection), text(movies.getView(), R.id.messageText));
        // An offline tab keeps an empty adapter rather than no adapter, so the count reads 0.
        assertEquals(0, ((RecyclerView) movies.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedFirstPageShowsTheEmptyLayout() {
        MainActivity activity = main();
        // Breaking the URL before the tab opens makes the first page fail; once the empty layout
        // shows, the shimmer placeholder must be hidden.
        ApiConfig.apiBaseUrl = TestServer.get().baseUrl() + "/none/api/";
        Fragment movies = tab(activity, 1);
        View empty = movies.getView().findViewById(R.id.emptyLayout);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, movies.getView().findViewById(R.id.shimmerLayout).getVisibility());
    }

    @Test
    public void theImageBannerShowsAtItsSizeAndOpensItsLink() {
        MainActivity activity = main();
        activity.getSharedPreferences("appConfig", 0).edit().putString("MyBannerMoviesEnabled", "1")
                .putString("MyBannerMoviesData", TestServer.get().baseUrl() + "/images/banner.png#320#50#http://example.com/").commit();
        Fragment movies = tab(activity, 1);
        View image = movies.getView().findViewById(R.id.adImage);
        assertEquals(View.VISIBLE, movies.getView().findViewById(R.id.adContainer).getVisibility());
        assertEquals(320, image.getLayoutParams().width);
        assertEquals(50, image.getLayoutParams().height);
        tap(image);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/", intent.getDataString());
        // The link is opened with an explicit package set on the view intent.
        assertEquals("com.android.chrome", intent.getPackage());
    }

    @Test
    public void aBannerWithoutALinkOpensNothingWhenTapped() {
        MainActivity activity = main();
        activity.getSharedPreferences("appConfig", 0).edit().putString("MyBannerMoviesEnabled", "1")
                .putString("MyBannerMoviesData", TestServer.get().baseUrl() + "/images/banner.png#320#50").commit();
        Fragment movies = tab(activity, 1);
        assertEquals(View.VISIBLE, movies.getView().findViewById(R.id.adContainer).getVisibility());
        tap(movies.getView().findViewById(R.id.adImage));
        assertNull(started());
    }

    @Test
    public void brokenBannerDataHidesTheBanner() {
        MainActivity activity = main();
        activity.getSharedPreferences("appConfig", 0).edit().putString("MyBannerMoviesEnabled", "1")
                .putString("MyBannerMoviesData", "only-an-image").commit();
        Fragment movies = tab(activity, 1);
        assertEquals(View.GONE, movies.getView().findViewById(R.id.adContainer).getVisibility());
        assertNull(started());
    }
}
