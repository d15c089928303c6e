/*
 * Stand-in for com.tencent.trtc.TRTCCloud of Tencent's TRTC SDK (not served). There is no room
 * server and no camera: entering a room only records who is in which room, and the remote side is
 * whatever the listeners are told. The local preview is a real TextureView put into the given
 * TXCloudVideoView; a local frame listener hears onGLContextCreated while a preview runs and
 * onGLContextDestory when it stops or the listener is replaced. Audio, mute state and the mute
 * image are kept.
 */
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.ViewGroup;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRTCCloud {
    static TRTCCloud sInstance;

    final List<TRTCCloudListener> mListeners = new ArrayList<>();
    final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    final TXBeautyManager mBeautyManager = new TXBeautyManager();
    final TXDeviceManager mDeviceManager = new TXDeviceManager();
    TRTCCloudDef.TRTCParams mRoom;
    TXCloudVideoView mPreviewView;
    TRTCCloudListener.TRTCVideoFrameListener mFrameListener;
    int mGSensorMode;
    boolean mAudioStarted;
    boolean mVideoMuted;
    Bitmap mMuteImage;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.stopLocalPreview();
            sInstance.exitRoom();
            sInstance = null;
        }
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        mRoom = params;
    }

    public void exitRoom() {
        for (String userId : new ArrayList<>(mRemoteViews.keySet())) {
            stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        }
        mRoom = null;
    }

    public void setListener(TRTCCloudListener listener) {
        mListeners.clear();
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void addListener(TRTCCloudListener listener) {
        mListeners.add(listener);
    }

    public void setGSensorMode(int mode) {
        mGSensorMode = mode;
    }

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }

    public TXDeviceManager getDeviceManager() {
        return mDeviceManager;
    }

    public int setLocalVideoProcessListener(int pixelFormat, int bufferType,
                                            TRTCCloudListener.TRTCVideoFrameListener listener) {
        if (mFrameListener != null && mPreviewView != null) {
            mFrameListener.onGLContextDestory();
        }
        mFrameListener = listener;
        if (listener != null && mPreviewView != null) {
            listener.onGLContextCreated();
        }
        return 0;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mDeviceManager.switchCamera(frontCamera);
        if (view == mPreviewView) {
            return;
        }
        stopLocalPreview();
        mPreviewView = view;
        view.addVideoView(new TextureView(view.getContext()));
        if (mFrameListener != null) {
            mFrameListener.onGLContextCreated();
        }
    }

    public void stopLocalPreview() {
        if (mPreviewView == null) {
            return;
        }
        if (mFrameListener != null) {
            mFrameListener.onGLContextDestory();
        }
        removeFromParent(mPreviewView.getVideoView());
        mPreviewView = null;
    }

    /** Shows a remote user's picture in the view (a TextureView of its own). */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        if (mRemoteViews.get(userId) == view) {
            return;
        }
        stopRemoteView(userId, streamType);
        mRemoteViews.put(userId, view);
        view.addVideoView(new TextureView(view.getContext()));
    }

    public void stopRemoteView(String userId, int streamType) {
        TXCloudVideoView view = mRemoteViews.remove(userId);
        if (view != null) {
            removeFromParent(view.getVideoView());
        }
    }

    public void startLocalAudio(int quality) {
        mAudioStarted = true;
    }

    public void stopLocalAudio() {
        mAudioStarted = false;
    }

    /** Remote users see the mute image while the local video is muted. */
    public void setVideoMuteImage(Bitmap image, int fps) {
        mMuteImage = image;
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        mVideoMuted = mute;
    }

    private static void removeFromParent(TextureView view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
