/*
 * Checks that the banner loader puts exactly one AdView into a given container and gives it the
 * unit id held in AppSettings.admobBannerId.
 */
package com.talneren.Kidkat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerLoaderTest {

    @Test
    public void putsABannerOfTheConfiguredUnitInTheContainer() {
        // The static field is set before loading, and the created view's unit id must match it.
        AppSettings.admobBannerId = "ca-app-pub-3940256099942544/6300978111";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container starts empty, so a child count of 1 means the loader added exactly one
        // view.
        RelativeLayout container = new RelativeLayout(activity);
        AdBannerLoader.loadBannerAd(activity, container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(AppSettings.admobBannerId, ((AdView) container.getChildAt(0)).getAdUnitId());
    }
}
