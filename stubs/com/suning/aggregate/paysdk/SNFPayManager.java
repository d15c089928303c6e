/*
 * Stand-in for the Suning aggregate pay SDK's SNFPayManager (not served). Billing stand-in:
 * doWXMiniPay hands the trade order to the cashier mini program through the app's bridge; no pay
 * result ever comes back here, so every payment ends unpaid and the listener hears fail.
 */
package com.suning.aggregate.paysdk;

import android.text.TextUtils;

import com.suning.aggregate.paysdk.interfaces.PayResultListener;

public class SNFPayManager {
    /** The cashier mini program's original id. */
    public static final String MINI_PROGRAM_ID = "gh_snf_cashier";
    private static SNFPayManager sInstance;
    private SNFPayConfig mConfig;

    public static synchronized SNFPayManager getInstance() {
        if (sInstance == null) {
            sInstance = new SNFPayManager();
        }
        return sInstance;
    }

    public void init(SNFPayConfig config) {
        mConfig = config;
    }

    public void doWXMiniPay(String tradeOrderId, PayResultListener listener) {
        if (mConfig == null || mConfig.getSnfPayInterface() == null) {
            listener.fail("支付组件未初始化");
        } else if (TextUtils.isEmpty(tradeOrderId)) {
            listener.fail("订单号为空");
        } else if (!mConfig.getSnfPayInterface().launchWXMiniProgram(MINI_PROGRAM_ID,
                "pages/cashier/index?tradeOrderId=" + tradeOrderId)) {
            listener.fail("未安装微信或微信版本过低");
        } else {
            listener.fail("支付未完成");
        }
    }
}
