package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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
}
