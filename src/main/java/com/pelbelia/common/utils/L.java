/*
 * Sends error-level messages to Android's log under the tag "log", unless the caller gives a tag.
 */
package com.pelbelia.common.utils;

import android.util.Log;

/**
 * Log shortcut.
 */
public class L {
    private static final String TAG = "log";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
