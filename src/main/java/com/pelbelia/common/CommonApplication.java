package com.pelbelia.common;

import android.app.Application;

/**
 * The app's Application: keeps itself for the utils that need a Context (SpUtil, ToastUtil,
 * WordUtil, DpUtil) and lays out the folders that the app writes to.
 */
public class CommonApplication extends Application {
    public static CommonApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
