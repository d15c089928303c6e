/*
 * Stand-in for com.tencent.liteav.device.TXDeviceManager of Tencent's TRTC SDK (not served):
 * keeps which camera is asked for (there is no camera here).
 */
package com.tencent.liteav.device;

public class TXDeviceManager {
    boolean mFrontCamera = true;

    /** Uses the front camera when true, the rear one when false. */
    public void switchCamera(boolean frontCamera) {
        mFrontCamera = frontCamera;
    }
}
