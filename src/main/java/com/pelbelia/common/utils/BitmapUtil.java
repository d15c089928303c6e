/*
 * Decodes drawable resources through one shared instance, using the application's resources.
 */
package com.pelbelia.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelbelia.common.CommonApplication;

/**
 * Decodes the app's image resources (filter pictures) at their own size.
 */
public class BitmapUtil {
    private static BitmapUtil sInstance;

    public static BitmapUtil getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapUtil();
        }
        return sInstance;
    }

    public Bitmap decodeBitmap(int res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, decodeResource would scale the image to the screen's density, e.g.
        // doubling a 100-pixel image from an mdpi folder on an xhdpi screen.
        options.inScaled = false;
        return BitmapFactory.decodeResource(CommonApplication.sInstance.getResources(), res, options);
    }
}
