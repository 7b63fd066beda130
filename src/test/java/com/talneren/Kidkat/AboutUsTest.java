package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app opens this screen; it is started directly. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void showsTheAboutText() {
        AboutUs a = Robolectric.buildActivity(AboutUs.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.aboutText).getVisibility());
    }
}
