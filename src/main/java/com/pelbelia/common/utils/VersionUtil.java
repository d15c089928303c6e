package com.pelbelia.common.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelbelia.common.CommonApplication;

/**
 * The app's own version and how it stands against the latest one.
 */
public class VersionUtil {

    public static String getVersion() {
        try {
            CommonApplication app = CommonApplication.sInstance;
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the app is at least the given version (dotted numbers, compared part by part).
     */
    public static boolean isLatest(String version) {
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        String[] latest = version.split("\\.");
        String[] own = getVersion().split("\\.");
        for (int i = 0; i < Math.max(latest.length, own.length); i++) {
            int a = i < latest.length ? parse(latest[i]) : 0;
            int b = i < own.length ? parse(own[i]) : 0;
            if (a != b) {
                return b > a;
            }
        }
        return true;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
