/*
 * Application subclass that enables multidex and keeps a static application context. It starts
 * OneSignal push with a notification-open handler and restores the saved subscription choice. On
 * first launch it stores the dark-mode default from ApiConfig, and every launch bumps a counter,
 * all in the "push" preferences file.
 */
package com.talneren.Kidkat.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.onesignal.OneSignal;
import com.talneren.Kidkat.ApiConfig;
import com.talneren.Kidkat.NotificationOpenedHandler;

public class MyAppClass extends Application
{
    /**
     * Assigned in onCreate, so it is null before the application has been created.
     */
    private static Context appContext;

    public static Context getAppContext()
    {
        return appContext;
    }

    public void setDarkMode(boolean isON)
    {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences("push", MODE_PRIVATE).edit();
        sharedPreferencesEditor.putBoolean("dark", isON);
        sharedPreferencesEditor.apply();
    }

    public boolean isFirstTimeOpen()
    {
        return getSharedPreferences("push", MODE_PRIVATE).getBoolean("firstTimeOpen", false);
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any classes from secondary dex files are loaded.
        androidx.multidex.MultiDex.install(this);
    }

    public void incrementLaunchCount()
    {
        // A missing key counts as 0, so the first launch stores 1 and a stored 4 becomes 5.
        int prevLaunchCount = getSharedPreferences("push", MODE_PRIVATE).getInt("launchcount", 0);
        SharedPreferences.Editor preferencesEditor = getSharedPreferences("push", MODE_PRIVATE).edit();
        preferencesEditor.putInt("launchcount", prevLaunchCount + 1);
        preferencesEditor.apply();
    }

    public void setFirstTimeOpen(boolean sesstionstate)
    {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences("push", MODE_PRIVATE).edit();
        // The argument is ignored; the flag is always written as true.
        sharedPreferencesEditor.putBoolean("firstTimeOpen", true);
        sharedPreferencesEditor.apply();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = this;

        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.setNotificationOpenedHandler(new NotificationOpenedHandler(appContext));
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
        // A missing "status" key counts as subscribed.
        boolean status = getSharedPreferences("push", MODE_PRIVATE).getBoolean("status", true);
        if (status) OneSignal.setSubscription(true);
        else OneSignal.setSubscription(false);

        // firstTimeOpen defaults to false, so this branch runs only until the flag is saved. Later
        // launches keep any dark-mode choice made since then.
        if (!isFirstTimeOpen())
        {
            if (ApiConfig.darkModeByDefault) setDarkMode(true);
            else setDarkMode(false);
            setFirstTimeOpen(true);
        }

        incrementLaunchCount();
    }

}
