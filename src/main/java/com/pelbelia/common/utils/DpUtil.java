package com.pelbelia.common.utils;

import com.pelbelia.common.CommonApplication;

/**
 * Turns dp into pixels for this screen.
 */
public class DpUtil {

    public static int dp2px(int dpVal) {
        float scale = CommonApplication.sInstance.getResources().getDisplayMetrics().density;
        return (int) (scale * dpVal + 0.5f);
    }
}
