package com.pelbelia.common.event;

/**
 * Posted on EventBus when the user's coin balance has been read again after a payment.
 */
public class CoinChangeEvent {
    private final String mCoin;

    public CoinChangeEvent(String coin) {
        mCoin = coin;
    }

    public String getCoin() {
        return mCoin;
    }
}
