/*
 * Shows the splash layout while it works out the server base URLs from a stored link that is
 * Base64-encoded twice, and checks a remote cloud file that may replace or clear that link for the
 * next launch. On first run it also looks up the device's country code. It then loads the home
 * configuration through Retrofit and copies it into static config holders and SharedPreferences.
 * Next it either shows an update dialog or starts launchThread, which waits splashDelay and then
 * opens MainActivity or the question screen. The config request goes out only once storage
 * permission is held or its result arrives, and launchThread can be started only once, because a
 * second start of the same Thread throws IllegalThreadStateException.
 */
package com.talneren.Kidkat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.ConfigService;
import com.talneren.Kidkat.network.api.SubscriptionService;
import com.talneren.Kidkat.network.model.ApkVersionInfo;
import com.talneren.Kidkat.network.model.HomeConfig;
import com.talneren.Kidkat.network.model.SubscriptionInfo;
import com.talneren.Kidkat.network.model.UserProfile;
import com.talneren.Kidkat.utils.AppConfig;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.KeyValidator;
import com.talneren.Kidkat.utils.SessionHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashscreenActivity extends AppCompatActivity {
    /**
     * Holds the most recently decoded cloud text: first the stored link, then the URL decoded from
     * the hash, then the first line fetched from that URL. Each of these is read as "value#flag".
     */
    private static String cloudConfigUrl;
    /**
     * Milliseconds that launchThread sleeps before navigating; 2000 means a two second splash.
     */
    private int splashDelay = 2000;
    private ImageView logoView;
    private LinearLayout splashLayout;
    /**
     * Created in onCreate but never started there. Only loadConfig's callbacks or the update
     * dialog's "later" button start it.
     */
    private Thread launchThread;
    /**
     * Copied from hasSeenIntro in onCreate. It decides whether the country lookup runs and which
     * screen launchThread opens.
     */
    boolean onboardingDone = false;
    /**
     * Local store for user, config and subscription records. It must exist before the login
     * restore and loadConfig run, which is why onCreate creates it first.
     */
    private AuthManager userStore;
    /**
     * True when the device reports no touchscreen. In that case loadConfig skips writing the ad
     * and session validity flags.
     */
    private Boolean isTvDevice = false;

    /**
     * Builds a non-cancelable right-to-left dialog showing the version name and what's new. The
     * install button opens the APK URL with ACTION_VIEW and finishes the splash. The later button
     * continues the splash only when the update is skippable, finishes otherwise when no config is
     * stored, and ends the process when the update is not skippable.
     */
    private void showUpdateDialog(ApkVersionInfo apkVersionInfo) {
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
        alertDialog2.setTitle("اطلاعیه: " + apkVersionInfo.getVersionName());
        alertDialog2.setIcon(R.drawable.ic_support);
        alertDialog2.setInverseBackgroundForced(true);
        String news = apkVersionInfo.getWhatsNew();
        alertDialog2.setMessage(news);
        alertDialog2.setPositiveButton("نصب می کنم", (dialog, which) -> {
            dialog.dismiss();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(apkVersionInfo.getApkUrl()));
            startActivity(i);
            SplashscreenActivity.this.finish();
        });
        alertDialog2.setNegativeButton("بعدا", (dialog, which) -> {
            if (apkVersionInfo.getSkippable()) {
                // loadConfig inserts the config into userStore right before opening this dialog,
                // so this check reads that fresh record before starting launchThread.
                if (userStore.getConfig() != null) launchThread.start();
                else {
                    finish();
                }
            } else {
                // System.exit ends the whole process, not just this activity, so a non-skippable
                // update leaves no path into the app except installing.
                System.exit(0);
            }
            dialog.dismiss();
        });
        // Because back presses and outside taps cannot dismiss the dialog, one of the two buttons
        // must decide whether launchThread starts.
        alertDialog2.setCancelable(false);
        AlertDialog update2 = alertDialog2.create();
        // Layout direction is applied when the dialog shows, so the Persian title, message and
        // buttons are laid out right to left.
        update2.setOnShowListener(dialog -> {
            try {
                update2.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        update2.show();
        // android.R.id.message is looked up after show() has built the dialog content. If that
        // lookup or font loading fails, the exception is printed and the default font stays.
        try {
            Typeface yekan = ResourcesCompat.getFont(this, R.font.iran_yekan);
            TextView textView = update2.findViewById(android.R.id.message);
            textView.setTypeface(yekan);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the server version code as an int and compares it with the installed versionCode. For
     * example, a server value of "42" against installed 41 gives true, while 42 or higher
     * installed gives false. A non-numeric string throws NumberFormatException, which this method
     * does not catch.
     */
    private boolean isNewerVersion(String versionCode) {
        int version = Integer.parseInt(versionCode);
        int installedVersion = 0;
        try {
            // If the package lookup fails, installedVersion stays 0, so any positive server code
            // counts as newer.
            installedVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (version > installedVersion) {
            return true;
        } else
            return false;
    }

    /**
     * Returns true below API 23, or when both read and write external storage are already granted.
     * Otherwise it shows an explanation dialog whose button fires the permission request, and
     * returns false so that onCreate leaves loadConfig to onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        boolean allow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                allow = true;
            } else {
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
                alertDialog2.setTitle("دسترسی مورد نیاز برنامه");
                alertDialog2.setIcon(R.drawable.ic_support);
                alertDialog2.setInverseBackgroundForced(true);
                String news = "در مرحله بعد دسترسی مورد نیاز برنامه جهت دانلود وذخیره سازی فیلم ها و عملکرد درست برنامه گرفته میشود ";
                alertDialog2.setMessage(news);
                alertDialog2.setPositiveButton("خواندم", (dialog, which) -> {
                    dialog.dismiss();
                    // Request code 1 is the value onRequestPermissionsResult checks before calling
                    // loadConfig.
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                });

                // The dialog cannot be dismissed without its button, so the permission request,
                // and with it loadConfig, is always reached from here.
                alertDialog2.setCancelable(false);
                AlertDialog update2 = alertDialog2.create();
                update2.setOnShowListener(dialog -> {
                    try {
                        update2.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                update2.show();
                try {
                    Typeface yekan = ResourcesCompat.getFont(this, R.font.iran_yekan);
                    TextView textView = update2.findViewById(android.R.id.message);
                    textView.setTypeface(yekan);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            allow = true;
        }
        return allow;
    }

    /**
     * Fetches the subscription for userId in the background. On HTTP 200 with a body, it clears
     * the stored subscription and then inserts the new one. Failures are only printed and leave
     * the old record. Nothing waits for this call, so launchThread may navigate before it returns.
     */
    public void syncUserStatus(String userId) {
        ApiClientFactory.getDefaultClient().create(SubscriptionService.class).getSubscriptionStatus(ApiConfig.movieApiKey, userId).enqueue(new Callback<SubscriptionInfo>() {
            @Override
            public void onFailure(Call<SubscriptionInfo> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<SubscriptionInfo> call, Response<SubscriptionInfo> response) {
                if (response.code() == 200 && response.body() != null) {
                    SubscriptionInfo data = response.body();
                    AuthManager store = new AuthManager(SplashscreenActivity.this);
                    store.clearSubscription();
                    store.insertSubscription(data);
                }
            }
        });
    }

    /**
     * Runs the whole splash sequence in order: reads the first-run flag and TV detection, resolves
     * base URLs, starts the cloud and country lookups, builds launchThread without starting it,
     * restores login state, and loads config when permission allows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logoView = (ImageView) findViewById(R.id.logoView);
        splashLayout = (LinearLayout) findViewById(R.id.splashMainContainer);

        if (hasSeenIntro()) {
            onboardingDone = true;
        } else {
            onboardingDone = false;
        }

        // A device without the touchscreen feature is treated as TV. The result is saved under
        // "istv" in the "push" preferences.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
            isTvDevice = false;
        } else {
            isTvDevice = true;
        }

        SharedPreferences.Editor editori = getSharedPreferences("push", 0).edit();
        editori.putBoolean("istv", isTvDevice);
        editori.apply();

        SharedPreferences prefs = this.getSharedPreferences("push", Context.MODE_PRIVATE);
        SharedPreferences appConfigSP = this.getSharedPreferences("appConfig", Context.MODE_PRIVATE);
        // appcontenttype defaults to "movie"; any other stored value makes contentType
        // "animation".
        String typePref = prefs.getString("appcontenttype", "movie");
        // The literal string "null" is the not-set value for both cloud keys, not a Java null.
        String cloudHash = appConfigSP.getString("cloudhash", "null");

        // The stored cloud link is Base64 encoded twice; its first "#" part is the server base URL
        try {
            String cloll = SplashscreenActivity.this.getSharedPreferences("appConfig", 0).getString("cloudl", "null");
            if (!cloll.equals("null")) {
                // The stored text is decoded, read as UTF-8, and decoded again. Everything before
                // the first "#" becomes baseUrl. For example, "X#1" gives baseUrl "X" and
                // restApiBaseUrl "X/kids2/rest-api/". Without a "#", the whole string is used. A
                // decoding error is swallowed, and the URLs keep their earlier values.
                byte[] decodedBytes = Base64.decode(cloll, 0);
                byte[] decodedBytes2 = Base64.decode(new String(decodedBytes, StandardCharsets.UTF_8), 0);
                cloudConfigUrl = new String(decodedBytes2, StandardCharsets.UTF_8);
                ApiConfig.baseUrl = cloudConfigUrl.split("#")[0];
                ApiConfig.restApiBaseUrl = ApiConfig.baseUrl + "/kids2/rest-api/";
                ApiConfig.apiBaseUrl = ApiConfig.baseUrl + "/kids2/api/";
                ApiConfig.restApiBaseUrl = ApiConfig.baseUrl + "/kids2/rest-api/";
                ApiConfig.legacyRestApiUrl = ApiConfig.baseUrl + "/kids/rest-api/";
                ApiConfig.apiV2Url = ApiConfig.baseUrl + "/kids2/";
                ApiConfig.paymentUrl = ApiConfig.baseUrl + "/kids2/pay_zarin/";
                ApiConfig.legacyApiUrl = ApiConfig.baseUrl + "/kids/legacy_api/";
                ApiConfig.legacyUrl = ApiConfig.baseUrl + "/kids/";
                ApiConfig.termsUrl = ApiConfig.baseUrl + "/kids2/terms/";
            }
        } catch (Exception ded) {
        }

        // compareTo returning 0 means the stored value equals "movie".
        if (typePref.compareTo("movie") == 0) {
            ApiConfig.contentType = "movie";
        } else {
            ApiConfig.contentType = "animation";
        }
        // loadConfig saves a hash only when it is longer than 10 characters, so until then the
        // built-in encoded value is used.
        if (cloudHash.equals("null")) {
            cloudHash = "YUhSMGNITTZMeTl5WVhjdVoybDBhSFZpZFhObGNtTnZiblJsYm5RdVkyOXRMMkZrYlc5aWJXb3ZaMjl2WjJ4bFlXUnpMMjFoYVc0dllXUnpabkpoYldWM2IzSnJhMjkwYkdsdU1nPT0=";
        }
        byte[] decodedBytes = Base64.decode(cloudHash, 0);
        byte[] decodedBytes2 = Base64.decode(new String(decodedBytes, StandardCharsets.UTF_8), 0);
        cloudConfigUrl = new String(decodedBytes2, StandardCharsets.UTF_8);
        // Network I/O runs on a separate thread because Android forbids it on the main thread.
        // Every line of the response is collected into ip6, and any failure leaves the list empty.
        new Thread(new Runnable() {
            public void run() {
                final ArrayList ip6 = new ArrayList();
                try {
                    final URL urlx = new URL(cloudConfigUrl);
                    final HttpURLConnection uc = (HttpURLConnection) urlx.openConnection();
                    uc.setConnectTimeout(60000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        ip6.add(inputLine);
                    }
                    in.close();
                } catch (Exception ex) {
                }

                // The result is processed on the UI thread. Only the first line is used: it is
                // decoded twice and split into a value and a flag around "#".
                runOnUiThread(new Runnable() {
                    public void run() {

                        try {
                            // An empty list makes get(0) throw, and the catch below swallows it,
                            // so a failed fetch changes nothing.
                            byte[] decodedBytes = Base64.decode(ip6.get(0).toString(), 0);
                            byte[] decodedBytes2 = Base64.decode(new String(decodedBytes, StandardCharsets.UTF_8), 0);
                            cloudConfigUrl = new String(decodedBytes2, StandardCharsets.UTF_8);
                            String[] ourTaz = cloudConfigUrl.split("#");
                            // The flag "clear" resets the stored cloud link to the "null"
                            // sentinel, so the next launch skips the stored-link URL setup.
                            if ((ourTaz[1].toString()).equals("clear")) {
                                SharedPreferences.Editor editone = getSharedPreferences("appConfig", 0).edit();
                                editone.putString("cloudl", "null");
                                editone.apply();
                            }

                            String cloudShow = getSharedPreferences("appConfig", 0).getString("cloudl", "null");
                            // The flag "1" stores the raw line as the new cloud link, but only
                            // when its URL differs from the current baseUrl and is not already
                            // stored. The base URLs were set earlier in onCreate, so the new link
                            // only takes effect on the next launch.
                            if ((ourTaz[1].toString()).equals("1") && !ourTaz[0].equals(ApiConfig.baseUrl) && !cloudShow.equals(ip6.get(0))) {
                                SharedPreferences.Editor editone = getSharedPreferences("appConfig", 0).edit();
                                editone.putString("cloudl", ip6.get(0).toString());
                                editone.apply();
                            }

                        } catch (Exception eds) {
                        }
                    }
                });
            }
        }).start();
        // The country lookup runs only while onboarding has not been marked done.
        if (!onboardingDone) {

            new Thread(new Runnable() {
                public void run() {
                    final ArrayList ip6 = new ArrayList();
                    try {
                        // Queries a public IP lookup endpoint and keeps every line of its
                        // response. A 60 second connect timeout bounds the wait for a connection.
                        final URL urlx = new URL("https://iplist.cc/api");
                        final HttpURLConnection uc = (HttpURLConnection) urlx.openConnection();
                        uc.setConnectTimeout(60000);
                        BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
                        String inputLine;
                        while ((inputLine = in.readLine()) != null) {
                            ip6.add(inputLine);
                        }
                        in.close();
                    } catch (Exception ex) {
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                Boolean conList = false;
                                // Finds the first line containing "countrycode", ignoring case,
                                // and stops there. The flag becomes true only if that same line
                                // also contains "ir".
                                for (int i = 0; i < ip6.size(); i++) {
                                    if (((String) ip6.get(i)).toLowerCase().contains("countrycode")) {
                                        if (((String) ip6.get(i)).toLowerCase().contains("ir")) {
                                            conList = true;
                                        }
                                        break;
                                    }
                                }

                                // Only a true result is written, so a later false lookup never
                                // clears the key. Nothing orders this write before launchThread
                                // reads it, so a slow lookup leaves the current run on the
                                // question screen.
                                if (conList) {
                                    SharedPreferences.Editor editone = getSharedPreferences("appConfig", 0).edit();
                                    editone.putBoolean("countrycode", conList);
                                    editone.apply();
                                }

                            } catch (Exception eds) {
                            }
                        }
                    });
                }
            }).start();
        }

        // Navigation sits in finally, so it still happens if the sleep is interrupted. Each branch
        // calls finish so that back does not return to the splash.
        launchThread = new Thread() {
            @Override
            public void run() {

                try {
                    Thread.sleep(splashDelay);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    if (onboardingDone) {
                        startActivity(new Intent(SplashscreenActivity.this,
                                MainActivity.class));
                        finish();

                    } else {

                        // When the saved country flag is true, onboarding is marked done under the
                        // same key hasSeenIntro reads, and the app goes straight to MainActivity.
                        // Later launches then take the onboardingDone branch.
                        if (appConfigSP.getBoolean("countrycode", false)) {
                            SharedPreferences.Editor editone = getSharedPreferences("push", 0).edit();
                            editone.putBoolean("avalinejra", true);
                            editone.apply();
                            startActivity(new Intent(SplashscreenActivity.this,
                                    MainActivity.class));

                        } else {
                            // Without the country flag, the question screen opens and avalinejra
                            // is left unset here.
                            startActivity(new Intent(SplashscreenActivity.this,
                                    activity_question.class));

                        }
                        finish();
                    }
                }

            }

        };
        userStore = new AuthManager(SplashscreenActivity.this);

        try {
            // In the "user" preferences, "0" is the not-set value for name, email and id.
            SharedPreferences loginSharedPref = getSharedPreferences("user", 0);
            Boolean logged = loginSharedPref.getBoolean("status", false);
            String userName = loginSharedPref.getString("name", "0");
            String userEmail = loginSharedPref.getString("email", "0");
            String userId = loginSharedPref.getString("id", "0");

            // Restoration needs both a true login status and a real id.
            if (logged && !userId.equals("0")) {
                // Restore the logged-in user into the local store when it is missing there
                if (userStore.getUser().getUserId() == null) {
                    UserProfile localuser = new UserProfile();
                    localuser.setUserId(userId);
                    localuser.setName(userName);
                    localuser.setEmail(userEmail);
                    // Clearing before inserting keeps a single user record in the store.
                    userStore.clearUser();
                    userStore.insertUser(localuser);

                    // The separate "login_status" preferences are also marked true, so other
                    // screens reading that key see a logged-in user.
                    SharedPreferences loginStatus = getSharedPreferences("login_status", 0);
                    SharedPreferences.Editor editor = loginStatus.edit();
                    editor.putBoolean("login_status", true);
                    editor.apply();
                    editor.commit();

                }
            }
        } catch (Exception ex) {
        }

        // Below API 23 the check is skipped, since checkStoragePermission would return true
        // anyway. On newer versions, a false result leaves loadConfig to the permission callback.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || checkStoragePermission()) {
            loadConfig();
        }
    }

    /**
     * For request code 1, loadConfig runs whatever grantResults contain, so a denied permission
     * still continues the splash.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            loadConfig();
        }
    }

    /**
     * Fetches HomeConfig. On success it copies the values into the static holders and preferences,
     * replaces the stored config, starts the subscription sync, and then shows the update dialog
     * or starts launchThread. Any other outcome ends in onFailure, which restores saved UI
     * settings and starts launchThread.
     */
    public void loadConfig() {
        ApiClientFactory.getDefaultClient().create(ConfigService.class)
                .getConfig(ApiConfig.movieApiKey)
                .enqueue(new Callback<HomeConfig>() {
                    @Override
                    public void onResponse(Call<HomeConfig> call, Response<HomeConfig> response) {
                        // A non-200 status or an empty body is routed into onFailure as an
                        // IOException, so bad answers and network errors share one fallback.
                        if (response.code() != 200 || response.body() == null) {
                            onFailure(call, new IOException("config answer " + response.code()));
                            return;
                        }
                        if (response.code() == 200) {
                            HomeConfig data = response.body();
                            if (data != null) {
                                ApiConfig.adsPauseLaunchCount = data.getAdsConfig().getAdsPauseLaunchCount();
                                ApiConfig.preRollEnabled = data.getAdsConfig().getPreRollEnabled();
                                ApiConfig.preRollPauseTime = data.getAdsConfig().getPreRollPauseTime();
                                ApiConfig.rewardedEnabled = data.getAdsConfig().getRewardedEnabled();
                                ApiConfig.rewardedPauseTime = data.getAdsConfig().getRewardedPauseTime();
                                ApiConfig.tapsellEnabled = data.getAdsConfig().getTapsellEnabled();
                                ApiConfig.animationEnabled = data.getAdsConfig().getAnimationEnabled();
                                ApiConfig.tapsellAppKey = data.getAdsConfig().getTapsellAppKey();
                                ApiConfig.tapsellVastKey = data.getAdsConfig().getTapsellVastKey();
                                ApiConfig.tapsellRewardedKey = data.getAdsConfig().getTapsellRewardedKey();
                                ApiConfig.downloadMoviePaid = data.getAdsConfig().getDownloadMoviePaid();
                                ApiConfig.downloadTvseriesPaid = data.getAdsConfig().getDownloadTvseriesPaid();
                                ApiConfig.downloadLaunchCountEnabled = data.getAdsConfig().getDownloadLaunchCountEnabled();
                                ApiConfig.myBannerMainEnabled = data.getAdsConfig().getMyBannerMainEnabled();
                                ApiConfig.myBannerMainData = data.getAdsConfig().getMyBannerMainData();
                                ApiConfig.myBannerDetailEnabled = data.getAdsConfig().getMyBannerDetailEnabled();
                                ApiConfig.myBannerDetailData = data.getAdsConfig().getMyBannerDetailData();
                                ApiConfig.myBannerMainDownEnabled = data.getAdsConfig().getMyBannerMainDownEnabled();
                                ApiConfig.myBannerMainDownData = data.getAdsConfig().getMyBannerMainDownData();
                                ApiConfig.myBannerMoviesEnabled = data.getAdsConfig().getMyBannerMoviesEnabled();
                                ApiConfig.myBannerMoviesData = data.getAdsConfig().getMyBannerMoviesData();
                                ApiConfig.myBannerSeriesEnabled = data.getAdsConfig().getMyBannerSeriesEnabled();
                                ApiConfig.myBannerSeriesData = data.getAdsConfig().getMyBannerSeriesData();
                                ApiConfig.myBannerSearchEnabled = data.getAdsConfig().getMyBannerSearchEnabled();
                                ApiConfig.myBannerSearchData = data.getAdsConfig().getMyBannerSearchData();
                                ApiConfig.paymentPageText = data.getPaymentConfig().getPaymentPageText();
                                ApiConfig.videoLinkSites = data.getAppConfig().getVideoLinkSites();
                                ApiConfig.tvPaymentEnabled = data.getAdsConfig().getTvPaymentEnabled();
                                ApiConfig.tvLaunchCountEnabled = data.getAdsConfig().getTvLaunchCountEnabled();
                                ApiConfig.tvLaunchCount = data.getAdsConfig().getTvLaunchCount();
                                AppSettings.merchantId = data.getPaymentConfig().getMerchantId();
                                AppSettings.callbackUrl = data.getPaymentConfig().getCallbackUrl();
                                AppSettings.paymentAmount = data.getPaymentConfig().getPaymentAmount();
                                AppSettings.paymentGateway = data.getPaymentConfig().getPaymentGateway();
                                AppSettings.adsKey = data.getPaymentConfig().getAdsKey();
                                ApiConfig.sessionKey = data.getPaymentConfig().getSessionKey();
                                AppSettings.paymentCurrency = data.getPaymentConfig().getPaymentCurrency();
                                AppSettings.paymentDescription = data.getPaymentConfig().getPaymentDescription();
                                AppConfig.genres = data.getGenre();
                                AppConfig.countries = data.getCountry();
                                AppConfig.tvCategories = data.getTvCategory();

                                AppConfig.navMenuStyle = data.getAppConfig().getNavMenuStyle();
                                AppConfig.programGuideEnabled = data.getAppConfig().isProgramGuideEnabled();
                                AppConfig.loginMandatory = data.getAppConfig().isLoginMandatory();
                                AppConfig.genreShow = data.getAppConfig().isGenreShow();
                                AppConfig.countryShow = data.getAppConfig().isCountryShow();

                                // The validity flags are written only on touch devices. If a
                                // validator throws, those two keys stay unwritten, but the editor
                                // is still applied.
                                if (!isTvDevice) {
                                    SharedPreferences.Editor editone = getSharedPreferences("push", 0).edit();
                                    try {
                                        editone.putBoolean("adstatus", KeyValidator.isKeyValid(AppSettings.adsKey));
                                        editone.putBoolean("sesstionstate", SessionHelper.isSessionValid(ApiConfig.sessionKey));
                                    } catch (Exception ref) {

                                    }
                                    editone.apply();
                                }
                                // Values are saved so that onFailure and later launches can read
                                // the last known config. Ad settings are kept as strings, exactly
                                // as received.
                                SharedPreferences.Editor editone = getSharedPreferences("appConfig", 0).edit();
                                editone.putString("navMenuStyle", data.getAppConfig().getNavMenuStyle());
                                editone.putBoolean("enableProgramGuide", data.getAppConfig().isProgramGuideEnabled());
                                editone.putBoolean("loginMandatory", data.getAppConfig().isLoginMandatory());
                                editone.putBoolean("genreShow", data.getAppConfig().isGenreShow());
                                editone.putBoolean("countryShow", data.getAppConfig().isCountryShow());
                                editone.putString("AdsPauseLaunchCount", data.getAdsConfig().getAdsPauseLaunchCount());
                                editone.putString("PreRollEnabled", data.getAdsConfig().getPreRollEnabled());
                                editone.putString("PreRollPauseTime", data.getAdsConfig().getPreRollPauseTime());
                                editone.putString("RewardedEnabled", data.getAdsConfig().getRewardedEnabled());
                                editone.putString("RewardedPauseTime", data.getAdsConfig().getRewardedPauseTime());
                                editone.putString("TapsellEnabled", data.getAdsConfig().getTapsellEnabled());
                                editone.putString("AnimationEnabled", data.getAdsConfig().getAnimationEnabled());
                                editone.putString("TapsellAppKey", data.getAdsConfig().getTapsellAppKey());
                                editone.putString("TapsellVastKey", data.getAdsConfig().getTapsellVastKey());
                                editone.putString("TapsellRewardedKey", data.getAdsConfig().getTapsellRewardedKey());
                                editone.putString("DownloadMoviePaid", data.getAdsConfig().getDownloadMoviePaid());
                                editone.putString("DownloadTvseriesPaid", data.getAdsConfig().getDownloadTvseriesPaid());
                                editone.putString("DownloadLaunchCountEnabled", data.getAdsConfig().getDownloadLaunchCountEnabled());
                                editone.putString("MyBannerMainEnabled", data.getAdsConfig().getMyBannerMainEnabled());
                                editone.putString("MyBannerMainData", data.getAdsConfig().getMyBannerMainData());
                                editone.putString("MyBannerDetailEnabled", data.getAdsConfig().getMyBannerDetailEnabled());
                                editone.putString("MyBannerDetailData", data.getAdsConfig().getMyBannerDetailData());
                                editone.putString("MyBannerMainDownEnabled", data.getAdsConfig().getMyBannerMainDownEnabled());
                                editone.putString("MyBannerMainDownData", data.getAdsConfig().getMyBannerMainDownData());
                                editone.putString("MyBannerMoviesEnabled", data.getAdsConfig().getMyBannerMoviesEnabled());
                                editone.putString("MyBannerMoviesData", data.getAdsConfig().getMyBannerMoviesData());
                                editone.putString("MyBannerSeriesEnabled", data.getAdsConfig().getMyBannerSeriesEnabled());
                                editone.putString("MyBannerSeriesData", data.getAdsConfig().getMyBannerSeriesData());
                                editone.putString("MyBannerSearchEnabled", data.getAdsConfig().getMyBannerSearchEnabled());
                                editone.putString("MyBannerSearchData", data.getAdsConfig().getMyBannerSearchData());
                                editone.putString("TvPaymentEnabled", data.getAdsConfig().getTvPaymentEnabled());
                                editone.putString("TvLaunchCountEnabled", data.getAdsConfig().getTvLaunchCountEnabled());
                                editone.putString("TvLaunchCount", data.getAdsConfig().getTvLaunchCount());
                                editone.putString("PaymentPageText", data.getPaymentConfig().getPaymentPageText());
                                editone.putString("VideoLinkSites", data.getAppConfig().getVideoLinkSites());
                                // The cloud hash is kept only when longer than 10 characters. A
                                // shorter value leaves the previous hash, which onCreate decodes
                                // on the next launch.
                                if (data.getAppConfig().getCloudHash().length() > 10) {
                                    editone.putString("cloudhash", data.getAppConfig().getCloudHash());
                                }


                                editone.apply();
                                // Clearing first means the store holds only this latest config.
                                userStore.clearConfig();
                                userStore.insertConfig(data);
                                // The subscription sync runs only for a stored user, in the
                                // background and without waiting.
                                String userId = userStore.getUser().getUserId();
                                if (userId != null) {
                                    syncUserStatus(userId);
                                }

                                // For a newer version, the dialog's buttons decide whether
                                // launchThread starts. Otherwise it starts only when the stored
                                // config can be read back.
                                if (isNewerVersion(data.getApkVersionInfo().getVersionCode())) {
                                    showUpdateDialog(data.getApkVersionInfo());
                                } else {
                                    if (userStore.getConfig() != null)
                                        launchThread.start();
                                }

                            }
                        }
                    }

                    // Restores only the five UI settings from preferences, falling back to "grid",
                    // false, false, true and true when none were saved. Ad and payment statics
                    // keep their earlier values. launchThread is always started from here.
                    @Override
                    public void onFailure(Call<HomeConfig> call, Throwable t) {
                        Log.e("ConfigError", "config request failed", t);
                        SharedPreferences appconfigsp1 = getSharedPreferences("appConfig", 0);
                        AppConfig.navMenuStyle = appconfigsp1.getString("navMenuStyle", "grid");
                        AppConfig.programGuideEnabled = appconfigsp1.getBoolean("enableProgramGuide", false);
                        AppConfig.loginMandatory = appconfigsp1.getBoolean("loginMandatory", false);
                        AppConfig.genreShow = appconfigsp1.getBoolean("genreShow", true);
                        AppConfig.countryShow = appconfigsp1.getBoolean("countryShow", true);
                        launchThread.start();
                    }
                });
    }

    /**
     * Reads "avalinejra" from the "push" preferences, defaulting to false. launchThread sets it to
     * true on the country-flag branch.
     */
    public boolean hasSeenIntro() {
        SharedPreferences prefs = this.getSharedPreferences("push", Context.MODE_PRIVATE);
        return prefs.getBoolean("avalinejra", false);
    }

}
