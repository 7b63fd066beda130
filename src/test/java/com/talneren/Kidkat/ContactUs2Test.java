/*
 * Taps the floating button on a directly started ContactUs2 and expects the snackbar's text.
 */
package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app opens this screen; it is started directly. */
@RunWith(RobolectricTestRunner.class)
public class ContactUs2Test {

    @Test
    public void buttonShowsItsMessage() {
        ContactUs2 a = Robolectric.buildActivity(ContactUs2.class).setup().get();
        // The app's R is written in full; the bare R here is the material library's, which owns
        // snackbar_text.
        a.findViewById(com.talneren.Kidkat.R.id.fab).performClick();
        // Running the looper lets the snackbar be shown before its text view is looked up.
        shadowOf(a.getMainLooper()).idle();
        TextView message = a.findViewById(R.id.snackbar_text);
        assertEquals("Replace with your own action", message.getText().toString());
    }
}
