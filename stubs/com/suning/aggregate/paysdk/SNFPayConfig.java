/*
 * Stand-in for the Suning aggregate pay SDK's SNFPayConfig (com.suning.aggregate.paysdk, not
 * served): holds the app's bridge that launches the WeChat mini program for the SDK.
 */
package com.suning.aggregate.paysdk;

import com.suning.aggregate.paysdk.interfaces.SNFPayInterface;

public class SNFPayConfig {
    private final SNFPayInterface mSnfPayInterface;

    private SNFPayConfig(SNFPayInterface snfPayInterface) {
        mSnfPayInterface = snfPayInterface;
    }

    public SNFPayInterface getSnfPayInterface() {
        return mSnfPayInterface;
    }

    public static class Builder {
        private SNFPayInterface mSnfPayInterface;

        public Builder setSnfPayInterface(SNFPayInterface snfPayInterface) {
            mSnfPayInterface = snfPayInterface;
            return this;
        }

        public SNFPayConfig build() {
            return new SNFPayConfig(mSnfPayInterface);
        }
    }
}
