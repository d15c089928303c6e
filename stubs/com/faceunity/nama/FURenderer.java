/*
 * Stand-in for com.faceunity.nama.FURenderer of the FaceUnity SDK (not served): no GL rendering,
 * frames pass through unchanged. prepareRenderer and release tell the listener as the SDK does.
 */
package com.faceunity.nama;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.nama.listener.FURendererListener;

public class FURenderer {
    private static FURenderer sInstance;
    private FURendererListener mListener;
    private CameraFacingEnum mFacing = CameraFacingEnum.CAMERA_FRONT;

    public static synchronized FURenderer getInstance() {
        if (sInstance == null) {
            sInstance = new FURenderer();
        }
        return sInstance;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void prepareRenderer(FURendererListener listener) {
        mListener = listener;
        listener.onPrepare();
    }

    public void setInputInfo(CameraFacingEnum facing) {
        mFacing = facing;
    }

    /** Returns the texture it is given: the stand-in draws nothing. */
    public int onDrawFrameSingleInput(int textureId, int width, int height) {
        return textureId;
    }

    public void release() {
        FURendererListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onRelease();
        }
    }
}
