package com.pelbelia.common.upload;

import java.util.List;

/**
 * Hears the end of an upload: the beans (with their remote names when result is true).
 */
public interface UploadCallback {
    void onFinish(List<UploadBean> list, boolean result);
}
