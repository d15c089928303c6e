/*
 * Stand-in for com.tencent.trtc.TRTCCloudListener of Tencent's TRTC SDK (not served): the room
 * callbacks that the app listens to, and the local frame hook.
 */
package com.tencent.trtc;

public abstract class TRTCCloudListener {

    /** A remote user's camera picture starts (true) or stops (false). */
    public void onUserVideoAvailable(String userId, boolean available) {
    }

    /** Figures of the call, reported while in a room. */
    public void onStatistics(TRTCStatistics statistics) {
    }

    /** Sees each local camera frame; told when the preview's GL context starts and ends. */
    public interface TRTCVideoFrameListener {
        void onGLContextCreated();

        int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame src, TRTCCloudDef.TRTCVideoFrame dest);

        void onGLContextDestory();
    }
}
