package com.talneren.Kidkat.utils;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the AdMob SDK before ads are requested.
 */
public class AdsHelper {
    public static void init(Context context) {
        MobileAds.initialize(context);
    }
}
