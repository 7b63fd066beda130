package com.talneren.Kidkat;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test support: one stand-in server for the whole run, the app's addresses pointed at it, and a
 * wait that runs the main looper while network answers arrive on other threads.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            server = StubServer.start(0);
        }
        return server;
    }

    /**
     * Points every address of ApiConfig at the stand-in server, as a stored server move does, and
     * starts Picasso's provider, which the platform starts on a device.
     */
    public static StubServer use() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.talneren.Kidkat.com.squareup.picasso");
        String base = get().baseUrl();
        ApiConfig.baseUrl = base;
        ApiConfig.restApiBaseUrl = base + "/kids2/rest-api/";
        ApiConfig.apiBaseUrl = base + "/kids2/api/";
        ApiConfig.legacyRestApiUrl = base + "/kids/rest-api/";
        ApiConfig.apiV2Url = base + "/kids2/";
        ApiConfig.paymentUrl = base + "/kids2/pay_zarin/";
        ApiConfig.legacyApiUrl = base + "/kids/legacy_api/";
        ApiConfig.legacyUrl = base + "/kids/";
        ApiConfig.termsUrl = base + "/kids2/terms/";
        ApiConfig.contentType = "movie";
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
