/*
 * Tests the home tab, which is bottom tab 0 of MainActivity, through the ListScreens helpers.
 * home() waits for at least four genre rows, and firstRow() waits for at least seven cards in the
 * first row, so that card index 4 exists. Each test then checks row or card text, the intent that
 * ListScreens.started() takes from the application, the summary dialog or the banner views. main()
 * starts every test with TestServer.use() and a cleared started-activity queue, and @After calls
 * it once more after the test.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.pawelkleczkowski.customgauge.CustomGauge;

/** The home tab: one row of titles per genre (GenreAdapter2 rows of MovieListAdapter cards), between the config's banners. */
@RunWith(RobolectricTestRunner.class)
public class FirstTabFragmentTest {

    /**
     * aFailedLoadShowsTheMessage changes ApiConfig.restApiBaseUrl during its run, and this call
     * follows every test whatever its outcome.
     */
    @After
    public void reset() {
        TestServer.use();
    }

    /**
     * Tab 0 is the home fragment. Its recycler_view holds one row per genre and must reach four
     * rows before any row is read.
     */
    private RecyclerView home() {
        return list(tab(main(), 0).getView(), R.id.recycler_view, 4);
    }

    /**
     * Seven cards are awaited because tappingATitleOpensItsDetailsUnlessTheSessionEnded taps card
     * 4 and ItemMovie-style checks need the row fully loaded.
     */
    private RecyclerView firstRow(RecyclerView rows) {
        return list(row(rows, 0), R.id.recycler_genre, 7);
    }

    /**
     * See-all on a genre row must open ItemMovieActivity with type "genre", that genre's id ("1")
     * and the row's own title as extras.
     */
    @Test
    public void rowsShowEachGenreAndSeeAllOpensIt() {
        RecyclerView rows = home();
        View row = row(rows, 0);
        assertEquals("ماجراجویی", text(row, R.id.textview_genre_title));
        View card = row(firstRow(rows), 0);
        assertEquals("ماجرای جنگل", text(card, R.id.textview_movie_title));
        assertEquals("IMDB: 7.4", text(card, R.id.imbd_view));
        tap(row.findViewById(R.id.button_see_all));
        Intent intent = started();
        assertEquals(ItemMovieActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("ماجراجویی", intent.getStringExtra("title"));
        assertEquals("genre", intent.getStringExtra("type"));
    }

    /**
     * Card 4 is a series with id "22", and card 0's details_container opens details too. Once
     * "sesstionstate" is false in the "push" preferences, with the key spelled exactly as written,
     * a tap starts nothing, so started() returns null.
     */
    @Test
    public void tappingATitleOpensItsDetailsUnlessTheSessionEnded() {
        RecyclerView cards = firstRow(home());
        tap(row(cards, 4));
        Intent intent = started();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tvseries", intent.getStringExtra("vType"));
        assertEquals("22", intent.getStringExtra("id"));
        tap(row(cards, 0).findViewById(R.id.details_container));
        assertOpens(DetailsActivity.class, "id", "1");
        cards.getContext().getSharedPreferences("push", 0).edit().putBoolean("sesstionstate", false).commit();
        tap(row(cards, 0));
        assertNull(started());
    }

    /**
     * A long press opens the summary dialog. The gauge holds 7 for the 7.4 rating shown as text.
     * Share starts a chooser, and both watch-now and download open DetailsActivity for this movie.
     */
    @Test
    public void longPressShowsTheSummaryAndItsButtonsWork() {
        RecyclerView cards = firstRow(home());
        press(row(cards, 0));
        View dialog = dialog().getWindow().getDecorView();
        assertTrue(dialog().isShowing());
        assertEquals("ماجرای جنگل", text(dialog, R.id.dialog_movie_genre));
        assertEquals("7.4", text(dialog, R.id.dialog_rating));
        assertEquals("2021-03-10", text(dialog, R.id.dialog_release_date));
        assertEquals(7, ((CustomGauge) dialog.findViewById(R.id.gauge3)).getValue());
        tap(dialog.findViewById(R.id.img_share));
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        tap(dialog.findViewById(R.id.img_watch_now));
        assertOpens(DetailsActivity.class, "vType", "movie");
        tap(dialog.findViewById(R.id.img_download));
        assertOpens(DetailsActivity.class, "id", "1");
    }

    /**
     * The banner settings are written after main() but before tab 0 is tapped. Only the main
     * banner is enabled, and the image height of 50 checked below matches the third #-separated
     * field of its data.
     */
    @Test
    public void theMainBannerShowsAndOpensItsLinkWhileTheDownBannerIsOff() {
        MainActivity activity = main();
        activity.getSharedPreferences("appConfig", 0).edit().putString("MyBannerMainEnabled", "1")
                .putString("MyBannerMainData", TestServer.get().baseUrl() + "/images/banner.png#320#50#http://example.com/home")
                .putString("MyBannerMainDownEnabled", "0")
                .putString("MyBannerMainDownData", TestServer.get().baseUrl() + "/images/banner.png#320#50#http://example.com/down").commit();
        View home = tab(activity, 0).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.mainBannerContainer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.downBannerContainer).getVisibility());
        ImageView image = home.findViewById(R.id.mainBannerImage);
        assertEquals(50, image.getLayoutParams().height);
        // The image and the sections load here, so that neither lands in the next test's set-up.
        TestServer.waitFor(() -> image.getDrawable() != null);
        list(home, R.id.recycler_view, 4);
        tap(image);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/home", intent.getDataString());
    }

    /**
     * restApiBaseUrl is set before tab 0 is tapped, so the home load goes to a path the server
     * does not serve, and the test passes once messageText becomes visible.
     */
    @Test
    public void aFailedLoadShowsTheMessage() {
        MainActivity activity = main();
        ApiConfig.restApiBaseUrl = TestServer.get().baseUrl() + "/none/rest-api/";
        Fragment home = tab(activity, 0);
        View message = home.getView().findViewById(R.id.messageText);
        TestServer.waitFor(() -> message.getVisibility() == View.VISIBLE);
    }
}
