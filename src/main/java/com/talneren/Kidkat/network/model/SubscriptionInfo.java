package com.talneren.Kidkat.network.model;

/**
 * The user's current subscription; dates are "Y-M-D" and status is "active" while it runs.
 */
public class SubscriptionInfo {
    /** "inactive" until the server says otherwise, as for a guest, who has no subscription. */
    private String status = "inactive";
    private String planTitle;
    private String expireDate;
    private Plan plan = new Plan();

    public String getStatus() {
        return status;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public Plan getPlan() {
        return plan;
    }

    /** The plan the subscription is on. */
    public static class Plan {
        private boolean premium;

        public boolean isPremium() {
            return premium;
        }
    }
}
