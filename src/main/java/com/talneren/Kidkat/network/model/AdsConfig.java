/*
 * Holds the config answer's ad, banner, download and TV switches as raw text, returned unchanged
 * by the getters. There are no setters or constructor, so the fields are filled only when the
 * answer is read into the object, and any field it leaves out stays null. A check for "on" should
 * therefore be written as "1".equals(value), which is simply false for null.
 */
package com.talneren.Kidkat.network.model;

/**
 * Ads, banner, download and TV settings of the config answer; every value is text ("1" is on).
 */
public class AdsConfig {
    /**
     * The fields named as counts or pause times are text as well; a caller that needs a number
     * must parse it and handle null or non-numeric text.
     */
    private String adsPauseLaunchCount;
    private String preRollEnabled;
    private String preRollPauseTime;
    private String rewardedEnabled;
    private String rewardedPauseTime;
    private String tapsellEnabled;
    private String animationEnabled;
    /**
     * Three key strings passed through as received; nothing in this class checks or changes them.
     */
    private String tapsellAppKey;
    private String tapsellVastKey;
    private String tapsellRewardedKey;
    /**
     * Download switches: one each for movies and TV series, plus one for a launch-count rule.
     */
    private String downloadMoviePaid;
    private String downloadTvseriesPaid;
    private String downloadLaunchCountEnabled;
    /**
     * Banner settings come in Enabled/Data pairs, one pair for each place: main, detail,
     * main-down, movies, series and search. The main and main-down pairs share names with the
     * PrefHelper values that FirstTabFragment reads as an enable flag and "#"-separated banner
     * data.
     */
    private String myBannerMainEnabled;
    private String myBannerMainData;
    private String myBannerDetailEnabled;
    private String myBannerDetailData;
    private String myBannerMainDownEnabled;
    private String myBannerMainDownData;
    private String myBannerMoviesEnabled;
    private String myBannerMoviesData;
    private String myBannerSeriesEnabled;
    private String myBannerSeriesData;
    private String myBannerSearchEnabled;
    private String myBannerSearchData;
    /**
     * TV switches: a payment flag, a launch-count flag and the count itself, also as text.
     */
    private String tvPaymentEnabled;
    private String tvLaunchCountEnabled;
    private String tvLaunchCount;

    public String getAdsPauseLaunchCount() {
        return adsPauseLaunchCount;
    }

    public String getPreRollEnabled() {
        return preRollEnabled;
    }

    public String getPreRollPauseTime() {
        return preRollPauseTime;
    }

    public String getRewardedEnabled() {
        return rewardedEnabled;
    }

    public String getRewardedPauseTime() {
        return rewardedPauseTime;
    }

    public String getTapsellEnabled() {
        return tapsellEnabled;
    }

    public String getAnimationEnabled() {
        return animationEnabled;
    }

    public String getTapsellAppKey() {
        return tapsellAppKey;
    }

    public String getTapsellVastKey() {
        return tapsellVastKey;
    }

    public String getTapsellRewardedKey() {
        return tapsellRewardedKey;
    }

    public String getDownloadMoviePaid() {
        return downloadMoviePaid;
    }

    public String getDownloadTvseriesPaid() {
        return downloadTvseriesPaid;
    }

    public String getDownloadLaunchCountEnabled() {
        return downloadLaunchCountEnabled;
    }

    public String getMyBannerMainEnabled() {
        return myBannerMainEnabled;
    }

    public String getMyBannerMainData() {
        return myBannerMainData;
    }

    public String getMyBannerDetailEnabled() {
        return myBannerDetailEnabled;
    }

    public String getMyBannerDetailData() {
        return myBannerDetailData;
    }

    public String getMyBannerMainDownEnabled() {
        return myBannerMainDownEnabled;
    }

    public String getMyBannerMainDownData() {
        return myBannerMainDownData;
    }

    public String getMyBannerMoviesEnabled() {
        return myBannerMoviesEnabled;
    }

    public String getMyBannerMoviesData() {
        return myBannerMoviesData;
    }

    public String getMyBannerSeriesEnabled() {
        return myBannerSeriesEnabled;
    }

    public String getMyBannerSeriesData() {
        return myBannerSeriesData;
    }

    public String getMyBannerSearchEnabled() {
        return myBannerSearchEnabled;
    }

    public String getMyBannerSearchData() {
        return myBannerSearchData;
    }

    public String getTvPaymentEnabled() {
        return tvPaymentEnabled;
    }

    public String getTvLaunchCountEnabled() {
        return tvLaunchCountEnabled;
    }

    public String getTvLaunchCount() {
        return tvLaunchCount;
    }
}
