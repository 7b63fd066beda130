/*
 * Holds the config answer's payment settings as text, returned unchanged by the getters. Seven of
 * these fields have same-named static fields in AppSettings, from merchantId to
 * paymentDescription; sessionKey, currencySymbol and paymentPageText have none there.
 */
package com.talneren.Kidkat.network.model2;

/**
 * Payment settings of the config answer. paymentPageText holds the "#"-separated column titles of
 * the plan list.
 */
public class PaymentConfig {
    /**
     * Splitting this text on "#" gives one title per column; for example, "A#B#C" yields the three
     * titles A, B and C.
     */
    private String paymentPageText;
    private String merchantId;
    private String callbackUrl;
    private String paymentAmount;
    private String paymentGateway;
    private String adsKey;
    private String sessionKey;
    private String paymentCurrency;
    private String paymentDescription;
    private String currencySymbol;

    public String getPaymentPageText() {
        return paymentPageText;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public String getAdsKey() {
        return adsKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getPaymentCurrency() {
        return paymentCurrency;
    }

    public String getPaymentDescription() {
        return paymentDescription;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
