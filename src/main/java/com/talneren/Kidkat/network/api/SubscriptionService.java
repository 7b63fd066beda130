package com.talneren.Kidkat.network.api;

import com.talneren.Kidkat.network.model.SubscriptionInfo;
import com.talneren.Kidkat.network.model.SubscriptionList;

import q.a0.e;
import q.a0.h_2;
import q.a0.r;
import q.d;

/**
 * Both calls take the same "API-KEY" and user_id. The history call returns a SubscriptionList, and
 * the status call returns a single SubscriptionInfo.
 */
public interface SubscriptionService {
    @e("subscription_history")
    d<SubscriptionList> getSubscriptionHistory(
            @h_2("API-KEY") String apiKey,
            @r("user_id") String userId
    );

    @e("check_user_subscription_status")
    d<SubscriptionInfo> getSubscriptionStatus(
            @h_2("API-KEY") String apiKey,
            @r("user_id") String userId
    );
}
