package com.pelbelia.common.mob;

/**
 * What a share carries: title, text, image (kept for platforms that show one) and link.
 */
public class ShareData {
    private String mTitle;
    private String mDes;
    private String mImgUrl;
    private String mWebUrl;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        mDes = des;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }
}
