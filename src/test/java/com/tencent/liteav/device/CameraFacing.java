package com.tencent.liteav.device;

/** Test side of the TRTC stand-in: whether a device manager was asked for the front camera. */
public class CameraFacing {

    public static boolean front(TXDeviceManager manager) {
        return manager.mFrontCamera;
    }
}
