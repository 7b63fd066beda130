/*
 * Splits the user's subscriptions into running and past lists. Both lists start empty and are
 * returned without copying.
 */
package com.talneren.Kidkat.network.model;

import com.talneren.Kidkat.model2.InactiveSubscription;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's subscription history: the running subscriptions and the past ones.
 */
public class SubscriptionList {
    /**
     * Entries are plain Object with no model class, so reading a field of a running subscription
     * needs a check of its runtime type and a cast.
     */
    private List<Object> activeSubscription = new ArrayList<>();
    private List<InactiveSubscription> inactiveSubscription = new ArrayList<>();

    public List<Object> getActiveSubscription() {
        return activeSubscription;
    }

    public List<InactiveSubscription> getInactiveSubscription() {
        return inactiveSubscription;
    }
}
