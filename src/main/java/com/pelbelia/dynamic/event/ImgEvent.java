package com.pelbelia.dynamic.event;

import com.pelbelia.common.upload.UploadBean;

import java.util.List;

/**
 * Posted by ChooseImageActivity with the images the user picked.
 */
public class ImgEvent {
    private final List<UploadBean> mImgBeanList;

    public ImgEvent(List<UploadBean> imgBeanList) {
        mImgBeanList = imgBeanList;
    }

    public List<UploadBean> getImgBeanList() {
        return mImgBeanList;
    }
}
