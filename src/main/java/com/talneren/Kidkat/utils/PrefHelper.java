/*
 * Static read-only accessors over several SharedPreferences files, returning fixed defaults when a
 * key is missing. "push" holds download choices and session state. "appConfig" holds feature
 * switches, launch counts and banner data, all stored as strings. "user" and "login_status" hold
 * identity. Account, plan and premium queries each build a new AuthManager and read its
 * subscription.
 */
package com.talneren.Kidkat.utils;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.util.Log;

import com.talneren.Kidkat.auth.AuthManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PrefHelper
{
    public static String getUserDownloadChoice(Context context)
    {
        // Both download-choice strings default to "mj" when unset.
        return context.getSharedPreferences("push", MODE_PRIVATE).getString("userdownloadchoice", "mj");
    }

    public static int getUserDownloadChoiceCount(Context context)
    {
        return context.getSharedPreferences("push", MODE_PRIVATE).getInt("userdownloadchoicecount", 0);
    }

    public static int getUserDownloadChoiceCountLevel2(Context context)
    {
        // The level-2 count defaults to 16, unlike the first-level count, which defaults to 0.
        return context.getSharedPreferences("push", MODE_PRIVATE).getInt("userdownloadchoicecountlevel2", 16);
    }

    public static String getUserDownloadChoiceLevel2(Context context)
    {
        return context.getSharedPreferences("push", MODE_PRIVATE).getString("userdownloadchoicelevel2", "mj");
    }

    public static long getExpiryTimeMillis()
    {
        // The pattern has no seconds, so formatting the current time and parsing it back truncates
        // it to the whole minute.
        SimpleDateFormat DateFor = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
        Date date1 = null;
        String day = DateFor.format(new Date());
        try
        {
            date1 = DateFor.parse(day);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        // Adds two hours to that minute. At 14:37:45 this returns the millis for 16:37:00, and at
        // 23:10 it rolls over to 01:10 the next day.
        calendar.add(Calendar.HOUR, 2);
        return calendar.getTimeInMillis();
    }

    public static String getAdsPauseLaunchCount(Context context)
    {
        // Switches and counts in "appConfig" are stored as strings and default to "0", so callers
        // must compare or parse them as text.
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("AdsPauseLaunchCount", "0");
    }

    public static String getDownloadLaunchCountEnabled(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("DownloadLaunchCountEnabled", "0");
    }

    public static String getDownloadMoviePaid(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("DownloadMoviePaid", "0");
    }

    public static String getDownloadTvseriesPaid(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("DownloadTvseriesPaid", "0");
    }

    public static String getMyBannerDetailData(Context context)
    {
        // Banner data entries default to an empty string when unset.
        return context.getSharedPreferences("appConfig", Context.MODE_PRIVATE).getString("MyBannerDetailData", "");
    }

    public static String getMyBannerDetailEnabled(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("MyBannerDetailEnabled", "0");
    }

    public static String getMyBannerMainData(Context context)
    {
        return context.getSharedPreferences("appConfig", Context.MODE_PRIVATE).getString("MyBannerMainData", "");
    }

    public static String getMyBannerMainDownData(Context context)
    {
        return context.getSharedPreferences("appConfig", Context.MODE_PRIVATE).getString("MyBannerMainDownData", "");
    }

    public static String getMyBannerMainDownEnabled(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("MyBannerMainDownEnabled", "0");
    }

    public static String getMyBannerMainEnabled(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("MyBannerMainEnabled", "0");
    }

    public static String getMyBannerMoviesData(Context context)
    {
        return context.getSharedPreferences("appConfig", Context.MODE_PRIVATE).getString("MyBannerMoviesData", "");
    }

    public static String getMyBannerMoviesEnabled(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("MyBannerMoviesEnabled", "0");
    }

    public static String getMyBannerSeriesData(Context context)
    {
        return context.getSharedPreferences("appConfig", Context.MODE_PRIVATE).getString("MyBannerSeriesData", "");
    }

    public static String getMyBannerSeriesEnabled(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("MyBannerSeriesEnabled", "0");
    }

    public static String getMyBannerSearchData(Context context)
    {
        return context.getSharedPreferences("appConfig", Context.MODE_PRIVATE).getString("MyBannerSearchData", "");
    }

    public static String getMyBannerSearchEnabled(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("MyBannerSearchEnabled", "0");
    }

    public static String getPaymentPageText(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("PaymentPageText", "");
    }

    public static String getTvLaunchCount(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("TvLaunchCount", "0");
    }

    public static String getTvLaunchCountEnabled(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("TvLaunchCountEnabled", "0");
    }

    public static String getTvPaymentEnabled(Context context)
    {
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("TvPaymentEnabled", "0");
    }

    public static String getVideoLinkSites(Context context)
    {
        // Unlike the other text entries in "appConfig", this one has a non-empty default.
        return context.getSharedPreferences("appConfig", MODE_PRIVATE).getString("VideoLinkSites", "DigiMovies#digimovies");
    }

    public static void fetchAccountStatus(Context context)
    {
        // Delegates to a new AuthManager; the status, plan and premium readers below read the
        // subscription through AuthManager as well.
        new AuthManager(context).fetchStatus();
    }

    public static String getAccountStatus(Context context)
    {
        return new AuthManager(context).getSubscription().getStatus();
    }

    public static String getPlanName(Context context)
    {
        return new AuthManager(context).getSubscription().getPlanTitle();
    }

    public static boolean isAccountActive(Context context)
    {
        String status = getAccountStatus(context);
        Log.e("Status",status);
        // Only the exact lowercase "active" counts. The status is also written to the error log on
        // every call.
        return status.equals("active");
    }

    public static String getUserId(Context context)
    {
        // Returns null when no user id has been stored.
        return context.getSharedPreferences("user", MODE_PRIVATE).getString("id", null);
    }

    public static boolean isLoggedIn(Context context)
    {
        // Reads a boolean key with the same name as its file, and returns false when it is absent.
        return context.getSharedPreferences("login_status", MODE_PRIVATE).getBoolean("login_status", false);
    }

    public static boolean isPremiumUser(Context context)
    {
        AuthManager authManager = new AuthManager(context);
        // Premium comes from the plan object, not from the status text that isAccountActive
        // checks.
        return authManager.getSubscription().getPlan().isPremium();
    }

    public static boolean isSessionActive(Context context)
    {
        // The key "sesstionstate" defaults to true and is separate from the "firstTimeOpen" flag
        // that MyAppClass writes.
        return context.getSharedPreferences("push", MODE_PRIVATE).getBoolean("sesstionstate", true);
    }

}
