/*
 * Process-wide holder of one MeiYanValueBean and one effect listener, set up by chaining init(),
 * setMeiYanChangedListener, setMeiYanValue and useMeiYan on getInstance(). restoreBeautyValue
 * replays the held levels to the listener, and saveBeautyValue stores them as JSON in SpUtil.
 */
package com.pelbelia.beauty.utils;

import com.alibaba.fastjson.JSON;
import com.pelbelia.beauty.bean.MeiYanValueBean;
import com.pelbelia.beauty.interfaces.IBeautyEffectListener;
import com.pelbelia.common.utils.SpUtil;

/**
 * Values of the full beauty panel: restoring hands them to the listener, saving keeps them.
 * render passes frames through unchanged.
 */
public class MhDataManager {
    private static MhDataManager sInstance;
    private IBeautyEffectListener mListener;
    private MeiYanValueBean mValue = new MeiYanValueBean();
    /**
     * useMeiYan turns this on and init turns it off, so in a chain init must come first or
     * restoring does nothing.
     */
    private boolean mUseMeiYan;

    public static MhDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new MhDataManager();
        }
        return sInstance;
    }

    public MhDataManager init() {
        mUseMeiYan = false;
        return this;
    }

    public MhDataManager setMeiYanChangedListener(IBeautyEffectListener listener) {
        mListener = listener;
        return this;
    }

    public MhDataManager setMeiYanValue(MeiYanValueBean value) {
        mValue = value;
        return this;
    }

    public MhDataManager useMeiYan() {
        mUseMeiYan = true;
        return this;
    }

    public void restoreBeautyValue() {
        if (mUseMeiYan && mListener != null) {
            // meiBai, moPi and hongRun fill the white, beauty and light slots, with every change
            // flag true.
            mListener.onMeiYanChanged(mValue.getMeiBai(), true, mValue.getMoPi(), true, mValue.getHongRun(), true);
        }
    }

    public int render(int textureId, int width, int height) {
        return textureId;
    }

    public void saveBeautyValue() {
        // fastjson names the keys after the bean's getters, such as meiBai and moPi.
        SpUtil.getInstance().setStringValue("meiyan_value", JSON.toJSONString(mValue));
    }

    public void release() {
        // The values stay, so saveBeautyValue still works after release.
        mListener = null;
    }
}
