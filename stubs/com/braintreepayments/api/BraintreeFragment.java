/*
 * Stand-in for Braintree's BraintreeFragment (com.braintreepayments.api; served, but its POM
 * names parts that are not served). Billing stand-in: it holds the authorization and the
 * listeners that the payment flows answer to; nothing reaches Braintree.
 */
package com.braintreepayments.api;

import android.app.Activity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BraintreeFragment {
    /** A tokenization key: environment_random_merchant. */
    private static final Pattern AUTHORIZATION =
            Pattern.compile("^(development|sandbox|production)_[a-zA-Z0-9]+_[a-zA-Z0-9_]+$");
    private final List<BraintreeListener> mListeners = new ArrayList<>();

    private BraintreeFragment() {
    }

    /**
     * Only a tokenization key passes this stub's check, and nothing is attached to the activity;
     * Braintree's newInstance also takes a client token and adds the fragment to the activity.
     */
    public static BraintreeFragment newInstance(Activity activity, String authorization)
            throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        if (authorization == null || !AUTHORIZATION.matcher(authorization).matches()) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
        return new BraintreeFragment();
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        mListeners.add(listener);
    }

    void postCancelCallback(int requestCode) {
        for (BraintreeListener l : mListeners) {
            if (l instanceof BraintreeCancelListener) {
                ((BraintreeCancelListener) l).onCancel(requestCode);
            }
        }
    }

    void postCallback(Exception error) {
        for (BraintreeListener l : mListeners) {
            if (l instanceof BraintreeErrorListener) {
                ((BraintreeErrorListener) l).onError(error);
            }
        }
    }
}
