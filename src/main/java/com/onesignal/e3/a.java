package com.onesignal.e3;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface a {
    List<String> a();

    /**
     * Throws ShortcutBadgeException, so callers must catch or declare it.
     */
    void a(Context context, ComponentName componentName, int value) throws com.onesignal.shortcutbadger.ShortcutBadgeException;
}
