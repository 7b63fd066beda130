/*
 * Drives the details screen's download list under Robolectric and checks which intent a tap starts
 * and what download choices it leaves in the "push" preferences. Each test opens a title, taps the
 * first download row through tapDownload, then inspects the shown dialog or the last started
 * intent. The stored counts track repeat choices: a first choice is saved with count 0, and a
 * preset count of 3 becomes 4 on the next tap. Paid downloads are checked in three stages: logged
 * out, logged in with an inactive plan, then with an active one.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.DetailsScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download links of a movie on the details screen. */
@RunWith(RobolectricTestRunner.class)
public class MovieAdapterTest {

    @After
    public void close() {
        // Runs after every test, failing ones included, because JUnit always calls @After methods
        // whatever the test's outcome.
        destroy();
    }

    private static void tapDownload() {
        RecyclerView downloads = controller.get().findViewById(R.id.downloadRecycler);
        // Clicks only the first row; every title opened here is expected to list at least one
        // download link.
        row(downloads, 0).performClick();
    }

    private static SharedPreferences push() {
        // Mode 0 is Context.MODE_PRIVATE; the name must match the store the adapter writes its
        // choices to, or every preference assertion reads its default.
        return app().getSharedPreferences("push", 0);
    }

    static void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // Registers the package with the shadow package manager so a later lookup by the code
        // under test finds it installed.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** The dedicated downloader's package, as the app's own store link names it. */
    static String downloaderPackage() {
        // Starts the app's own store link and reads the id query parameter back from the started
        // intent, so the test never writes the downloader's package name itself.
        com.talneren.Kidkat.adapter.MovieAdapter.openMjDownloaderInStore(DetailsScreen.controller.get());
        return android.net.Uri.parse(started().getDataString()).getQueryParameter("id");
    }

    static void press(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
    }

    /** The link handed to a downloader through the chooser. */
    static Intent chosen() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real view intent in EXTRA_INTENT; checking ACTION_CHOOSER first
        // fails clearly if a direct intent was started instead.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void firstDownloadSuggestsMjDownloaderAndLaterOffersAChooser() {
        open("movie", "1");
        tapDownload();
        assertTrue(dialog().isShowing());
        // The negative button takes the other-app route, which must record "other" with a count of
        // 0 and still start the chooser.
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent link = chosen();
        assertEquals(media("1.mp4"), link.getData());
        // The file name gets the app's marker before its extension.
        assertTrue(link.getStringExtra("filename").matches("1.+\\.mp4"));
        assertEquals("movie", link.getStringExtra("type"));
        assertEquals("other", push().getString("userdownloadchoice", null));
        assertEquals(0, push().getInt("userdownloadchoicecount", -1));
    }

    @Test
    public void laterDownloadsGoStraightToTheChooserAndAreCounted() {
        // A preset choice of "other" with count 3 skips the dialog, so the tap must go straight to
        // the chooser and raise the count to 4.
        push().edit().putString("userdownloadchoice", "other").putInt("userdownloadchoicecount", 3).commit();
        open("movie", "1");
        tapDownload();
        assertEquals(media("1.mp4"), chosen().getData());
        assertEquals(4, push().getInt("userdownloadchoicecount", -1));
    }

    @Test
    public void installedMjDownloaderIsOfferedAndThenUsed() {
        open("movie", "1");
        // The package is read before it is installed, so the dialog later offers the downloader
        // under that same name.
        String downloader = downloaderPackage();
        install(downloader);
        tapDownload();
        assertTrue(dialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent link = started();
        assertEquals(downloader, link.getPackage());
        assertEquals(media("1.mp4"), link.getData());
        assertEquals("mj", push().getString("userdownloadchoicelevel2", null));

        // A second tap reuses the stored "mj" choice without the dialog, targets the same package
        // and leaves the level-two count at 1.
        tapDownload();
        assertEquals(downloader, started().getPackage());
        assertEquals(1, push().getInt("userdownloadchoicecountlevel2", -1));
    }

    @Test
    public void paidDownloadNeedsLoginAndAPlan() {
        // Marks movie downloads as paid, so a tap is gated first on login and then on the stored
        // subscription status JSON.
        setConfig("DownloadMoviePaid", "1");
        open("movie", "1");
        tapDownload();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        login("1");
        app().getSharedPreferences("auth", 0).edit().putString("subscription", "{\"status\":\"inactive\"}").commit();
        tapDownload();
        assertEquals(PurchasePlanActivity.class.getName(), started().getComponent().getClassName());

        app().getSharedPreferences("auth", 0).edit().putString("subscription", "{\"status\":\"active\"}").commit();
        tapDownload();
        assertTrue(dialog().isShowing());
        // With an active plan the choice dialog shows and no activity has been started yet.
        assertNull(started());
    }
}
