/*
 * Runs a fresh install from the splash screen to the home screen: it stores an address setting for
 * TestServer, grants storage permissions, answers the first-run question with a fixed city and
 * opens MainActivity from the intent that follows. Each hop takes the next started activity from
 * the shadow application. Instead of asserting, it prints the question, the server address and
 * menu style from static config, the toolbar title, the version text and the drawer labels.
 */
package com.talneren.Kidkat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.talneren.Kidkat.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * The launch example (not part of the test run): a fresh install started under Robolectric
 * against the stand-in server, through the first-run question to the home screen, which it prints.
 * Run: mvn -q test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1500dp")
public class AppLaunch {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the platform starts the providers the app declares.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.talneren.Kidkat.com.squareup.picasso");
        String base = TestServer.get().baseUrl();
        // The app's own server-address setting: the stored server move, Base64 twice.
        String once = Base64.encodeToString((base + "#1").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Written before the splash screen starts, so the setting is in place when the app
        // launches.
        app.getSharedPreferences("appConfig", 0).edit()
                .putString("cloudl", Base64.encodeToString(once.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)).commit();
        // Robolectric then reports both permissions as granted to the app's permission checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        Intent question = next(app);
        activity_question ask = Robolectric.buildActivity(activity_question.class, question).setup().get();
        System.out.println("Question: " + ((TextView) ask.findViewById(R.id.questionText)).getText());
        ((EditText) ask.findViewById(R.id.answerInput)).setText("تهران");
        ask.findViewById(R.id.submitButton).performClick();

        // visible() attaches the window so the drawer's RecyclerView gets laid out and has child
        // rows to read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(app)).setup().visible().get();
        TestServer.waitFor(() -> true);
        System.out.println("Server: " + ApiConfig.baseUrl + ", menu style from its config: " + AppConfig.navMenuStyle);
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Version: " + ((TextView) main.findViewById(R.id.txtVersion)).getText());
        RecyclerView menu = main.findViewById(R.id.menu_recyclerview);
        StringBuilder labels = new StringBuilder("Drawer menu:");
        // getChildCount counts only laid-out rows; the 1500dp-tall qualifier on the class gives
        // room for more of them.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView label = menu.getChildAt(i).findViewById(R.id.titleText);
            labels.append(" | ").append(label.getText());
        }
        System.out.println(labels);
    }

    /**
     * Waits for a started activity, then consumes its intent, so the next call sees only a later
     * one.
     */
    private static Intent next(Application app) {
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
