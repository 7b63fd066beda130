/*
 * Checks the application's startup bookkeeping in the push preferences: Robolectric has already
 * run onCreate once when the test starts, which must turn dark mode on and count one launch. A
 * second onCreate must keep a dark setting that was turned off, and raise the count to 2.
 */
package com.talneren.Kidkat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppClassTest {

    @Test
    public void firstStartTurnsDarkModeOnAndEveryStartIsCounted() {
        MyAppClass app = (MyAppClass) RuntimeEnvironment.getApplication();
        SharedPreferences push = app.getSharedPreferences("push", 0);
        assertTrue(push.getBoolean("dark", false));
        assertTrue(push.getBoolean("firstTimeOpen", false));
        assertEquals(1, push.getInt("launchcount", 0));

        push.edit().putBoolean("dark", false).commit();
        app.onCreate();
        assertEquals(false, push.getBoolean("dark", true));
        assertEquals(2, push.getInt("launchcount", 0));
    }
}
