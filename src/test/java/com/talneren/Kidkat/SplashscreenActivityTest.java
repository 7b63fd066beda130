/*
 * Covers the splash screen's startup: where it loads server settings from, which screen it opens
 * next, and what it stores on the way. Tests follow the first run through the question screen, and
 * going straight home for an answered user or one with countrycode set. They also cover restoring
 * a stored user, the update offer, cloud answers that move or clear the server, falling back to
 * stored settings when loading fails, and the storage permission prompt. tearDown puts back the
 * server's reported version and cloud answer, which several tests change.
 */
package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StubServer server = TestServer.get();
    private final SharedPreferences appConfig = app.getSharedPreferences("appConfig", 0);

    /**
     * Applies Base64 with NO_WRAP twice, the second time to the UTF-8 bytes of the first result.
     * The app's cloudl and cloudhash values are compared in this form; for example, "a" becomes
     * "YQ==" and then "WVE9PQ==".
     */
    private static String twice(String text) {
        String once = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return Base64.encodeToString(once.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Stores a server move to the address, as the cloud-config answer does, and grants storage. */
    @Before
    public void setUp() {
        appConfig.edit().putString("cloudl", twice(server.baseUrl() + "#1")).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A touch screen is declared so the device counts as a phone by default; one test clears
        // it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
    }

    @After
    public void tearDown() {
        // Restores version 24 and a cloud answer of the server itself with 1, so a newer version
        // or a move set by one test does not leak into the next.
        server.setApkVersion("24", true);
        server.setCloud(server.baseUrl(), "1");
    }

    private SplashscreenActivity start() {
        return Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
    }

    private Intent nextScreen() {
        // peek waits without consuming the intent, then get takes it, so the next call only sees
        // later starts.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartLoadsConfigAsksTheQuestionAndAnswerOpensHome() {
        // Starts with a foreign host; the splash must move the terms URL onto the loaded server
        // base while keeping its path.
        ApiConfig.termsUrl = "http://app.example/kids2/terms/";
        SplashscreenActivity splash = start();
        String base = server.baseUrl();
        // The decoded cloudl address, minus its #1 suffix, becomes the base URL.
        assertEquals(base, ApiConfig.baseUrl);
        assertEquals(base + "/kids2/terms/", ApiConfig.termsUrl);
        Intent next = nextScreen();
        assertEquals(activity_question.class.getName(), next.getComponent().getClassName());
        TestServer.waitFor(splash::isFinishing);
        assertEquals("grid", appConfig.getString("navMenuStyle", null));
        // The splash records the cloud endpoint under cloudhash, encoded the same double way.
        assertEquals(twice(base + "/cloud"), appConfig.getString("cloudhash", null));
        assertNotNull(new AuthManager(app).getConfig());
        assertEquals(4, AppConfig.genres.size());
        // The stand-in server has no valid ad or session key.
        assertFalse(app.getSharedPreferences("push", 0).getBoolean("adstatus", true));
        assertFalse(app.getSharedPreferences("push", 0).getBoolean("sesstionstate", true));

        activity_question question = Robolectric.buildActivity(activity_question.class, next).setup().get();
        ((EditText) question.findViewById(R.id.answerInput)).setText("  تهران ");
        question.findViewById(R.id.submitButton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(question.isFinishing());
        // avalinejra being true is what lets later starts skip the question, which
        // answeredUserGoesStraightHome relies on.
        assertTrue(app.getSharedPreferences("push", 0).getBoolean("avalinejra", false));
    }

    @Test
    public void answeredUserGoesStraightHome() {
        SharedPreferences push = app.getSharedPreferences("push", 0);
        // With avalinejra already true the question is skipped, and appcontenttype is copied into
        // ApiConfig.contentType.
        push.edit().putBoolean("avalinejra", true).putString("appcontenttype", "animation").commit();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        start();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("animation", ApiConfig.contentType);
        // A device without a touch screen is taken for a TV, and the key checks are skipped there.
        assertTrue(push.getBoolean("istv", false));
        assertFalse(push.contains("sesstionstate"));
    }

    @Test
    public void userInIranSkipsTheQuestion() {
        // countrycode being true on its own also skips the question, and the splash then sets
        // avalinejra itself.
        appConfig.edit().putBoolean("countrycode", true).commit();
        start();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(app.getSharedPreferences("push", 0).getBoolean("avalinejra", false));
    }

    @Test
    public void storedUserIsRestoredAndSubscriptionFetched() {
        // A stored user with status true is copied into AuthManager and sets login_status. The
        // subscription then arrives asynchronously, and this user is inactive on the server.
        app.getSharedPreferences("user", 0).edit().putBoolean("status", true).putString("id", "1")
                .putString("name", "Test").putString("email", "test@example.com").commit();
        start();
        AuthManager store = new AuthManager(app);
        assertEquals("1", store.getUser().getUserId());
        assertEquals("Test", store.getUser().getName());
        assertTrue(app.getSharedPreferences("login_status", 0).getBoolean("login_status", false));
        TestServer.waitFor(() -> store.getSubscription().getStatus() != null);
        assertEquals("inactive", store.getSubscription().getStatus());
    }

    /**
     * Sets the server's version and whether it may be skipped, starts the splash, and returns the
     * update dialog once it is shown and its message text checked.
     */
    private AlertDialog updateDialog(String versionCode, boolean skippable) {
        server.setApkVersion(versionCode, skippable);
        start();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("رفع اشکال‌ها", MainActivityTest.message(dialog));
        return dialog;
    }

    @Test
    public void newVersionOffersTheDownload() {
        // Version 30 is newer than the installed one, so the offer appears; the positive button
        // opens the APK address with ACTION_VIEW.
        AlertDialog dialog = updateDialog("30", false);
        MainActivityTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.baseUrl() + "/apk/app.apk", download.getDataString());
    }

    @Test
    public void skippableUpdateCanWait() {
        AlertDialog dialog = updateDialog("30", true);
        // For a skippable update the negative button lets startup continue to the question screen.
        MainActivityTest.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity_question.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void unreachableServerUsesStoredSettingsAndGoesOn() {
        // Port 1 on the loopback address refuses connections, so loading fails and the stored
        // navMenuStyle and genreShow values are used.
        appConfig.edit().putString("cloudl", twice("http://127.0.0.1:1#1")).putString("navMenuStyle", "vertical")
                .putBoolean("genreShow", false).commit();
        start();
        assertEquals(activity_question.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("vertical", AppConfig.navMenuStyle);
        assertFalse(AppConfig.genreShow);
    }

    @Test
    public void cloudAnswerMovesOrClearsTheServer() {
        // cloudhash is pointed at the cloud endpoint, whose answer is set next.
        appConfig.edit().putString("cloudhash", twice(server.baseUrl() + "/cloud")).commit();
        // A cloud answer of a new address and 1 is stored as the new cloudl: the address with #1
        // appended, encoded twice.
        server.setCloud("http://moved.example", "1");
        start();
        TestServer.waitFor(() -> twice("http://moved.example#1").equals(appConfig.getString("cloudl", null)));

        // A clear answer sets cloudl to the literal text null rather than removing the key.
        server.setCloud(server.baseUrl(), "clear");
        start();
        TestServer.waitFor(() -> "null".equals(appConfig.getString("cloudl", null)));
    }

    @Test
    public void storagePermissionIsAskedBeforeLoading() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashscreenActivity splash = start();
        // With storage denied, an explanation dialog is shown before any loading starts.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(MainActivityTest.message(ask).isEmpty());
        MainActivityTest.click(ask, DialogInterface.BUTTON_POSITIVE);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // WRITE_EXTERNAL_STORAGE comes first in the request, and request code 1 is reused when the
        // result is fed back.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(app).getNextStartedActivity(); // the system's permission prompt

        // Feeding back two grants lets loading resume.
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(activity_question.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void serverVersionNoNewerThanTheInstalledOneGoesOn() {
        // The installed version equals the server's 30, so no update is offered; only a strictly
        // newer server version shows the dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 30;
        server.setApkVersion("30", false);
        start();
        assertEquals(activity_question.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void configErrorAnswerUsesStoredSettingsAndGoesOn() {
        // The config request reaches the server but gets an error answer for the missing path, and
        // startup still goes on.
        appConfig.edit().putString("cloudl", twice(server.baseUrl() + "/missing#1")).commit();
        start();
        assertEquals(activity_question.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void deniedStorageStillLoadsAndGoesOn() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashscreenActivity splash = start();
        // Both permissions are denied, passed in the opposite order, and loading still goes ahead.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity_question.class.getName(), nextScreen().getComponent().getClassName());
    }
}
