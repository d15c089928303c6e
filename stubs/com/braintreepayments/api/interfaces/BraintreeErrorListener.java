/*
 * Stand-in for Braintree's BraintreeErrorListener: hears a payment flow that failed.
 */
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener extends BraintreeListener {
    void onError(Exception error);
}
