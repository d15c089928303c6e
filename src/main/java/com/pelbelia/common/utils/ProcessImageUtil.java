package com.pelbelia.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.pelbelia.common.interfaces.ImageResultCallback;
import com.pelbelia.common.interfaces.VideoResultCallback;

import java.io.File;

/**
 * Takes a photo or records a video with the device's camera app: the camera writes into a new file
 * of the app's external files (handed over through the FileProvider), and the callback hears that
 * file once the camera returns with it, or a failure. A headless fragment hears the result.
 */
public class ProcessImageUtil {
    private static final String AUTHORITY = "com.pelbelia.main.fileprovider";
    private static final int CODE_CAMERA = 1;
    private static final int CODE_VIDEO = 2;
    private final FragmentActivity mActivity;
    private final ResultFragment mFragment;
    private ImageResultCallback mImageResultCallback;
    private VideoResultCallback mVideoResultCallback;
    private File mOutFile;

    public ProcessImageUtil(FragmentActivity activity) {
        mActivity = activity;
        mFragment = new ResultFragment();
        mFragment.mUtil = this;
        activity.getSupportFragmentManager().beginTransaction().add(mFragment, "ProcessImageUtil")
                .commitNowAllowingStateLoss();
    }

    public void setImageResultCallback(ImageResultCallback callback) {
        mImageResultCallback = callback;
    }

    public void setVideoResultCallback(VideoResultCallback callback) {
        mVideoResultCallback = callback;
    }

    /**
     * Opens the camera for a photo (crop: whether to crop it afterwards; cropping is not offered,
     * the callers pass false).
     */
    public void getImageByCamera(boolean crop) {
        if (mImageResultCallback != null) {
            mImageResultCallback.beforeCamera();
        }
        start(MediaStore.ACTION_IMAGE_CAPTURE, Environment.DIRECTORY_PICTURES, ".jpg", CODE_CAMERA);
    }

    /**
     * Opens the camera for a video.
     */
    public void getVideoRecord() {
        start(MediaStore.ACTION_VIDEO_CAPTURE, Environment.DIRECTORY_MOVIES, ".mp4", CODE_VIDEO);
    }

    private void start(String action, String dir, String suffix, int requestCode) {
        mOutFile = new File(mActivity.getExternalFilesDir(dir), "camera_" + System.currentTimeMillis() + suffix);
        Uri uri = FileProvider.getUriForFile(mActivity, AUTHORITY, mOutFile);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mFragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有找到相机");
            onResult(requestCode, Activity.RESULT_CANCELED);
        }
    }

    private void onResult(int requestCode, int resultCode) {
        File file = mOutFile;
        boolean ok = resultCode == Activity.RESULT_OK && file != null && file.length() > 0;
        if (!ok && file != null) {
            file.delete();
        }
        if (requestCode == CODE_CAMERA && mImageResultCallback != null) {
            if (ok) {
                mImageResultCallback.onSuccess(file);
            } else {
                mImageResultCallback.onFailure();
            }
        } else if (requestCode == CODE_VIDEO && mVideoResultCallback != null) {
            if (ok) {
                mVideoResultCallback.onSuccess(file);
            } else {
                mVideoResultCallback.onFailure();
            }
        }
    }

    /** Hears the camera app's result. */
    public static class ResultFragment extends Fragment {
        ProcessImageUtil mUtil;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (mUtil != null) {
                mUtil.onResult(requestCode, resultCode);
            }
        }
    }
}
