package com.tencent.liteav.beauty;

/** Test side of the TRTC stand-in: style, beauty level and whiteness kept by a beauty manager. */
public class BeautyLevels {

    public static float[] of(TXBeautyManager manager) {
        return new float[]{manager.mStyle, manager.mBeautyLevel, manager.mWhitenessLevel};
    }
}
