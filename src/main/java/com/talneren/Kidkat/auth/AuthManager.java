package com.talneren.Kidkat.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talneren.Kidkat.ApiConfig;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.SubscriptionService;
import com.talneren.Kidkat.network.model.HomeConfig;
import com.talneren.Kidkat.network.model.SubscriptionInfo;
import com.talneren.Kidkat.network.model.UserProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Local store of the signed-in user, their subscription and the last server config, kept as JSON
 * in the "auth" preferences.
 */
public class AuthManager {
    private static final String USER = "user";
    private static final String SUBSCRIPTION = "subscription";
    private static final String CONFIG = "config";
    private final SharedPreferences store;
    private final Gson gson = new Gson();

    public AuthManager(Context context) {
        store = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
    }

    private <T> T read(String key, Class<T> type) {
        String json = store.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        store.edit().putString(key, gson.toJson(value)).apply();
    }

    private void clear(String key) {
        store.edit().remove(key).apply();
    }

    /** The stored user, or an empty profile (no id, no token) when nobody is signed in. */
    public UserProfile getUser() {
        UserProfile user = read(USER, UserProfile.class);
        return user == null ? new UserProfile() : user;
    }

    public void insertUser(UserProfile user) {
        write(USER, user);
    }

    public void clearUser() {
        clear(USER);
    }

    public int getProfileCount() {
        return store.contains(USER) ? 1 : 0;
    }

    /** The stored subscription, or an empty one on no premium plan. */
    public SubscriptionInfo getSubscription() {
        SubscriptionInfo subscription = read(SUBSCRIPTION, SubscriptionInfo.class);
        return subscription == null ? new SubscriptionInfo() : subscription;
    }

    public void insertSubscription(SubscriptionInfo subscription) {
        write(SUBSCRIPTION, subscription);
    }

    public void clearSubscription() {
        clear(SUBSCRIPTION);
    }

    public int getSubscriptionCount() {
        return store.contains(SUBSCRIPTION) ? 1 : 0;
    }

    public HomeConfig getConfig() {
        return read(CONFIG, HomeConfig.class);
    }

    public void insertConfig(HomeConfig config) {
        write(CONFIG, config);
    }

    public void clearConfig() {
        clear(CONFIG);
    }

    /** Signs the user out of the store: the profile and the subscription go. */
    public void logout() {
        store.edit().remove(USER).remove(SUBSCRIPTION).apply();
    }

    /**
     * Reloads the account status: asks the server for the stored user's subscription, or drops
     * the stored one when nobody is signed in.
     */
    public void fetchStatus() {
        String userId = getUser().getUserId();
        if (userId == null) {
            clearSubscription();
            return;
        }
        ApiClientFactory.getDefaultClient().create(SubscriptionService.class)
                .getSubscriptionStatus(ApiConfig.movieApiKey, userId)
                .enqueue(new Callback<SubscriptionInfo>() {
                    @Override
                    public void onResponse(Call<SubscriptionInfo> call, Response<SubscriptionInfo> response) {
                        if (response.code() == 200 && response.body() != null) {
                            clearSubscription();
                            insertSubscription(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<SubscriptionInfo> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }
}
