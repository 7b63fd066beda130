/*
 * Checks the live-TV tab of the main screen: channel groups from the test server, each group row
 * holding its own list of channels. It also covers tapping through to details, pull to refresh, a
 * server error, offline mode and the optional ad banner. reset clears the static banner flag and
 * points the app back at the test server, since tests change both statics.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The live-TV tab: channel groups, each a row of channels. */
@RunWith(RobolectricTestRunner.class)
public class SeriesFragmentTest {

    @After
    public void reset() {
        AppSettings.liveTvBannerStatus = "0";
        TestServer.use();
    }

    @Test
    public void liveTabShowsGroupsOfChannelsAndOpensAChannel() throws Exception {
        MainActivity activity = main();
        // Both tab 4 and drawer entry 3 reach this fragment in these tests.
        Fragment live = tab(activity, 4);
        RecyclerView groups = list(live.getView(), R.id.recycler_view, 2);
        assertEquals("تلویزیون زنده", activity.getTitle().toString());
        View first = row(groups, 0);
        assertEquals("کودک", text(first, R.id.textview_genre_title));
        // Groups on this tab show no see-all button.
        assertEquals(View.GONE, first.findViewById(R.id.button_see_all).getVisibility());
        RecyclerView channels = first.findViewById(R.id.recycler_genre);
        assertEquals(2, channels.getAdapter().getItemCount());
        assertEquals("شبکه نهال", text(row(channels, 1), R.id.title));
        tap(row(channels, 1).findViewById(R.id.card));
        assertOpens(DetailsActivity.class, "id", "2");
        // After the refresh settles, the count is still 2 rather than 4, so a reload replaces the
        // groups instead of appending them.
        pull(live.getView().findViewById(R.id.swipeRefresh));
        TestServer.waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) live.getView().findViewById(R.id.swipeRefresh)).isRefreshing());
        assertEquals(2, groups.getAdapter().getItemCount());
    }

    @Test
    public void aServerErrorShowsAMessage() {
        MainActivity activity = main();
        // The base URL is broken before the fragment opens, so its first load fails and shows a
        // dialog.
        ApiConfig.restApiBaseUrl = TestServer.get().baseUrl() + "/none/rest-api/";
        drawer(activity, 3);
        TestServer.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(android.R.id.message) != null);
        assertEquals("Something went wrong...", dialogMessage());
    }

    @Test
    public void offlineShowsTheNoConnectionMessage() {
        MainActivity activity = main();
        offline();
        Fragment live = drawer(activity, 3);
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(activity.getString(R.string.internet_no_connection), text(live.getView(), R.id.messageText));
    }

    @Test
    public void theAdMobSettingAddsABanner() {
        MainActivity activity = main();
        // The static flag is set before tab() opens the fragment, and the first child of
        // bannerContainer must then be an AdView.
        AppSettings.liveTvBannerStatus = "1";
        ViewGroup banner = tab(activity, 4).getView().findViewById(R.id.bannerContainer);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
