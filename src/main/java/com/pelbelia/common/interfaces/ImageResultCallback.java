package com.pelbelia.common.interfaces;

import java.io.File;

/**
 * Hears the outcome of taking a photo (ProcessImageUtil).
 */
public interface ImageResultCallback {
    void beforeCamera();

    void onSuccess(File file);

    void onFailure();
}
