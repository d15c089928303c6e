package com.pelbelia.common.pay;

/**
 * Hears how a payment handed to a payment app ended.
 */
public interface PayCallback {
    void onSuccess();

    void onFailed();
}
