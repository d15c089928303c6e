/*
 * Stand-in for Braintree's BraintreeListener: the common type of the fragment's listeners.
 */
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
