/*
 * Builds a standard-size AdMob banner view using the unit id from AppSettings, loads an ad request
 * into it and appends it to the given container. When the GDPR checker reports a non-personalized
 * choice, the request carries an "npa" extra for the AdMob adapter.
 */
package com.talneren.Kidkat.utils;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/*
 * Loads AdMob banner ads into RelativeLayout containers.
 * Call AdBannerLoader.loadBannerAd(context, adContainer) from any Activity.
 */
public class AdBannerLoader {

    public static void loadBannerAd(Context context, RelativeLayout adContainer) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppSettings.admobBannerId);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Only the NON_PERSONALIZED result adds the extra; any other result sends a default
        // request.
        if (com.ixidev.gdpr.GDPRChecker.getRequest() == com.ixidev.gdpr.GDPRChecker.Request.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        adView.loadAd(adRequestBuilder.build());
        // The view is added as soon as the request is started. Each call adds another AdView, so
        // calling twice on one container shows two banners.
        adContainer.addView(adView);
    }
}
