/*
 * Shows the result of a payment when the activity is opened with a URI, then moves on to
 * MainActivity after a two-second splash delay. onCreate picks the success or failure image, text
 * and background from a status marker in the URI, logs an analytics event and calls
 * fetchPaymentStatus, which replaces the stored subscription through a new AuthManager.
 * fetchAppConfig, reached only from onRequestPermissionsResult, copies the server config into
 * static fields of ApiConfig, AppSettings and AppConfig, saves it to the "appConfig" preferences,
 * and then either shows an update dialog or starts the splash thread. splashThread is shared
 * state: onCreate starts it, and every later caller checks for Thread.State.NEW before starting
 * it.
 */
package com.talneren.Kidkat;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.ConfigService;
import com.talneren.Kidkat.network.api.SubscriptionService;
import com.talneren.Kidkat.network.model.ApkVersionInfo;
import com.talneren.Kidkat.network.model.HomeConfig;
import com.talneren.Kidkat.network.model.SubscriptionInfo;
import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.utils.AppConfig;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.KeyValidator;
import com.talneren.Kidkat.utils.SessionHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentStatusActivity extends AppCompatActivity {
    /**
     * Milliseconds the splash thread sleeps before it opens MainActivity.
     */
    private final int splashDelayMs = 2000;
    /**
     * Set once in onCreate; fetchAppConfig and the update dialog read the stored config and user
     * through it, while fetchPaymentStatus and the URI handling in onCreate build their own
     * AuthManager instances.
     */
    private AuthManager SM;
    /**
     * Built and started at the end of onCreate; the dialog and config callbacks only start it
     * while its state is still NEW.
     */
    private Thread splashThread;

    /**
     * Read only in fetchAppConfig, where false lets the ads-key and session checks be written to
     * the "push" preferences; nothing in this class assigns it.
     */
    private Boolean shouldSkip = false;

    /**
     * Builds and shows a dialog for the given APK version, with the version name in the title and
     * its what's-new text as the message. The positive button opens the APK URL and closes this
     * screen. The negative button either continues or closes for a skippable update, and ends the
     * process for a mandatory one.
     */
    private void showUpdateDialog(final ApkVersionInfo apkVersion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("اطلاعیه: " + apkVersion.getVersionName());
        CharSequence positiveButtonText;

        positiveButtonText = "نصب می کنم";
        builder.setIcon(R.drawable.ic_support);
        builder.setInverseBackgroundForced(true);
        builder.setMessage(apkVersion.getWhatsNew());
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_VIEW with the parsed APK URL passes the download to whichever app handles
                // that link, and finish() keeps this screen from staying behind it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkVersion.getApkUrl()));
                startActivity(intent);
                finish();

            }
        });
        builder.setNegativeButton("بعدا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A skippable update goes on to the main screen only when a config is already
                // stored; with no stored config the activity just closes.
                if (apkVersion.getSkippable()) {

                    if (SM.getConfig() != null) {
                        // The NEW check is needed because calling start() on a thread that has
                        // already been started throws IllegalThreadStateException.
                        if (splashThread.getState() == Thread.State.NEW) splashThread.start();
                    } else {
                        finish();
                    }
                } else {
                    // System.exit ends the whole process, so for a mandatory update the dismiss
                    // call below is never reached.
                    System.exit(0);
                }
                dialog.dismiss();
            }
        });
        // Not cancelable, so the back key and taps outside the dialog do nothing; only the two
        // buttons can close it.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // The layout direction is set from the show listener because the dialog window's decor
        // view is in place once the dialog is shown; a failure here is only printed.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {

                    // Set the dialog layout direction to RTL
                    dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Display the dialog
        dialog.show();
        // The message TextView can be looked up only after show() has built the dialog's content,
        // so the font is applied afterwards. Any failure, such as a missing view or font, is
        // printed and the default typeface stays.
        try {
            Typeface font = ResourcesCompat.getFont(this, R.font.yekan);


// Find the message TextView in the dialog
            TextView messageView = dialog.findViewById(android.R.id.message);

// Set the custom font
            messageView.setTypeface(font);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Parses the server's version code as a decimal int and compares it with the installed
     * versionCode. Example: server "42" with installed 41 gives true, and "41" gives false. If the
     * package lookup fails, installedVersion stays 0, so any positive server code counts as newer.
     */
    private boolean isNewerVersion(String versionCode) {
        int version = Integer.parseInt(versionCode);
        int installedVersion = 0;
        try {
            installedVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version > installedVersion;
    }

    /**
     * Requests the subscription status for userId asynchronously. Only a 200 response with a
     * non-null body is stored: the old subscription is cleared and the new one inserted. Any other
     * response leaves the stored data as it was, and a network failure is only printed.
     */
    public void fetchPaymentStatus(String userId) {
        Call<SubscriptionInfo> call = ApiClientFactory.getDefaultClient()
                .create(SubscriptionService.class).getSubscriptionStatus(ApiConfig.movieApiKey, userId);
        call.enqueue(new Callback<SubscriptionInfo>() {

            @Override
            public void onResponse(Call<SubscriptionInfo> call, Response<SubscriptionInfo> response) {
                if (response.code() == 200 && response.body() != null) {
                    SubscriptionInfo subscriptionData = response.body();
                    AuthManager SM = new AuthManager(PaymentStatusActivity.this);
                    SM.clearSubscription();
                    SM.insertSubscription(subscriptionData);


                }
            }

            @Override
            public void onFailure(Call<SubscriptionInfo> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.status_layout);
        SM = new AuthManager(this);
        ImageView imageView = findViewById(R.id.payment_status_image);
        LinearLayout linearLayout = findViewById(R.id.layout_main_status);
        TextView textView = findViewById(R.id.payment_status_text);
        // Null when the activity is started without data; the status display is then skipped, but
        // the splash thread still runs.
        Uri uri = getIntent().getData();

        try {
            // isHierarchical rules out opaque URIs such as "mailto:" forms, which cannot hold a
            // query part.
            if (uri != null && uri.isHierarchical()) {

                String url = getIntent().getDataString();

                // Matches a substring of the whole data string rather than a parsed query
                // parameter; for example "…?status=1&ref=x" takes this branch. The two status
                // checks are separate ifs, not else-if.
                if (url.contains("status=1")) {
                    imageView.setImageResource(R.drawable.ic_payment_status_successful);
                    textView.setText("پرداخت موفق");
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
                    // This inner try discards any error from reading the user or logging, so the
                    // success image and text set above stay on screen.
                    try {
                        AuthManager SM = new AuthManager(PaymentStatusActivity.this);
                        String userId = SM.getUser().getUserId();
                        if (userId != null) {
                            Bundle paymentSuccess = new Bundle();
                            paymentSuccess.putString("UserId", userId);
                            // Epoch milliseconds, turned into a String by concatenating with "".
                            paymentSuccess.putString("Time", "" + System.currentTimeMillis());
                            FirebaseAnalytics.getInstance(PaymentStatusActivity.this).logEvent("PaymentSuccess", paymentSuccess);

                            // Call your method to fetch payment status
                            fetchPaymentStatus(userId);
                        }
                    } catch (Exception e) {
                    }
                }
                // Unlike the success branch, this one has no inner try, so an exception from
                // getUser reaches the outer catch. The failure UI set just before it stays, and
                // the splash thread below still starts.
                if (url.contains("status=0")) {
                    imageView.setImageResource(R.drawable.ic_payment_status_failed);
                    textView.setText("پرداخت ناموفق");
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.color_dark_white));
                    AuthManager SM = new AuthManager(PaymentStatusActivity.this);
                    String userId = SM.getUser().getUserId();
                    if (userId != null) {
                        Bundle paymentFailed = new Bundle();

                        paymentFailed.putString("UserId", userId);
                        paymentFailed.putString("Time", "" + System.currentTimeMillis());
                        FirebaseAnalytics.getInstance(PaymentStatusActivity.this).logEvent("PaymentFailed", paymentFailed);

                        // Call your method to fetch payment status
                        fetchPaymentStatus(userId);
                    }
                }
            }
        } catch (Exception e) {
            //failed to get data from intent. show main screen
        }


        // Sleeps splashDelayMs, then opens MainActivity and closes this screen. Because the
        // navigation is in the finally block, it also happens if the sleep is interrupted.
        splashThread = new Thread() {
            @Override
            public void run() {
                try {

                    Thread.sleep(splashDelayMs);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    startActivity(new Intent(PaymentStatusActivity.this, MainActivity.class));
                    finish();
                }
            }
        };
        // Started unconditionally, so without any other call the screen moves to MainActivity
        // after about two seconds. Later guarded starts find the state is no longer NEW and do
        // nothing.
        splashThread.start();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Requires at least two results, with both of the first two granted. For example {GRANTED,
        // DENIED} or a single {GRANTED} does not trigger the config fetch.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults.length > 1
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            fetchAppConfig();

        }
    }

    /**
     * Requests the home config asynchronously. On a 200 response with a body, it fills the static
     * settings, saves the key checks and settings to preferences, replaces the stored config,
     * refreshes the subscription and picks between the update dialog and the splash thread. On
     * network failure it restores a few settings from preferences.
     */
    public void fetchAppConfig() {
        Call<HomeConfig> call = ApiClientFactory.getDefaultClient()
                .create(ConfigService.class).getConfig(ApiConfig.movieApiKey);
        call.enqueue(new Callback<HomeConfig>() {

            @Override
            public void onResponse(Call<HomeConfig> call, Response<HomeConfig> response) {
                // A non-200 response, or a 200 response with a null body, is ignored, and no state
                // is changed.
                if (response.code() == 200) {
                    HomeConfig homeConfig = response.body();
                    if (homeConfig != null) {
                        // Ad and banner settings go into static ApiConfig fields. They are the
                        // same values that are saved as strings to "appConfig" further down.
                        ApiConfig.adsPauseLaunchCount = homeConfig.getAdsConfig().getAdsPauseLaunchCount();
                        ApiConfig.preRollEnabled = homeConfig.getAdsConfig().getPreRollEnabled();
                        ApiConfig.preRollPauseTime = homeConfig.getAdsConfig().getPreRollPauseTime();
                        ApiConfig.rewardedEnabled = homeConfig.getAdsConfig().getRewardedEnabled();
                        ApiConfig.rewardedPauseTime = homeConfig.getAdsConfig().getRewardedPauseTime();
                        ApiConfig.tapsellEnabled = homeConfig.getAdsConfig().getTapsellEnabled();
                        ApiConfig.animationEnabled = homeConfig.getAdsConfig().getAnimationEnabled();
                        ApiConfig.tapsellAppKey = homeConfig.getAdsConfig().getTapsellAppKey();
                        ApiConfig.tapsellVastKey = homeConfig.getAdsConfig().getTapsellVastKey();
                        ApiConfig.tapsellRewardedKey = homeConfig.getAdsConfig().getTapsellRewardedKey();
                        ApiConfig.downloadMoviePaid = homeConfig.getAdsConfig().getDownloadMoviePaid();
                        ApiConfig.downloadTvseriesPaid = homeConfig.getAdsConfig().getDownloadTvseriesPaid();
                        ApiConfig.downloadLaunchCountEnabled = homeConfig.getAdsConfig().getDownloadLaunchCountEnabled();
                        ApiConfig.myBannerMainEnabled = homeConfig.getAdsConfig().getMyBannerMainEnabled();
                        ApiConfig.myBannerMainData = homeConfig.getAdsConfig().getMyBannerMainData();
                        ApiConfig.myBannerDetailEnabled = homeConfig.getAdsConfig().getMyBannerDetailEnabled();
                        ApiConfig.myBannerDetailData = homeConfig.getAdsConfig().getMyBannerDetailData();
                        ApiConfig.myBannerMainDownEnabled = homeConfig.getAdsConfig().getMyBannerMainDownEnabled();
                        ApiConfig.myBannerMainDownData = homeConfig.getAdsConfig().getMyBannerMainDownData();
                        ApiConfig.myBannerMoviesEnabled = homeConfig.getAdsConfig().getMyBannerMoviesEnabled();
                        ApiConfig.myBannerMoviesData = homeConfig.getAdsConfig().getMyBannerMoviesData();
                        ApiConfig.myBannerSeriesEnabled = homeConfig.getAdsConfig().getMyBannerSeriesEnabled();
                        ApiConfig.myBannerSeriesData = homeConfig.getAdsConfig().getMyBannerSeriesData();
                        ApiConfig.myBannerSearchEnabled = homeConfig.getAdsConfig().getMyBannerSearchEnabled();
                        ApiConfig.myBannerSearchData = homeConfig.getAdsConfig().getMyBannerSearchData();
                        ApiConfig.paymentPageText = homeConfig.getPaymentConfig().getPaymentPageText(); //page text

                        ApiConfig.videoLinkSites = homeConfig.getAppConfig().getVideoLinkSites(); //video link sites

                        ApiConfig.tvPaymentEnabled = homeConfig.getAdsConfig().getTvPaymentEnabled();
                        ApiConfig.tvLaunchCountEnabled = homeConfig.getAdsConfig().getTvLaunchCountEnabled();
                        ApiConfig.tvLaunchCount = homeConfig.getAdsConfig().getTvLaunchCount();

                        // Payment settings go into AppSettings, except the session key, which is
                        // stored in ApiConfig next to the other values checked below.
                        AppSettings.merchantId = homeConfig.getPaymentConfig().getMerchantId();
                        AppSettings.callbackUrl = homeConfig.getPaymentConfig().getCallbackUrl();
                        AppSettings.paymentAmount = homeConfig.getPaymentConfig().getPaymentAmount();
                        AppSettings.paymentGateway = homeConfig.getPaymentConfig().getPaymentGateway();
                        AppSettings.adsKey = homeConfig.getPaymentConfig().getAdsKey();
                        ApiConfig.sessionKey = homeConfig.getPaymentConfig().getSessionKey();
                        AppSettings.paymentCurrency = homeConfig.getPaymentConfig().getPaymentCurrency();
                        AppSettings.paymentDescription = homeConfig.getPaymentConfig().getPaymentDescription();

                        AppConfig.genres = homeConfig.getGenre();
                        AppConfig.countries = homeConfig.getCountry();
                        AppConfig.tvCategories = homeConfig.getTvCategory();
                        AppConfig.navMenuStyle = homeConfig.getAppConfig().getNavMenuStyle();
                        AppConfig.programGuideEnabled = homeConfig.getAppConfig().isProgramGuideEnabled();
                        AppConfig.loginMandatory = homeConfig.getAppConfig().isLoginMandatory();
                        AppConfig.genreShow = homeConfig.getAppConfig().isGenreShow();
                        AppConfig.countryShow = homeConfig.getAppConfig().isCountryShow();


                        // When not skipped, the ads key and session key are checked and the
                        // results are saved to the "push" preferences.
                        if (!shouldSkip) {
                            SharedPreferences.Editor editor = getSharedPreferences("push", MODE_PRIVATE).edit();
                            // If a validator throws, the remaining puts are skipped, but apply()
                            // below still saves any value put before the failure.
                            try {
                                Boolean isValidKey = KeyValidator.isKeyValid(AppSettings.adsKey);
                                editor.putBoolean("adstatus", isValidKey);
                                Boolean isValidKey2 = SessionHelper.isSessionValid(ApiConfig.sessionKey);
                                editor.putBoolean("sesstionstate", isValidKey2);
                            } catch (Exception ex) {

                            }

                            // Apply the edits!
                            editor.apply();
                        }
                        //save some settings
                        SharedPreferences.Editor editor2 = getSharedPreferences("appConfig", MODE_PRIVATE).edit();
                        // These values are saved so that onFailure can restore them on a later
                        // launch when the server cannot be reached. onFailure reads back only the
                        // five app-config keys, not the ad, banner or text entries.
                        editor2.putString("navMenuStyle", homeConfig.getAppConfig().getNavMenuStyle());
                        editor2.putBoolean("enableProgramGuide", homeConfig.getAppConfig().isProgramGuideEnabled());
                        editor2.putBoolean("loginMandatory", homeConfig.getAppConfig().isLoginMandatory());
                        editor2.putBoolean("genreShow", homeConfig.getAppConfig().isGenreShow());
                        editor2.putBoolean("countryShow", homeConfig.getAppConfig().isCountryShow());

                        editor2.putString("AdsPauseLaunchCount", homeConfig.getAdsConfig().getAdsPauseLaunchCount());
                        editor2.putString("PreRollEnabled", homeConfig.getAdsConfig().getPreRollEnabled());
                        editor2.putString("PreRollPauseTime", homeConfig.getAdsConfig().getPreRollPauseTime());
                        editor2.putString("RewardedEnabled", homeConfig.getAdsConfig().getRewardedEnabled());
                        editor2.putString("RewardedPauseTime", homeConfig.getAdsConfig().getRewardedPauseTime());
                        editor2.putString("TapsellEnabled", homeConfig.getAdsConfig().getTapsellEnabled());
                        editor2.putString("AnimationEnabled", homeConfig.getAdsConfig().getAnimationEnabled());
                        editor2.putString("TapsellAppKey", homeConfig.getAdsConfig().getTapsellAppKey());
                        editor2.putString("TapsellVastKey", homeConfig.getAdsConfig().getTapsellVastKey());
                        editor2.putString("TapsellRewardedKey", homeConfig.getAdsConfig().getTapsellRewardedKey());
                        editor2.putString("DownloadMoviePaid", homeConfig.getAdsConfig().getDownloadMoviePaid());
                        editor2.putString("DownloadTvseriesPaid", homeConfig.getAdsConfig().getDownloadTvseriesPaid());
                        editor2.putString("DownloadLaunchCountEnabled", homeConfig.getAdsConfig().getDownloadLaunchCountEnabled());
                        editor2.putString("MyBannerMainEnabled", homeConfig.getAdsConfig().getMyBannerMainEnabled());
                        editor2.putString("MyBannerMainData", homeConfig.getAdsConfig().getMyBannerMainData());
                        editor2.putString("MyBannerDetailEnabled", homeConfig.getAdsConfig().getMyBannerDetailEnabled());
                        editor2.putString("MyBannerDetailData", homeConfig.getAdsConfig().getMyBannerDetailData());
                        editor2.putString("MyBannerMainDownEnabled", homeConfig.getAdsConfig().getMyBannerMainDownEnabled());
                        editor2.putString("MyBannerMainDownData", homeConfig.getAdsConfig().getMyBannerMainDownData());
                        editor2.putString("MyBannerMoviesEnabled", homeConfig.getAdsConfig().getMyBannerMoviesEnabled());
                        editor2.putString("MyBannerMoviesData", homeConfig.getAdsConfig().getMyBannerMoviesData());
                        editor2.putString("MyBannerSeriesEnabled", homeConfig.getAdsConfig().getMyBannerSeriesEnabled());
                        editor2.putString("MyBannerSeriesData", homeConfig.getAdsConfig().getMyBannerSeriesData());
                        editor2.putString("MyBannerSearchEnabled", homeConfig.getAdsConfig().getMyBannerSearchEnabled());
                        editor2.putString("MyBannerSearchData", homeConfig.getAdsConfig().getMyBannerSearchData());
                        editor2.putString("TvPaymentEnabled", homeConfig.getAdsConfig().getTvPaymentEnabled());
                        editor2.putString("TvLaunchCountEnabled", homeConfig.getAdsConfig().getTvLaunchCountEnabled());
                        editor2.putString("TvLaunchCount", homeConfig.getAdsConfig().getTvLaunchCount());
                        editor2.putString("PaymentPageText", homeConfig.getPaymentConfig().getPaymentPageText());
                        editor2.putString("VideoLinkSites", homeConfig.getAppConfig().getVideoLinkSites());

                        // The cloud hash is written only when it is longer than 10 characters, so
                        // a short or empty value leaves any previously saved hash in place.
                        if (homeConfig.getAppConfig().getCloudHash().length() > 10) {
                            editor2.putString("cloudhash", homeConfig.getAppConfig().getCloudHash());
                        }

                        editor2.apply();


                        // The stored config is cleared and then replaced with the fresh response,
                        // which the SM.getConfig() checks here and in the update dialog rely on.
                        SM.clearConfig();

                        SM.insertConfig(homeConfig);


                        // The subscription is refreshed on every successful config load, in
                        // addition to the refresh triggered from a payment URI in onCreate.
                        String userId = SM.getUser().getUserId();

                        if (userId != null) {
                            // Call your method to fetch payment status
                            fetchPaymentStatus(userId);
                        }

                        // If the server has a newer version, the dialog decides whether the app
                        // continues. Otherwise the splash thread is started only when a config is
                        // stored and the thread has not run yet.
                        if (isNewerVersion(homeConfig.getApkVersionInfo().getVersionCode())) {
                            showUpdateDialog(homeConfig.getApkVersionInfo());
                        } else {
                            if (SM.getConfig() != null) {
                                if (splashThread.getState() == Thread.State.NEW) splashThread.start();

                            }
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<HomeConfig> call, Throwable t) {
                // On failure, the five app-config values saved by an earlier successful load are
                // restored. The defaults "grid", false, false, true and true are used when nothing
                // was saved. Then the app goes on to the main screen.
                Log.e("ConfigError", "config request failed", t);
                SharedPreferences prefs = getSharedPreferences("appConfig", MODE_PRIVATE);
                AppConfig.navMenuStyle = prefs.getString("navMenuStyle", "grid");
                AppConfig.programGuideEnabled = prefs.getBoolean("enableProgramGuide", false);
                AppConfig.loginMandatory = prefs.getBoolean("loginMandatory", false);
                AppConfig.genreShow = prefs.getBoolean("genreShow", true);
                AppConfig.countryShow = prefs.getBoolean("countryShow", true);
                //failed to connect to server. but it will show main screen from configuration

                if (splashThread.getState() == Thread.State.NEW) splashThread.start();
            }
        });
    }

}
