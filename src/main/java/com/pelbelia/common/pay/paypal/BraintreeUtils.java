/*
 * Wraps a Braintree fragment so its three outcomes reach one static listener: a created nonce goes
 * to paySuccess, a cancel to payCancel, and an error is logged and goes to payFail. The listener
 * is read when each event fires, so whichever was set last hears it, and with none set the events
 * are dropped.
 */
package com.pelbelia.common.pay.paypal;

import android.app.Activity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.pelbelia.common.utils.L;

/**
 * Sets up Braintree (PayPal) for a payment and hands its outcome to the page's listener.
 */
public class BraintreeUtils {
    /**
     * Shared by every fragment that init builds; it holds the listener until it is replaced.
     */
    private static IPayResultListener sPayResultListener;

    public interface IPayResultListener {
        void paySuccess(String nonce);

        void payCancel();

        void payFail();
    }

    public static void setPayResultListener(IPayResultListener listener) {
        sPayResultListener = listener;
    }

    /**
     * A Braintree fragment for the activity with the token the API issued; null when the token is
     * refused.
     */
    public static BraintreeFragment init(Activity activity, String token) {
        BraintreeFragment fragment;
        try {
            // An unusable token throws InvalidArgumentException; its message is logged and the
            // caller gets null, so it must check before using the fragment.
            fragment = BraintreeFragment.newInstance(activity, token);
        } catch (InvalidArgumentException e) {
            L.e("Braintree", e.getMessage());
            return null;
        }
        fragment.addListener(new PaymentMethodNonceCreatedListener() {
            @Override
            public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                if (sPayResultListener != null) {
                    // Only the nonce string is handed on, not the PaymentMethodNonce itself.
                    sPayResultListener.paySuccess(paymentMethodNonce.getNonce());
                }
            }
        });
        fragment.addListener(new BraintreeCancelListener() {
            @Override
            public void onCancel(int requestCode) {
                if (sPayResultListener != null) {
                    sPayResultListener.payCancel();
                }
            }
        });
        fragment.addListener(new BraintreeErrorListener() {
            @Override
            public void onError(Exception error) {
                L.e("Braintree", String.valueOf(error));
                if (sPayResultListener != null) {
                    sPayResultListener.payFail();
                }
            }
        });
        return fragment;
    }
}
