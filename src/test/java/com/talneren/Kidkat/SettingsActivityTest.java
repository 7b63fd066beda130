/*
 * Tests the settings screen. The notification switch writes its state to the push preferences
 * under status. The terms row starts the terms screen and the share row starts a chooser. Both the
 * back key and the home menu item start the main screen and finish settings. Each test builds a
 * fresh activity through start.
 */
package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void notificationSwitchShowsAndStoresTheChoice() {
        // status is stored false first, so the switch starts unchecked and each click can be seen
        // flipping the value.
        app.getSharedPreferences("push", 0).edit().putBoolean("status", false).putBoolean("dark", false).commit();
        SettingsActivity a = start();
        assertEquals("تنظیمات", a.getSupportActionBar().getTitle().toString());
        SwitchCompat toggle = a.findViewById(R.id.notifications_new_message_switch);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(app.getSharedPreferences("push", 0).getBoolean("status", false));
        toggle.performClick();
        // Reading with a default of true proves that false was really written, not just missing;
        // the read above uses false as its default for the same reason.
        assertFalse(app.getSharedPreferences("push", 0).getBoolean("status", true));
    }

    @Test
    public void termsRowOpensTermsAndShareRowTheShareSheet() {
        SettingsActivity a = start();
        a.findViewById(R.id.terms_condition).performClick();
        assertEquals(TermsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.support_layout).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void backAndUpReturnHome() {
        SettingsActivity a = start();
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        SettingsActivity b = start();
        // Calls the menu handler directly with the home id, the id the up arrow sends.
        b.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}
