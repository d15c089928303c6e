/*
 * Both entry points build a view intent and pass it to open. open adds the new-task flag when the
 * context is not an activity, and shows a toast instead of launching when no installed app can
 * handle the link.
 */
package com.pelbelia.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelbelia.common.utils.ToastUtil;

/**
 * Opens a Zhifu payment code in the payment app: Alipay scans the code, WeChat opens its link.
 */
public class ZhiFuUtils {

    public static void openAliPay(Context context, String qrCode) {
        // The code is URL-encoded so its own characters cannot break the query of the scheme link.
        open(context, "alipays://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(qrCode), "未安装支付宝");
    }

    public static void openWechat(Context context, String codeUrl) {
        open(context, codeUrl, "未安装微信");
    }

    private static void open(Context context, String url, String missing) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtil.show(missing);
            return;
        }
        context.startActivity(intent);
    }
}
