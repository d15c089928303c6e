/*
 * Stand-in for the Suning aggregate pay SDK's PayResultListener: hears how a payment ended.
 */
package com.suning.aggregate.paysdk.interfaces;

public interface PayResultListener {
    void success();

    void fail(String errmsg);
}
