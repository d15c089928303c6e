/*
 * Stand-in for com.faceunity.nama.data.FaceUnityDataFactory of the FaceUnity SDK (not served):
 * holds the beauty values of the panel, starting from the ones last saved to disk.
 */
package com.faceunity.nama.data;

import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.nama.facebeauty.FUDiskFaceBeautyData;
import com.faceunity.nama.facebeauty.FUDiskFaceBeautyUtils;

public class FaceUnityDataFactory {
    public final FaceBeautyDataFactory mFaceBeautyAndFilterDataFactory = new FaceBeautyDataFactory();
    /** The panel's selected tab; -1 for none. */
    public int currentFunctionIndex;

    public FaceUnityDataFactory(int index) {
        currentFunctionIndex = index;
    }

    /** Frames pass through the stand-in renderer, so there is nothing to hand it. */
    public void bindCurrentRenderer() {
    }

    public static class FaceBeautyDataFactory {
        public final FaceBeauty defaultFaceBeauty = new FaceBeauty();

        FaceBeautyDataFactory() {
            FUDiskFaceBeautyData saved = FUDiskFaceBeautyUtils.loadFaceBeautyData();
            defaultFaceBeauty.blurType = saved.blurType;
            defaultFaceBeauty.blurIntensity = saved.blurIntensity;
            defaultFaceBeauty.colorIntensity = saved.colorIntensity;
            defaultFaceBeauty.filterName = saved.filterName;
        }
    }
}
