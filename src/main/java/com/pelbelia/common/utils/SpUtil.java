/*
 * Reads and writes string and boolean settings in one private preferences file named
 * SharedPreferences. The file is fetched through the application instance on every call. The
 * public constants are the key names callers use. Missing keys read as an empty string or false.
 * Writes use apply(), which updates memory at once and saves to disk in the background.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelia.common.CommonApplication;

/**
 * The app's saved key-value settings (SharedPreferences).
 */
public class SpUtil {
    public static final String UID = "uid";
    public static final String TOKEN = "token";
    public static final String CONFIG = "config";
    public static final String USER_INFO = "userInfo";
    public static final String API_HOST = "apiHost";
    private static final String FILE_NAME = "SharedPreferences";
    /**
     * Created lazily on the first getInstance().
     */
    private static SpUtil sInstance;

    public static SpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SpUtil();
        }
        return sInstance;
    }

    private SharedPreferences getPrefs() {
        return CommonApplication.sInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return getPrefs().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
