/*
 * Checks the terms screen's two ways of starting: with no extras it shows ApiConfig.termsUrl under
 * the title "Terms", and with url and title extras it shows those instead. The first test also
 * feeds the web view's client callbacks by hand to check the progress bar, then sends the home
 * menu item to check that the screen closes.
 */
package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    @Test
    public void withoutExtrasShowsTheServersTermsPage() {
        // Sets termsUrl to the server's /kids2/terms/ path, which the loaded address below must
        // equal.
        TestServer.use();
        TermsActivity a = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals("Terms", a.getSupportActionBar().getTitle().toString());
        WebView page = a.findViewById(R.id.webView);
        assertEquals(TestServer.get().baseUrl() + "/kids2/terms/", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        View progress = a.findViewById(R.id.progressBar);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Robolectric's web view loads nothing, so the page start and finish events are delivered
        // directly to the activity's client.
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());

        // The action bar's up button arrives as the android.R.id.home item and must finish the
        // activity.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    @Test
    public void givenPageIsShownUnderItsTitle() {
        // commit() writes the dark setting as off at once, before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("push", 0).edit().putBoolean("dark", false).commit();
        // The extras replace both defaults; no TestServer.use() is needed because the address is
        // given directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsActivity.class)
                .putExtra("url", "http://127.0.0.1/page").putExtra("title", "راهنما");
        TermsActivity a = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
        assertEquals("راهنما", a.getSupportActionBar().getTitle().toString());
        assertEquals("http://127.0.0.1/page", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
