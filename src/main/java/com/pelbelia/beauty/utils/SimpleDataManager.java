/*
 * Process-wide holder of three beauty levels and one effect listener. create() zeroes the levels,
 * and setData stores them and at once hands them to the listener. saveBeautyValue stores them in
 * SpUtil as a JSON object under "simple_beauty".
 */
package com.pelbelia.beauty.utils;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.beauty.interfaces.IBeautyEffectListener;
import com.pelbelia.common.utils.SpUtil;

/**
 * Values of the simple beauty panel (whitening, smoothing, ruddiness): setting them hands them to
 * the listener, saving keeps them.
 */
public class SimpleDataManager {
    private static SimpleDataManager sInstance;
    private IBeautyEffectListener mListener;
    private int mWhite;
    private int mSmooth;
    private int mRuddy;

    public static SimpleDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new SimpleDataManager();
        }
        return sInstance;
    }

    public SimpleDataManager create() {
        mWhite = mSmooth = mRuddy = 0;
        return this;
    }

    public void setMeiYanChangedListener(IBeautyEffectListener listener) {
        mListener = listener;
    }

    public void setData(int white, int smooth, int ruddy) {
        mWhite = white;
        mSmooth = smooth;
        mRuddy = ruddy;
        if (mListener != null) {
            // smooth goes in the beautyLevel slot and ruddy in lightLevel, with all change flags
            // true; with no listener set the values are still stored.
            mListener.onMeiYanChanged(white, true, smooth, true, ruddy, true);
        }
    }

    public void saveBeautyValue() {
        JSONObject obj = new JSONObject();
        obj.put("skin_whiting", mWhite);
        obj.put("skin_smooth", mSmooth);
        // Example: after setData(3, 5, 2) the saved object holds skin_whiting 3, skin_smooth 5 and
        // skin_tenderness 2.
        obj.put("skin_tenderness", mRuddy);
        SpUtil.getInstance().setStringValue("simple_beauty", obj.toJSONString());
    }

    public void release() {
        mListener = null;
    }
}
