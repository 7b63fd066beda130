/*
 * Tests the visited-content screen against the Room table it reads: helpers record visits through
 * ContentHistoryManager, read rows back, open the screen once it has loaded and lay out its list
 * for row lookups. The tests cover listing and reopening visits, a title recorded by the details
 * screen, the empty note, sending a premium visitor to sign-in, clearing, back and Up navigation,
 * and how stored fields map to the arguments.
 */
package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.model.MovieDetails;
import com.talneren.Kidkat.network.model.UserProfile;
import com.talneren.Kidkat.room.ContentHistoryDB;
import com.talneren.Kidkat.room.ContentHistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ContentHistoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The stored rows, read off the main thread as Room requires. */
    private List<MovieDetails> rows() {
        // Each call opens its own connection to "Content_DB" and closes it in finally.
        ContentHistoryDB db = Room.databaseBuilder(app, ContentHistoryDB.class, "Content_DB").build();
        try {
            // The query runs on a one-thread executor and get() blocks until its rows come back.
            return Executors.newSingleThreadExecutor().submit(() -> db.getContentHistoryDao().getAll()).get();
        } catch (Exception e) {
            // Any failure of the read is turned into a test failure.
            throw new AssertionError(e);
        } finally {
            db.close();
        }
    }

    /** Records two visits as the details screen does: a movie and an animation series. */
    private void watch() {
        ContentHistoryManager history = new ContentHistoryManager(app);
        history.addContent("3", "سفر ماه", "HD", "2020", "http://127.0.0.1/p.png", "داستان", "movie", "movie");
        // Waiting after each insert keeps the two inserts in this order.
        TestServer.waitFor(() -> rows().size() == 1);
        history.addContent("23", "نینجاها", "SD", "2018", "http://127.0.0.1/s.png", "تمرین", "tvseries", "animation");
        TestServer.waitFor(() -> rows().size() == 2);
    }

    private ContentHistory open() {
        ContentHistory a = Robolectric.buildActivity(ContentHistory.class).setup().get();
        RecyclerView list = a.findViewById(R.id.myRecycler);
        // Loading is asynchronous; it is done once the list has items or the empty note is shown.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0 || a.findViewById(R.id.coordinatorLayout).getVisibility() == View.VISIBLE);
        // Measuring and laying out at 600 by 2000 pixels creates view holders, so row() can find
        // them by position.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        return a;
    }

    private static View row(ContentHistory a, int position) {
        return ((RecyclerView) a.findViewById(R.id.myRecycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsVisitsAndReopensTheTappedOne() {
        watch();
        ContentHistory a = open();
        assertEquals("بازدید شده ها", a.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, a.findViewById(R.id.coordinatorLayout).getVisibility());
        assertEquals("سفر ماه", text(row(a, 0), R.id.title));
        assertEquals("2020", text(row(a, 0), R.id.year));
        // Row 0 is the movie visit and row 1 the series visit, in the order they were recorded.
        assertEquals("فیلم", text(row(a, 0), R.id.typeLabel));
        assertEquals("سریال", text(row(a, 1), R.id.typeLabel));

        row(a, 1).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("23", details.getStringExtra("id"));
        assertEquals("tvseries", details.getStringExtra("vType"));
        // A tap also sets the static ApiConfig.contentType from the visit's last argument:
        // "animation" for row 1, then "movie" again for row 0.
        assertEquals("animation", ApiConfig.contentType);
        row(a, 0).performClick();
        assertEquals("movie", ApiConfig.contentType);
    }

    @Test
    public void aTitleOpenedOnTheDetailsScreenIsListed() {
        DetailsScreen.open("movie", "3");
        TestServer.waitFor(() -> rows().size() == 1);
        DetailsScreen.destroy();
        // The static DetailsActivity2.player is released and cleared so a later test does not find
        // it still set.
        if (DetailsActivity2.player != null) {
            DetailsActivity2.player.release();
            DetailsActivity2.player = null;
        }
        ContentHistory a = open();
        // The title comes from the server's details for id 3, not from a local addContent call.
        assertEquals("Ocean Friends", text(row(a, 0), R.id.title));
        row(a, 0).performClick();
        assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void emptyHistoryShowsTheNote() {
        assertEquals(View.VISIBLE, open().findViewById(R.id.coordinatorLayout).getVisibility());
    }

    @Test
    public void premiumVisitorWhoIsNotSignedInIsSentToSignIn() {
        // Grants user 900 a premium plan on the server; fetchStatus loads it asynchronously, hence
        // the wait on isPremium.
        TestServer.use().grantSubscription("900", "ویژه", true, "2999-01-01");
        AuthManager store = new AuthManager(app);
        UserProfile user = new UserProfile();
        user.setUserId("900");
        store.insertUser(user);
        store.fetchStatus();
        TestServer.waitFor(() -> store.getSubscription().getPlan().isPremium());
        watch();
        ContentHistory a = open();
        row(a, 0).performClick();
        // The tap opens LoginActivity rather than the details screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearEmptiesTheHistoryAndReloads() {
        watch();
        ContentHistory a = open();
        a.findViewById(R.id.button_clear).performClick();
        assertEquals("لیست بازدیدشده ها با موفقیت پاک شد", MainActivityTest.message(ShadowDialog.getLatestDialog()));
        // After clearing, the table empties and the screen finishes, then starts itself again to
        // reload.
        TestServer.waitFor(() -> rows().isEmpty() && a.isFinishing());
        assertEquals(ContentHistory.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesHomeAndUpCloses() {
        ContentHistory a = open();
        a.onBackPressed();
        // Back opens MainActivity and finishes; Up, the android.R.id.home item, only finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        ContentHistory b = open();
        b.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(b.isFinishing());
    }

    @Test
    public void aStoredVisitKeepsItsDescriptionAndRatingApart() {
        watch();
        // The expected values follow the positions in watch: the fifth argument, the image URL, is
        // expected in description and the sixth from getRating.
        MovieDetails m = rows().get(0);
        assertEquals("http://127.0.0.1/p.png", m.description);
        assertEquals("داستان", m.getRating());
    }
}
