package com.pelbelia.one.views;

import android.content.Context;
import android.view.ViewGroup;

import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The local (pushing) side of a call: camera, microphone and flash controls, beauty, and the
 * remote users of the room with the views that show them.
 */
public abstract class AbsChatLivePushViewHolder extends AbsViewHolder {
    protected boolean mCameraFront;
    protected boolean mFlashOpen;
    protected boolean mPaused;
    protected List<String> mRemoteUidList;
    protected List<TXCloudVideoView> mRemoteViewList;

    public AbsChatLivePushViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsChatLivePushViewHolder(Context context, ViewGroup parentView, String userId, String roomId) {
        super(context, parentView, userId, roomId);
    }

    /** Set here rather than where declared: the base constructor runs init() first. */
    @Override
    public void init() {
        mCameraFront = true;
        mRemoteUidList = new ArrayList<>();
        mRemoteViewList = new ArrayList<>();
    }

    public abstract void setBig(boolean big);

    public abstract void toggleCamera();

    public abstract void setMute(boolean mute);

    public abstract void setBeautyValue(FURenderer fuRenderer, FaceUnityDataFactory faceUnityDataFactory);

    public abstract void toggleFlash();

    public abstract void startPush(String pushUrl, boolean isPrivate);

    public abstract void stopPush();

    public abstract void showCameraImg();

    public abstract void hideCameraImg();
}
