/*
 * Makes real calls against the test server through both of the app's HTTP stacks, Retrofit via
 * ApiClientFactory and Volley via RequestManager, and checks the parsed answers; a third test
 * checks the logging level of the OkHttp client that RetrofitFactory builds. Each asynchronous
 * result is put into an AtomicReference by its callback. TestServer.waitFor polls that reference
 * while it idles the main looper, where both libraries deliver their callbacks.
 */
package com.talneren.Kidkat.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.toolbox.JsonArrayRequest;
import com.talneren.Kidkat.ApiConfig;
import com.talneren.Kidkat.TestServer;
import com.talneren.Kidkat.network.api.ConfigService;
import com.talneren.Kidkat.network.model.HomeConfig;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.RequestManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientFactoryTest {

    @Test
    public void retrofitCallCarriesTheKeysAndParsesTheConfig() {
        TestServer.use();
        AtomicReference<HomeConfig> config = new AtomicReference<>();
        // The config request takes ApiConfig.movieApiKey and is queued, so the answer comes back
        // through the callback.
        ApiClientFactory.getDefaultClient().create(ConfigService.class).getConfig(ApiConfig.movieApiKey)
                .enqueue(new Callback<HomeConfig>() {
                    @Override
                    public void onResponse(Call<HomeConfig> call, Response<HomeConfig> response) {
                        config.set(response.body());
                    }

                    // A failure leaves the reference empty, so the wait below ends in its
                    // ten-second timeout.
                    @Override
                    public void onFailure(Call<HomeConfig> call, Throwable t) {
                    }
                });
        TestServer.waitFor(() -> config.get() != null);
        assertEquals("grid", config.get().getAppConfig().getNavMenuStyle());
        assertEquals("24", config.get().getApkVersionInfo().getVersionCode());
        assertTrue(config.get().getGenre().size() > 0);
    }

    @Test
    public void volleyCallOnAnAppSettingsAddressComesBack() {
        TestServer.use();
        AtomicReference<JSONArray> genres = new AtomicReference<>();
        // Method 0 is Volley's GET; the genre list address comes from AppSettings.
        new RequestManager(RuntimeEnvironment.getApplication()).addToQueue(
                new JsonArrayRequest(0, new AppSettings().getGenreListUrl(), null, genres::set, error -> { }));
        TestServer.waitFor(() -> genres.get() != null);
        assertTrue(genres.get().length() > 0);
        assertTrue(genres.get().optJSONObject(0).has("genre_id"));
    }

    @Test
    public void retrofitFactoryLogsNoHeadersOrBodies() {
        OkHttpClient client = (OkHttpClient) RetrofitFactory.createRetrofit().callFactory();
        // The logging interceptor must be first in the client's list; BASIC logs request lines and
        // response status but no headers or bodies.
        HttpLoggingInterceptor logging = (HttpLoggingInterceptor) client.interceptors().get(0);
        assertEquals(HttpLoggingInterceptor.Level.BASIC, logging.getLevel());
    }
}
