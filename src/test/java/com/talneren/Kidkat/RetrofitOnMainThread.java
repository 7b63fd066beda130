package com.talneren.Kidkat;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Test support (a Robolectric shadow): Retrofit hands its answers to the main thread on a device,
 * but on a plain JVM it takes itself for a non-Android platform and calls back on OkHttp's
 * threads. This gives Retrofit the main-thread executor it uses on Android.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class RetrofitOnMainThread {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
