/*
 * Checks the text ShareUtils sends through a chooser: a non-empty message gets the store link on a
 * new line after it, and an empty one sends the link alone.
 */
package com.talneren.Kidkat.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String link = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

    private String sharedText() {
        // getNextStartedActivity removes the intent it returns, so the second share is read by the
        // second call.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the shared text sits in that
        // inner intent's EXTRA_TEXT.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void sharesTheTextWithTheStoreLinkOrTheLinkAlone() {
        ShareUtils.share(app, "فیلم خوب");
        assertEquals("فیلم خوب\n" + link, sharedText());
        ShareUtils.share(app, "");
        assertEquals(link, sharedText());
    }
}
