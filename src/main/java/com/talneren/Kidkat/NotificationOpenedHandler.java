package com.talneren.Kidkat;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Opens the app when the user taps a push notification: the details screen of the title the
 * notification names in its data ("vType" and "id"), otherwise the launcher screen.
 */
public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    private final Context context;

    public NotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result == null || result.notification == null || result.notification.payload == null
                ? null : result.notification.payload.additionalData;
        Intent intent;
        if (data != null && data.has("id") && data.has("vType")) {
            intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("vType", data.optString("vType"));
            intent.putExtra("id", data.optString("id"));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
