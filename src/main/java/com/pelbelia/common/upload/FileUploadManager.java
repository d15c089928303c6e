package com.pelbelia.common.upload;

import android.content.Context;

import com.pelbelia.common.interfaces.CommonCallback;

/**
 * Hands out the upload strategy that the app uses: files go to the app's API server.
 */
public class FileUploadManager {
    private static FileUploadManager sInstance;
    private UploadStrategy mStrategy;

    public static FileUploadManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileUploadManager();
        }
        return sInstance;
    }

    public void createUploadImpl(Context context, CommonCallback<UploadStrategy> callback) {
        if (mStrategy == null) {
            mStrategy = new UploadServerImpl();
        }
        callback.callback(mStrategy);
    }
}
