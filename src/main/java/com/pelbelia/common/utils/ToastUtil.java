package com.pelbelia.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelbelia.common.CommonApplication;

/**
 * Shows the app's short messages.
 */
public class ToastUtil {

    public static void show(int res) {
        show(WordUtil.getString(res));
    }

    public static void show(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Toast.makeText(CommonApplication.sInstance, s, Toast.LENGTH_SHORT).show();
    }
}
