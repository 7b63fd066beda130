/*
 * Calls the OneSignal open handler directly, once with a null result and once with a result whose
 * payload names a title, then reads the next started activity from the shadow application. A null
 * result is expected to launch the splash screen with FLAG_ACTIVITY_NEW_TASK, which Android needs
 * when an activity is started from an application context. Additional data holding vType and id
 * instead opens the details screen with both values passed on as extras.
 */
package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationOpenedHandlerTest {

    @Test
    public void tappedNotificationOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        new NotificationOpenedHandler(app).notificationOpened(null);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashscreenActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notificationNamingATitleOpensItsDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // The payload objects are built by hand and only additionalData is set, so the handler can
        // only find the title through its vType and id keys.
        result.notification.payload.additionalData = new JSONObject().put("vType", "movie").put("id", "3");
        new NotificationOpenedHandler(app).notificationOpened(result);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("movie", details.getStringExtra("vType"));
        assertEquals("3", details.getStringExtra("id"));
    }
}
