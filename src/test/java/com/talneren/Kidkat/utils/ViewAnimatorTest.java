/*
 * Runs each animation style from 1 to 4 on a fresh view at positions -1 and 2, advances the main
 * looper by three seconds of clock time, and expects the view to end fully opaque with no X or Y
 * translation.
 */
package com.talneren.Kidkat.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewAnimatorTest {

    @Test
    public void everyStyleEndsWithTheRowInPlaceAndVisible() {
        for (int style = 1; style <= 4; style++) {
            for (int position : new int[]{-1, 2}) {
                View row = new View(RuntimeEnvironment.getApplication());
                ViewAnimator.animateByStyle(row, position, style);
                // idleFor moves the paused main looper's clock forward, so the animations finish
                // without real waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                // Labels each assertion with its style and position so a failure names its case.
                String which = "style " + style + ", position " + position;
                assertEquals(which, 1f, row.getAlpha(), 0f);
                assertEquals(which, 0f, row.getTranslationX(), 0f);
                assertEquals(which, 0f, row.getTranslationY(), 0f);
            }
        }
    }
}
