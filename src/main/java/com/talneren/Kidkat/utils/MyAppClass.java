package com.talneren.Kidkat.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.onesignal.s1;
import com.talneren.Kidkat.ApiConfig;
import com.talneren.Kidkat.NotificationOpenedHandler;

public class MyAppClass extends Application
{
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
        h.h.a.c(this);
    }

    public void incrementLaunchCount()
    {
        int prevLaunchCount = getSharedPreferences("push", MODE_PRIVATE).getInt("launchcount", 0);
        SharedPreferences.Editor preferencesEditor = getSharedPreferences("push", MODE_PRIVATE).edit();
        preferencesEditor.putInt("launchcount", prevLaunchCount + 1);
        preferencesEditor.apply();
    }

    public void setFirstTimeOpen(boolean sesstionstate)
    {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences("push", MODE_PRIVATE).edit();
        sharedPreferencesEditor.putBoolean("firstTimeOpen", true);
        sharedPreferencesEditor.apply();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = this;

        s1.q_2 builder = s1.l(this);
        builder.a(new NotificationOpenedHandler(appContext));
        builder.a(true);
        builder.a();
        boolean status = getSharedPreferences("push", MODE_PRIVATE).getBoolean("status", true);
        if (status) s1.g(true);
        else s1.g(false);

        if (!isFirstTimeOpen())
        {
            if (ApiConfig.featureEnabled) setDarkMode(true);
            else setDarkMode(false);
            setFirstTimeOpen(true);
        }

        incrementLaunchCount();
    }

}
