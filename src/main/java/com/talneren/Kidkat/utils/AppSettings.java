package com.talneren.Kidkat.utils;

import com.talneren.Kidkat.ApiConfig;

/**
 * Payment and ad settings from the server config, and the addresses of the calls made through
 * Volley. Each address already carries the key, so callers append "&&name=value" pairs, or the
 * page number or e-mail the address ends with.
 */
public class AppSettings {
    public static String merchantId, callbackUrl, paymentAmount, paymentGateway, adsKey,
            paymentCurrency, paymentDescription;
    /** "1" turns the AdMob banners and interstitials on. */
    public static String ADMOB_STATUS = "1";
    /** AdMob's sample ad units from its documentation; the app's own units are not known. */
    public static String admobBannerId = "ca-app-pub-3940256099942544/6300978111";
    public static String ADMOB_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    /** "1" shows the AdMob banner on the live TV list. */
    public static String liveTvBannerStatus = "1";
    /** "1" shows the AdMob banner on the genre list; a VIP user's details screen turns it off. */
    public static String bannerAdStatus = "1";

    private static String api(String path) {
        return ApiConfig.getApiUrl() + path + "?api_secret_key=" + ApiConfig.getSecretKey();
    }

    public String getTermsUrl() {
        return ApiConfig.termsUrl;
    }

    public String getDetailsUrl() {
        return api("single_details");
    }

    public String getCommentsUrl() {
        return api("all_comments");
    }

    public String getAddCommentUrl() {
        return api("comments");
    }

    public String getFavoriteStatusUrl() {
        return api("verify_favorite_list");
    }

    public String getAddFavoriteUrl() {
        return api("add_favorite");
    }

    public String getRemoveFavoriteUrl() {
        return api("remove_favorite");
    }

    public String getPaymentStatusUrl() {
        return api("payment_status");
    }

    public String getLoginVerifyUrl() {
        return api("login_verify");
    }

    /** Asks the server to send a sign-in code to the phone number appended as "&&msisdn=". */
    public String getLoginRequestUrl() {
        return api("login_request");
    }

    public String getOtpVerifyUrl() {
        return api("otp_verify");
    }

    public String getSignUpUrl() {
        return api("signup");
    }

    public String getResetUrl() {
        return api("password_reset") + "&email=";
    }

    public String getPaymentUrl() {
        return ApiConfig.paymentUrl + "?api_secret_key=" + ApiConfig.getSecretKey();
    }

    /** The items of a genre, country or cast member: "&&type=..&&id=..&&page=.." follow. */
    public String getContentByTypeUrl() {
        return api("content_by_type");
    }

    /** The user's favourites: "&&user_id=.." follows. */
    public String getFavoriteListUrl() {
        return api("favorite_list");
    }

    /** The replies to a comment: "&&id=.." follows. */
    public String getRepliesUrl() {
        return api("all_replay");
    }

    /** Adds a reply: "&&comments_id=..&&user_id=..&&comment=.." follow. */
    public String getAddReplyUrl() {
        return api("add_replay");
    }

    /** The movie list; the page number goes at the end. */
    public String getMoviesUrl() {
        return api("movies") + "&page=";
    }

    /** The TV series list; the page number goes at the end. */
    public String getTvSeriesUrl() {
        return api("tvseries") + "&page=";
    }

    public String getGenreListUrl() {
        return api("all_genre");
    }
}
