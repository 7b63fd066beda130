/*
 * Tests the genres section, which is entry 4 of the guest drawer, as a grid of at least four genre
 * cards. One test opens a card and refreshes the grid, and the others cover a failed load, a load
 * that fails after the section is left, no network, and the AdMob banner. Tests change
 * ApiConfig.apiBaseUrl, the connectivity shadow or AppSettings.bannerAdStatus, so @After puts
 * bannerAdStatus back to "0" and calls TestServer.use().
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talneren.Kidkat.utils.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The genres section of the drawer: a grid of genre cards. */
@RunWith(RobolectricTestRunner.class)
public class GenreListFragmentTest {

    @After
    public void reset() {
        AppSettings.bannerAdStatus = "0";
        TestServer.use();
    }

    /**
     * The second card (position 1) must open ItemMovieActivity with id "2", its title and type
     * "genre". pull() calls the refresh listener directly, and the grid must come back with four
     * cards and no empty state.
     */
    @Test
    public void genreCardsOpenTheirTitles() throws Exception {
        MainActivity activity = main();
        Fragment genres = drawer(activity, 4);
        RecyclerView grid = list(genres.getView(), R.id.recycleView, 4);
        assertEquals("دسته بندی ها", activity.getTitle().toString());
        assertEquals("کمدی", text(row(grid, 1), R.id.title));
        tap(row(grid, 1).findViewById(R.id.card));
        Intent intent = started();
        assertEquals(ItemMovieActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("کمدی", intent.getStringExtra("title"));
        assertEquals("genre", intent.getStringExtra("type"));
        pull(genres.getView().findViewById(R.id.swiperefresh));
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, genres.getView().findViewById(R.id.empty_state).getVisibility());
    }

    /**
     * A broken apiBaseUrl must end with the empty state shown and an error_try_again dialog.
     */
    @Test
    public void aFailedLoadShowsAnErrorAndTheEmptyState() {
        MainActivity activity = main();
        ApiConfig.apiBaseUrl = TestServer.get().baseUrl() + "/none/api/";
        View empty = drawer(activity, 4).getView().findViewById(R.id.empty_state);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_try_again), dialogMessage());
    }

    /**
     * The section starts loading from a socket that never answers, and entry 1 replaces it while
     * the socket is still open. try-with-resources closes the socket only after that, so the
     * failure reaches a section that has already been left, and its shimmer must still end up
     * hidden.
     */
    @Test
    public void aLoadThatFailsAfterLeavingTheSectionIsDropped() throws Exception {
        MainActivity activity = main();
        View root;
        try (java.net.ServerSocket silent = silentApi()) {
            root = drawer(activity, 4).getView();
            drawer(activity, 1);
        }
        TestServer.waitFor(() -> root.findViewById(R.id.shimmer_loading).getVisibility() == View.GONE);
    }

    /**
     * The active network is cleared before entry 4 is tapped, so the section shows the
     * no_connection message in its empty state.
     */
    @Test
    public void offlineShowsTheNoConnectionMessage() {
        MainActivity activity = main();
        offline();
        Fragment genres = drawer(activity, 4);
        assertEquals(View.VISIBLE, genres.getView().findViewById(R.id.empty_state).getVisibility());
        assertEquals(activity.getString(R.string.no_connection), text(genres.getView(), R.id.message));
    }

    /**
     * bannerAdStatus is set after main() but before the section opens, and an AdView must then be
     * the first child of adContainer.
     */
    @Test
    public void theBannerSettingAddsAnAdMobBanner() {
        MainActivity activity = main();
        AppSettings.bannerAdStatus = "1";
        ViewGroup banner = drawer(activity, 4).getView().findViewById(R.id.adContainer);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
