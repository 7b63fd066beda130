package com.talneren.Kidkat.network.model;

/**
 * The newest APK the server offers; versionCode is a number in text form.
 */
public class ApkVersionInfo {
    private String versionCode;
    private String versionName;
    private String whatsNew;
    private String apkUrl;
    private boolean skippable;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public boolean getSkippable() {
        return skippable;
    }
}
