package com.talneren.Kidkat.utils;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

/**
 * Sharing through the system share sheet, and dp to pixel conversion.
 */
public class ShareUtils {

    /** Shares the text, or the app alone when it is empty, together with the app's store link. */
    public static void share(Context context, String text) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text == null || text.isEmpty() ? link : text + "\n" + link);
        Intent chooser = Intent.createChooser(intent, "اشتراک گذاری");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
