/*
 * Stand-in for com.tencent.liteav.beauty.TXBeautyManager of Tencent's TRTC SDK (not served):
 * keeps the beauty style, levels and filter that are set on it (there is no picture to apply
 * them to).
 */
package com.tencent.liteav.beauty;

import android.graphics.Bitmap;

public class TXBeautyManager {
    public static final int TXBeautyStyleSmooth = 0;

    int mStyle;
    float mBeautyLevel;
    float mWhitenessLevel;
    float mRuddyLevel;
    Bitmap mFilter;

    public void setBeautyStyle(int style) {
        mStyle = style;
    }

    public void setBeautyLevel(float level) {
        mBeautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        mWhitenessLevel = level;
    }

    public void setRuddyLevel(float level) {
        mRuddyLevel = level;
    }

    public void setFilter(Bitmap filter) {
        mFilter = filter;
    }
}
