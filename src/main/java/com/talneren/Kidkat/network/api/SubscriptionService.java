/*
 * Declares two GETs that take the same API-KEY header and user_id query value but call different
 * paths. One returns the user's history as a SubscriptionList, and the other returns a single
 * SubscriptionInfo.
 */
package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.SubscriptionInfo;
import com.talneren.Kidkat.network.model.SubscriptionList;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.Call;

public interface SubscriptionService {
    @GET("subscription_history")
    Call<SubscriptionList> getSubscriptionHistory(
            @Header("API-KEY") String apiKey,
            @Query("user_id") String userId
    );

    @GET("check_user_subscription_status")
    Call<SubscriptionInfo> getSubscriptionStatus(
            @Header("API-KEY") String apiKey,
            @Query("user_id") String userId
    );
}
