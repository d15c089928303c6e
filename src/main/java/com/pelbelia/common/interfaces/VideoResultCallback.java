package com.pelbelia.common.interfaces;

import java.io.File;

/**
 * Hears the outcome of recording a video (ProcessImageUtil).
 */
public interface VideoResultCallback {
    void onSuccess(File file);

    void onFailure();
}
