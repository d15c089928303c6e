/*
 * Stand-in for Braintree's PaymentMethodNonce: the one-time token of an approved payment.
 */
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String mNonce;

    public PaymentMethodNonce(String nonce) {
        mNonce = nonce;
    }

    public String getNonce() {
        return mNonce;
    }
}
