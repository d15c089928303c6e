/*
 * Holds four int levels, each zero until set, that MhDataManager passes to its listener when
 * restoring and writes out as JSON when saving.
 */
package com.pelbelia.beauty.bean;

/**
 * The full beauty panel's values: whitening, smoothing, ruddiness and brightness.
 */
public class MeiYanValueBean {
    private int meiBai;
    private int moPi;
    private int hongRun;
    /**
     * saveBeautyValue writes this level with the others, but restoreBeautyValue does not pass it
     * to the listener.
     */
    private int liangDu;

    public int getMeiBai() {
        return meiBai;
    }

    public void setMeiBai(int meiBai) {
        this.meiBai = meiBai;
    }

    public int getMoPi() {
        return moPi;
    }

    public void setMoPi(int moPi) {
        this.moPi = moPi;
    }

    public int getHongRun() {
        return hongRun;
    }

    public void setHongRun(int hongRun) {
        this.hongRun = hongRun;
    }

    public int getLiangDu() {
        return liangDu;
    }

    public void setLiangDu(int liangDu) {
        this.liangDu = liangDu;
    }
}
