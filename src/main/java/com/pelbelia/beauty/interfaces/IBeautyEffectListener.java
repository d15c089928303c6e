package com.pelbelia.beauty.interfaces;

/**
 * Hears the beauty values change, to apply them to the video.
 */
public interface IBeautyEffectListener {
    boolean isTieZhiEnable();

    boolean isUseMhFilter();

    void onFilterChanged(int filter);

    void onMeiYanChanged(int progress, boolean changeWhite, int beautyLevel, boolean changeBeauty,
                         int lightLevel, boolean changeLight);
}
