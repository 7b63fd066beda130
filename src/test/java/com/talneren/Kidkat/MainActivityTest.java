/*
 * Tests MainActivity's drawer, its dialogs and its back handling under Robolectric. setUp marks
 * the first run as done and the theme as light in the "push" preferences, so only the welcome test
 * sees the welcome dialog. start() writes the "status" flag before building the activity, and that
 * flag chooses the guest or the member menu. The local tap() finds a row by its id in that menu's
 * string array, lays the list out so the row has a holder, and clicks its container. Several tests
 * build more than one MainActivity in a row.
 */
package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.adapter.IconAdapter;
import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.countries.AccountFragment;
import com.talneren.Kidkat.countries.BottomNavFragment;
import com.talneren.Kidkat.countries.CountriesFragment;
import com.talneren.Kidkat.countries.GenreListFragment;
import com.talneren.Kidkat.fragments.MoviesFragment;
import com.talneren.Kidkat.fragments.SeriesFragment;
import com.talneren.Kidkat.fragments.TvSeriesFragment;
import com.talneren.Kidkat.network.model.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * firstTime false keeps the welcome dialog away, and dark false selects the light layout for
     * every test except the one that rewrites these keys.
     */
    @Before
    public void setUp() {
        TestServer.use();
        app.getSharedPreferences("push", 0).edit().putBoolean("firstTime", false).putBoolean("dark", false).commit();
    }

    /**
     * The flag is committed before the build, so onCreate already sees guest or member.
     */
    private MainActivity start(boolean member) {
        app.getSharedPreferences("user", 0).edit().putBoolean("status", member).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the drawer row with this id, as a user does after scrolling to it. */
    private static void tap(MainActivity a, String id) {
        // This reads the same flag the activity used to pick its menu, so the index found in the
        // array is the adapter position. If the id is not in the array, indexOf gives -1, no
        // holder is found and the cast result is null.
        boolean member = a.getSharedPreferences("user", 0).getBoolean("status", false);
        String[] ids = a.getResources().getStringArray(member ? R.array.icon_values : R.array.guestMenuIds);
        int position = Arrays.asList(ids).indexOf(id);
        RecyclerView list = a.findViewById(R.id.menu_recyclerview);
        list.scrollToPosition(position);
        // Measuring with spec 0 (unspecified) and laying out at 600 by 4000 gives the list bounds
        // without a window, so the scrolled-to row is bound and has a holder.
        list.measure(0, 0);
        list.layout(0, 0, 600, 4000);
        ((IconAdapter.IconViewHolder) list.findViewHolderForAdapterPosition(position)).container.performClick();
        // Idling runs what the click posted to the main looper, such as fragment swaps and
        // activity starts.
        shadowOf(a.getMainLooper()).idle();
    }

    /** Taps a dialog button; the dialog hands the tap on through the main looper. */
    static void click(AlertDialog dialog, int which) {
        // The button's listener only posts the dialog callback, so the looper must idle before any
        // effect can be checked.
        dialog.getButton(which).performClick();
        shadowOf(dialog.getContext().getMainLooper()).idle();
    }

    /** Runs the drawer's slide to its end, frame by frame, as drawing does on a device. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames give about 960 ms. Each computeScroll() moves the drawer's open or
        // close animation one frame further, which Robolectric does not do by itself.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(drawer.getContext().getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * This works for any dialog that uses the platform's message view, including the AlertDialogs
     * here.
     */
    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The section currently shown in MainActivity's main container.
     */
    private static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The guest home must show the version label and the bottom-nav home section, and with
     * firstTime false no dialog at all.
     */
    @Test
    public void homeShowsVersionAndHomeSection() {
        MainActivity a = start(false);
        assertEquals("نسخه 1.0", ((TextView) a.findViewById(R.id.txtVersion)).getText().toString());
        assertTrue(shown(a) instanceof BottomNavFragment);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Each menu's row count must equal the length of its id array.
     */
    @Test
    public void guestsAndMembersGetTheirOwnMenu() {
        RecyclerView guest = start(false).findViewById(R.id.menu_recyclerview);
        assertEquals(app.getResources().getStringArray(R.array.guestMenuIds).length, guest.getAdapter().getItemCount());
        RecyclerView member = start(true).findViewById(R.id.menu_recyclerview);
        assertEquals(app.getResources().getStringArray(R.array.icon_values).length, member.getAdapter().getItemCount());
    }

    /**
     * Each row must start its screen and close the drawer. Only the history and contact rows also
     * finish home. ContactUs is then built from the captured intent so that its own setup runs.
     * The subscribe row is tried in the member menu.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void drawerRowsOpenTheirScreens() {
        // Row id, screen, whether home closes behind it; the screens of this area are also opened.
        Object[][] rows = {{"nav_search", SearchActivity.class, false}, {"nav_login", LoginActivity.class, false},
                {"nav_settings", SettingsActivity.class, false},
                {"nav_history", ContentHistory.class, true}, {"nav_insta", ContactUs.class, true}};
        // A new guest activity is built for every row, because some rows finish home and would
        // leave nothing to tap next.
        for (Object[] row : rows) {
            MainActivity a = start(false);
            tap(a, (String) row[0]);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals(row[2], a.isFinishing());
            assertFalse(((DrawerLayout) a.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
            if (row[1] == ContactUs.class) {
                Robolectric.buildActivity((Class<? extends Activity>) row[1], next).setup();
            }
        }
        MainActivity member = start(true);
        tap(member, "nav_subscribe");
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * One member activity walks through all six sections in turn. Back must then return to
     * BottomNavFragment with MainActivity.currentSection equal to 1.
     */
    @Test
    public void drawerRowsSwapSectionsAndBackReturnsHome() {
        Object[][] rows = {{"nav_movie", MoviesFragment.class}, {"nav_film", TvSeriesFragment.class},
                {"nav_news", SeriesFragment.class}, {"nav_genre", GenreListFragment.class},
                {"nav_country", CountriesFragment.class}, {"nav_fav", AccountFragment.class}};
        MainActivity a = start(true);
        for (Object[] row : rows) {
            tap(a, (String) row[0]);
            assertTrue((String) row[0], ((Class<?>) row[1]).isInstance(shown(a)));
        }
        a.onBackPressed();
        shadowOf(a.getMainLooper()).idle();
        assertTrue(shown(a) instanceof BottomNavFragment);
        assertEquals(1, MainActivity.currentSection);
    }

    /**
     * After nav_movie is tapped, the test expects position 0 (home) back in white and position 1
     * in menu_highlight_label.
     */
    @Test
    public void tappedRowIsHighlightedAndTheHomeRowReset() {
        MainActivity a = start(false);
        tap(a, "nav_movie");
        RecyclerView list = a.findViewById(R.id.menu_recyclerview);
        IconAdapter.IconViewHolder home = (IconAdapter.IconViewHolder) list.findViewHolderForAdapterPosition(0);
        IconAdapter.IconViewHolder movie = (IconAdapter.IconViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(app.getColor(R.color.white), home.label.getCurrentTextColor());
        assertEquals(app.getColor(R.color.menu_highlight_label), movie.label.getCurrentTextColor());
    }

    /**
     * The chooser wraps the send intent in EXTRA_INTENT, and the shared text must contain the
     * app's package name.
     */
    @Test
    public void shareRowOpensTheShareSheet() {
        MainActivity a = start(false);
        tap(a, "nav_share");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.talneren.Kidkat"));
    }

    /**
     * Without the chat app installed, nothing starts and an install prompt is shown. Once a
     * package of that name is installed through the package-manager shadow, the same row starts an
     * intent aimed at that package.
     */
    @Test
    public void supportRowOpensWhatsAppOrAsksToInstallIt() {
        MainActivity a = start(false);
        tap(a, "nav_support");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("برنامه whatsapp را نصب کنید", message(ShadowDialog.getLatestDialog()));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        tap(a, "nav_support");
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://wa.me/message/EXAMPLE000000", chat.getDataString());
    }

    /**
     * A stored user and the login flags are seeded first. Negative keeps the user and the
     * activity. Positive clears the user id and both flags, starts LoginActivity and finishes
     * home.
     */
    @Test
    public void logoutAsksThenSignsOut() {
        AuthManager store = new AuthManager(app);
        UserProfile user = new UserProfile();
        user.setUserId("1");
        store.insertUser(user);
        app.getSharedPreferences("login_status", 0).edit().putBoolean("login_status", true).commit();
        MainActivity a = start(true);

        tap(a, "nav_logout");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("خروج از حساب کاربری ؟", message(ask));
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        assertEquals("1", store.getUser().getUserId());

        tap(a, "nav_logout");
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(store.getUser().getUserId());
        assertFalse(app.getSharedPreferences("user", 0).getBoolean("status", true));
        assertFalse(app.getSharedPreferences("login_status", 0).getBoolean("login_status", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * The header icon opens the contact page without going through the drawer.
     */
    @Test
    public void headerIconOpensContactPage() {
        MainActivity a = start(false);
        a.findViewById(R.id.socialImage).performClick();
        assertEquals(ContactUs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeDialogShowsUntilAnswered() {
        // A fresh install starts in dark mode with the welcome dialog.
        app.getSharedPreferences("push", 0).edit().remove("firstTime").putBoolean("dark", true).commit();
        // btn_ok must hide the dialog and store firstTime as false.
        MainActivity a = start(false);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        welcome.findViewById(R.id.btn_ok).performClick();
        assertFalse(welcome.isShowing());
        assertFalse(app.getSharedPreferences("push", 0).getBoolean("firstTime", true));

        // With firstTime removed again, btn_exit must finish the activity and leave the key unset,
        // so getBoolean with a default of true returns true.
        app.getSharedPreferences("push", 0).edit().remove("firstTime").commit();
        MainActivity again = start(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(again.isFinishing());
        assertTrue(app.getSharedPreferences("push", 0).getBoolean("firstTime", true));
    }

    /**
     * The home menu item opens the drawer. The first back press only closes it, with no dialog,
     * and the second asks before leaving. Negative dismisses the question and keeps the activity.
     */
    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        MainActivity a = start(false);
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowDialog.getLatestDialog());

        a.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("می خواهید از برنامه خارج شوید؟", message(ask));
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
    }

    /**
     * clickMenuItem sends the toolbar's search item to the activity's menu handling.
     */
    @Test
    public void searchActionOpensSearch() {
        MainActivity a = start(false);
        shadowOf(a).clickMenuItem(R.id.menu_action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
