/*
 * Stand-in for com.faceunity.nama.profile.Constant of the FaceUnity SDK (not served): where the
 * SDK writes its files (a folder in the device's external storage).
 */
package com.faceunity.nama.profile;

import android.os.Environment;

import java.io.File;

public class Constant {
    public static String filePath = getDir().getAbsolutePath() + File.separator;

    public static File getDir() {
        return new File(Environment.getExternalStorageDirectory(), "FaceUnity");
    }
}
