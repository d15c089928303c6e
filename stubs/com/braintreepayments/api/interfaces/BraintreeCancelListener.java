/*
 * Stand-in for Braintree's BraintreeCancelListener: hears a payment flow that ended unapproved.
 */
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener extends BraintreeListener {
    void onCancel(int requestCode);
}
