package com.pelbelia.common.mob;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.CommonApplication;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;

/**
 * Shares to a platform's app through the system's share sheet: the title, the text and the link,
 * as plain text, sent only to that platform's app (type wx: WeChat, pyq: WeChat moments, qq: QQ).
 * The callback hears whether the share sheet opened.
 */
public class MobShareUtil {

    public void execute(String type, ShareData data, CommonCallback<Boolean> callback) {
        Context context = CommonApplication.sInstance;
        String pkg = "qq".equals(type) ? "com.tencent.mobileqq" : "com.tencent.mm";
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.setPackage(pkg);
        send.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, data.getTitle() + "\n" + data.getDes() + "\n" + data.getWebUrl());
        boolean ok = send.resolveActivity(context.getPackageManager()) != null;
        if (ok) {
            Intent chooser = Intent.createChooser(send, data.getTitle());
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } else {
            ToastUtil.show("qq".equals(type) ? "请先安装QQ" : "请先安装微信");
        }
        if (callback != null) {
            callback.callback(ok);
        }
    }
}
