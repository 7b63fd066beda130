/*
 * Holds one past subscription as text fields, each read back unchanged through its getter; there
 * are no setters, so values come only from the answer it is built from.
 */
package com.talneren.Kidkat.model2;

/**
 * A past subscription; startDate and expireDate are "Y-M-D".
 */
public class InactiveSubscription {
    private String planTitle;
    private String paymentTimestamp;
    private String startDate;
    private String expireDate;

    public String getPlanTitle() {
        return planTitle;
    }

    public String getPaymentTimestamp() {
        return paymentTimestamp;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
