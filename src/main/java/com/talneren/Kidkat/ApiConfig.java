package com.talneren.Kidkat;

/**
 * API base URLs, keys and the active content type.
 */
public class ApiConfig {

    /** The server base address. */
    public static String baseUrl = "http://app.example";

    /** v1 API base URL. */
    public static String apiBaseUrl = baseUrl + "/kids2/api/";
    /** v1 REST API base URL. */
    public static String restApiBaseUrl = baseUrl + "/kids2/rest-api/";
    /** Legacy REST API URL. */
    public static String legacyRestApiUrl = baseUrl + "/kids/rest-api/";
    /** Active content type. Determines which URL + key set is used. */
    public static String contentType = "movie";
    /** v2 API base URL. */
    public static String apiV2Url = baseUrl + "/kids2/";
    /** Payment gateway URL. */
    public static String paymentUrl = "http://app.example/kids2/pay_zarin/";
    /** Legacy API URL. */
    public static String legacyApiUrl = baseUrl + "/kids/legacy_api/";
    /** Legacy base URL. */
    public static String legacyUrl = baseUrl + "/kids/";
    /** API key used when the content type is "movie". */
    public static String movieApiKey = "YOUR_API_KEY";
    /** API key used for other content types. */
    public static String apiKey = "YOUR_SECONDARY_API_KEY";
    /** Secret key used for other content types. */
    public static String secretKey = "YOUR_SECRET_KEY";
    /** URL for loading terms and conditions inside a WebView. */
    public static String termsUrl = baseUrl + "/kids2/terms/";

    public static String paymentPageText = "";
    public static int defaultIndex = 1;
    public static String firstCode = "1";
    public static String secondCode = "2";
    public static String savedValueU = "";
    public static String savedValueV = "";
    public static boolean darkModeByDefault = true;

    /** "1" lets the details screen show an interstitial ad. */
    public static String interstitialStatus = "1";
    /** Which details screen ran last, and the title and year it shows. */
    public static String detailsVersion, currentTitle, currentYear;

    /** Ads, banner, download and TV values and the session key of the server config. */
    public static String adsPauseLaunchCount, preRollEnabled, preRollPauseTime, rewardedEnabled, rewardedPauseTime,
            tapsellEnabled, animationEnabled, tapsellAppKey, tapsellVastKey, tapsellRewardedKey, downloadMoviePaid,
            downloadTvseriesPaid, downloadLaunchCountEnabled, myBannerMainEnabled, myBannerMainData, myBannerDetailEnabled,
            myBannerDetailData, myBannerMainDownEnabled, myBannerMainDownData, myBannerMoviesEnabled, myBannerMoviesData,
            myBannerSeriesEnabled, myBannerSeriesData, myBannerSearchEnabled, myBannerSearchData, videoLinkSites,
            tvPaymentEnabled, tvLaunchCountEnabled, tvLaunchCount, sessionKey;

    /**
     * Returns the API key for the current content type.
     *
     * @return {@code movieApiKey} for "movie", otherwise {@code apiKey}.
     */
    public static String getApiKey() {
        if (contentType.compareTo("movie") == 0) {
            return movieApiKey;
        } else {
            return apiKey;
        }
    }

    /**
     * Returns the secret key for the current content type.
     *
     * @return {@code movieApiKey} for "movie", otherwise {@code secretKey}.
     */
    public static String getSecretKey() {
        if (contentType.compareTo("movie") == 0) {
            return movieApiKey;
        } else {
            return secretKey;
        }
    }

    /**
     * Returns the v1 or legacy API URL based on the current content type.
     *
     * @return The appropriate API base URL string.
     */
    public static String getApiUrl() {
        if (contentType.compareTo("movie") == 0) {
            return apiBaseUrl;
        } else {
            return legacyApiUrl;
        }
    }

    /**
     * Returns the v2 or legacy base URL based on content type.
     *
     * @return The appropriate base URL string.
     */
    public static String getBaseUrl() {
        if (contentType.compareTo("movie") == 0) {
            return apiV2Url;
        } else {
            return legacyUrl;
        }
    }
}
