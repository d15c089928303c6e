/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing stand-in: there is no
 * Alipay app or cashier here, so no order is ever paid. An order string without its order number,
 * amount or signature is refused (4000); any other ends as cancelled by the user (6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || !orderInfo.contains("out_trade_no=") || !orderInfo.contains("total_fee=")
                || !orderInfo.contains("sign=")) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息错误");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }
}
