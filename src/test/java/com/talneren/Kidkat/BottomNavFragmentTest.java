/*
 * Drives MainActivity's bottom navigation through ListScreens helpers: tab indices 0, 1, 2 and 4
 * swap the child fragment in container_body, back from another tab returns to the first, and index
 * 3 either asks a guest to sign in or shows the account tab. The signed-in cases store a seeded
 * user locally and read name, e-mail and favourites from TestServer.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.countries.AccountFragment;
import com.talneren.Kidkat.countries.BottomNavFragment;
import com.talneren.Kidkat.fragments.FirstTabFragment;
import com.talneren.Kidkat.fragments.MoviesFragment;
import com.talneren.Kidkat.fragments.SeriesFragment;
import com.talneren.Kidkat.fragments.TvSeriesFragment;
import com.talneren.Kidkat.network.model.UserProfile;
import com.talneren.Kidkat.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

/** The home screen's bottom tabs, and the account tab behind them. */
@RunWith(RobolectricTestRunner.class)
public class BottomNavFragmentTest {

    @Test
    public void tabsSwitchTheContentBelowThem() {
        // With dark set to false in the "push" preferences, only the light bar should be visible.
        RuntimeEnvironment.getApplication().getSharedPreferences("push", 0).edit().putBoolean("dark", false).commit();
        MainActivity activity = main();
        BottomNavFragment host = (BottomNavFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(View.VISIBLE, host.getView().findViewById(R.id.light_mode_bottom_nav).getVisibility());
        assertEquals(View.GONE, host.getView().findViewById(R.id.dark_mode_bottom_nav).getVisibility());
        // Before any tap, the first tab's fragment is the content.
        assertTrue(host.getChildFragmentManager().findFragmentById(R.id.container_body) instanceof FirstTabFragment);
        assertTrue(tab(activity, 1) instanceof MoviesFragment);
        assertTrue(tab(activity, 2) instanceof TvSeriesFragment);
        assertTrue(tab(activity, 4) instanceof SeriesFragment);
        assertTrue(tab(activity, 0) instanceof FirstTabFragment);
    }

    @Test
    public void backFromAnotherTabReturnsToTheFirstTab() {
        MainActivity activity = main();
        tab(activity, 1);
        // currentSection is one more than the tab index: tab 1 gives section 2, the first tab
        // section 1.
        assertEquals(2, MainActivity.currentSection);
        activity.onBackPressed();
        idle();
        BottomNavFragment host = (BottomNavFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(host.getChildFragmentManager().findFragmentById(R.id.container_body) instanceof FirstTabFragment);
        assertEquals(1, MainActivity.currentSection);
        // No alert is expected, so back here only switches tabs and does not also raise a dialog.
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    @Test
    public void theAccountTabAsksAGuestToSignIn() {
        MainActivity activity = main();
        Fragment shown = tab(activity, 1);
        // For a guest the account tab leaves the previous tab's fragment in place, the same
        // instance, and shows the login_required message.
        assertTrue(tab(activity, 3) == shown);
        assertEquals(activity.getString(R.string.login_required), dialogMessage());
    }

    @Test
    public void theAccountTabShowsTheSignedInUserAndTheirFavourites() throws Exception {
        TestServer.use();
        signIn();
        // Adds video 3 to user 1's favourites straight on the server; the finally block removes it
        // again so other tests start without it.
        send(new AppSettings().getAddFavoriteUrl() + "&&user_id=1&&videos_id=3");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Fragment account = tab(activity, 3);
            assertTrue(account instanceof AccountFragment);
            assertEquals("کاربر نمونه", text(account.getView(), R.id.name_text));
            assertEquals("test@example.com", text(account.getView(), R.id.email_text));
            RecyclerView favourites = list(account.getView(), R.id.recycler_view, 1);
            assertEquals("Ocean Friends", text(row(favourites, 0), R.id.title));
            // With a favourite present, the empty-list message stays hidden.
            assertEquals(View.GONE, account.getView().findViewById(R.id.messageText).getVisibility());
            tap(row(favourites, 0));
            assertOpens(DetailsActivity.class, "vType", "movie");
        } finally {
            send(new AppSettings().getRemoveFavoriteUrl() + "&&user_id=1&&videos_id=3");
        }
    }

    @Test
    public void anAccountWithoutFavouritesSaysSo() {
        TestServer.use();
        signIn();
        Fragment account = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
        View message = account.getView().findViewById(R.id.messageText);
        // The message is checked with a wait, since it may appear only after the favourites reply.
        TestServer.waitFor(() -> message.getVisibility() == View.VISIBLE);
    }

    /** Stores the seeded user as LoginActivity does after a successful sign-in. */
    private static void signIn() {
        UserProfile user = new UserProfile();
        user.setUserId("1");
        user.setName("کاربر نمونه");
        user.setEmail("test@example.com");
        new AuthManager(RuntimeEnvironment.getApplication()).insertUser(user);
        // Both the AuthManager record and the "user" preferences are filled, with status true
        // marking the user as signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("name", "کاربر نمونه")
                .putString("email", "test@example.com").putString("id", "1").putBoolean("status", true).commit();
    }

    /**
     * Opens the URL with a plain GET and reads the whole reply, so the server has handled the
     * change before the test goes on.
     */
    private static void send(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
    }
}
