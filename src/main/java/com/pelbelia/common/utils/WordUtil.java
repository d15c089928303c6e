package com.pelbelia.common.utils;

import com.pelbelia.common.CommonApplication;

/**
 * Reads the app's string resources.
 */
public class WordUtil {

    public static String getString(int res) {
        return CommonApplication.sInstance.getString(res);
    }
}
