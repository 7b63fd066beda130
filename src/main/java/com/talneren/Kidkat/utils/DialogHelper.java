package com.talneren.Kidkat.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a short error, success or information message: as a dialog over an activity, or as a
 * toast when only the application context is at hand.
 */
public class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void showError(String message) {
        show("خطا", message);
    }

    public void showSuccess(String message) {
        show("موفق", message);
    }

    public void showMessage(String message) {
        show("پیام", message);
    }

    private void show(String title, String message) {
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("باشه", null)
                    .show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
