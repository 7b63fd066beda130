/*
 * Tests the episode lists of a series on the details screen under Robolectric, using the
 * DetailsScreen helpers. Each test opens series "21", reaches an episode row through the season
 * list and that season's own episodes list, acts on a button or the whole row, and then checks the
 * player's current media item, a dialog or the next started activity. The screen's controller and
 * the player live in static fields, so every test shares them and the @After method must close
 * both. One test builds DetailsActivity2 directly and changes ApiConfig.secondCode only for the
 * length of that test.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.DetailsScreen.*;
import static com.talneren.Kidkat.MovieAdapterTest.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import android.content.Intent;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The episodes of a series on the details screen. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeAdapterTest {

    /**
     * Runs after each test, whether it passed or not. destroy() needs DetailsScreen.controller,
     * which is set either by open() or by the DetailsActivity2 test. The player is a static field,
     * so it is released and nulled here; otherwise it would outlive this test and the next test's
     * playing() could read this title's item.
     */
    @After
    public void close() {
        destroy();
        if (DetailsActivity2.player != null) {
            DetailsActivity2.player.release();
            DetailsActivity2.player = null;
        }
    }

    /**
     * The season row is found first and its nested episodes list second, and DetailsScreen.row
     * scrolls and lays out each level. For example, episode(1, 0) is the first episode of the
     * second season, which is the row the first test taps.
     */
    private static View episode(int season, int pos) {
        RecyclerView seasons = controller.get().findViewById(R.id.relatedSeasons);
        return row(row(seasons, season), R.id.episodes, pos);
    }

    /**
     * Opening the screen plays s1e1 with no tap at all, and only that row shows play_status.
     * Watch_Button on the second row switches to s1e2 and sets that row's status text. tap() on a
     * second-season row, which goes through the ripple's child when the row is a
     * MaterialRippleLayout, switches the season as well.
     */
    @Test
    public void firstEpisodePlaysOnOpenAndTapsSwitchEpisodes() {
        open("tvseries", "21");
        View first = episode(0, 0);
        assertEquals(media("21-s1e1.mp4"), playing());
        assertEquals("قسمت : قسمت ۱", text(first, R.id.Episode_Title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.play_status).getVisibility());

        View second = episode(0, 1);
        second.findViewById(R.id.Watch_Button).performClick();
        assertEquals(media("21-s1e2.mp4"), playing());
        assertEquals("در حال پخش", text(second, R.id.play_status));

        tap(episode(1, 0));
        assertEquals(media("21-s2e1.mp4"), playing());
    }

    /**
     * Binding swaps the holders so that holder one shows position 1 and holder two shows position
     * 0. While s1e1 plays, only the view now bound to position 0 (second) may show play_status, so
     * the status must follow the bound position and not the holder.
     */
    @Test
    public void recycledRowsShowOnlyThePlayingEpisodeAsPlaying() {
        open("tvseries", "21");
        RecyclerView list = row(controller.get().findViewById(R.id.relatedSeasons), 0).findViewById(R.id.episodes);
        View first = row(list, 0), second = row(list, 1);
        RecyclerView.ViewHolder one = list.getChildViewHolder(first), two = list.getChildViewHolder(second);
        // The list recycles the rows' holders for each other's episodes.
        list.getAdapter().bindViewHolder(one, 1);
        list.getAdapter().bindViewHolder(two, 0);
        assertEquals(View.GONE, first.findViewById(R.id.play_status).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.play_status).getVisibility());

        // Clicking the button on the view that is now bound to position 1 must play s1e2 and move
        // the status from second to first.
        first.findViewById(R.id.Watch_Button).performClick();
        assertEquals(media("21-s1e2.mp4"), playing());
        assertEquals(View.VISIBLE, first.findViewById(R.id.play_status).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.play_status).getVisibility());
    }

    /**
     * open() only builds DetailsActivity, so this test builds DetailsActivity2 itself with the
     * same extras. ApiConfig.secondCode is "1" only inside try, and finally puts back "2" even
     * when an assertion fails, so later tests never see "1".
     */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void episodesPlayInEitherDetailsScreen() {
        ApiConfig.secondCode = "1";
        try {
            TestServer.use();
            Intent intent = new Intent(app(), DetailsActivity2.class).putExtra("vType", "tvseries").putExtra("id", "21");
            org.robolectric.android.controller.ActivityController host = Robolectric.buildActivity(DetailsActivity2.class, intent).setup();
            // The raw controller is stored in the shared field so that @After's destroy() also
            // closes this screen; the raw type is why the unchecked warnings are suppressed.
            controller = host;
            DetailsActivity2 a = (DetailsActivity2) host.get();
            RecyclerView seasons = a.findViewById(R.id.relatedSeasons);
            // This is the same wait that open() does for a series: the seasons list must have an
            // adapter with at least one row before row() can reach it.
            TestServer.waitFor(() -> seasons.getAdapter() != null && seasons.getAdapter().getItemCount() > 0);
            row(row(seasons, 0), R.id.episodes, 1).findViewById(R.id.Watch_Button).performClick();
            assertEquals(media("21-s1e2.mp4"), playing());
        } finally {
            ApiConfig.secondCode = "2";
        }
    }

    /**
     * With no stored download choice, the first download shows a dialog. Its positive button must
     * start a view of a store page; started() takes the activity's next started intent and falls
     * back to the application's.
     */
    @Test
    public void firstDownloadSuggestsMjDownloaderFromTheStore() {
        open("tvseries", "21");
        episode(0, 1).findViewById(R.id.Download_Button).performClick();
        assertTrue(dialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(started().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    /**
     * "other" stored under "userdownloadchoice" in the "push" preferences skips the suggestion
     * dialog. The filename pattern needs "21-s1e2", then at least one more character, then ".mp4".
     */
    @Test
    public void laterDownloadGoesToTheChooser() {
        app().getSharedPreferences("push", 0).edit().putString("userdownloadchoice", "other").commit();
        open("tvseries", "21");
        episode(0, 1).findViewById(R.id.Download_Button).performClick();
        android.content.Intent link = chosen();
        assertEquals(media("21-s1e2.mp4"), link.getData());
        assertTrue(link.getStringExtra("filename").matches("21-s1e2.+\\.mp4"));
        assertEquals("tvseries", link.getStringExtra("type"));
    }

    /**
     * With DownloadTvseriesPaid set to "1", a download by a guest goes to LoginActivity. Once
     * logged in with an inactive subscription in the "auth" preferences, the same button goes to
     * PurchasePlanActivity. The row is fetched again after login, so it is re-bound before the
     * second click.
     */
    @Test
    public void paidDownloadNeedsLoginAndAPlan() {
        setConfig("DownloadTvseriesPaid", "1");
        open("tvseries", "21");
        episode(0, 0).findViewById(R.id.Download_Button).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        login("1");
        app().getSharedPreferences("auth", 0).edit().putString("subscription", "{\"status\":\"inactive\"}").commit();
        episode(0, 0).findViewById(R.id.Download_Button).performClick();
        assertEquals(PurchasePlanActivity.class.getName(), started().getComponent().getClassName());
    }
}
