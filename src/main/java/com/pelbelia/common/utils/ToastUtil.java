package com.pelbelia.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelbelia.common.CommonApplication;

/**
 * Shows the app's short messages; one asked for off the main thread is shown on it.
 */
public class ToastUtil {

    public static void show(int res) {
        show(WordUtil.getString(res));
    }

    public static void show(final String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(s);
                }
            });
            return;
        }
        Toast.makeText(CommonApplication.sInstance, s, Toast.LENGTH_SHORT).show();
    }
}
