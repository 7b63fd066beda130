package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {

    @Test
    public void firstStartLoadsConfigAndAsksTheQuestion() {
        Application app = RuntimeEnvironment.getApplication();
        String base = TestServer.get().baseUrl();
        String once = Base64.encodeToString((base + "#1").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String cloud = Base64.encodeToString(once.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        app.getSharedPreferences("appConfig", 0).edit().putString("cloudl", cloud).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<SplashscreenActivity> controller = Robolectric.buildActivity(SplashscreenActivity.class).setup();
        assertEquals(base, ApiConfig.baseUrl);
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(activity_question.class.getName(), next.getComponent().getClassName());
        assertEquals("grid", app.getSharedPreferences("appConfig", 0).getString("navMenuStyle", null));
    }
}
