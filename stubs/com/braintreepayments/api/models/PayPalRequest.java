/*
 * Stand-in for Braintree's PayPalRequest: the amount, currency and intent of a one-time payment.
 */
package com.braintreepayments.api.models;

/**
 * Keeps only amount, currency and intent, unlike Braintree's fuller PayPalRequest.
 */
public class PayPalRequest {
    private final String mAmount;
    private String mCurrencyCode;
    private String mIntent = "authorize";

    public PayPalRequest(String amount) {
        mAmount = amount;
    }

    public PayPalRequest currencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
        return this;
    }

    public PayPalRequest intent(String intent) {
        mIntent = intent;
        return this;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public String getIntent() {
        return mIntent;
    }
}
