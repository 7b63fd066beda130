/*
 * Groups the whole config answer into one object: three settings blocks, three summary lists and
 * the newest APK. Each getter returns its field as is. Any part the answer leaves out stays null,
 * so callers check each block or list before using it, as CountriesFragment does for its country
 * list.
 */
package com.talneren.Kidkat.network.model;

import com.talneren.Kidkat.model.summary.CountrySummary;
import com.talneren.Kidkat.model.summary.GenreSummary;
import com.talneren.Kidkat.model2.tv.TvCategory;
import com.talneren.Kidkat.network.model2.PaymentConfig;

import java.util.List;

/**
 * The answer of the "config" call: ads, payment and app settings, the genre, country and TV
 * category lists, and the newest APK.
 */
public class HomeConfig {
    private AdsConfig adsConfig;
    private PaymentConfig paymentConfig;
    /**
     * Named appConfig but typed GeneralConfig; the field name, not the type, is what matches the
     * answer's key.
     */
    private GeneralConfig appConfig;
    private List<GenreSummary> genre;
    private List<CountrySummary> country;
    private List<TvCategory> tvCategory;
    private ApkVersionInfo apkVersionInfo;

    public AdsConfig getAdsConfig() {
        return adsConfig;
    }

    public PaymentConfig getPaymentConfig() {
        return paymentConfig;
    }

    public GeneralConfig getAppConfig() {
        return appConfig;
    }

    public List<GenreSummary> getGenre() {
        return genre;
    }

    public List<CountrySummary> getCountry() {
        return country;
    }

    public List<TvCategory> getTvCategory() {
        return tvCategory;
    }

    public ApkVersionInfo getApkVersionInfo() {
        return apkVersionInfo;
    }
}
