/*
 * Stand-in for Braintree's PayPal flow (com.braintreepayments.api.PayPal). Billing stand-in: no
 * PayPal checkout can be reached, so the buyer never approves and no nonce is ever made. A
 * request without a valid amount ends in an error; any other ends cancelled (unpaid).
 */
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {
    public static final int PAYPAL_REQUEST_CODE = 13591;

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        String amount = request.getAmount();
        if (amount == null || !amount.matches("^[0-9]+(\\.[0-9]{1,2})?$") || Double.parseDouble(amount) <= 0) {
            fragment.postCallback(new IllegalArgumentException(
                    "An amount must be specified for the Single Payment flow."));
            return;
        }
        fragment.postCancelCallback(PAYPAL_REQUEST_CODE);
    }
}
