package com.pelbelia.common.upload;

import java.util.List;

/**
 * A way of uploading files.
 */
public interface UploadStrategy {
    /**
     * Uploads the files of the list; the callback hears the outcome on the main thread.
     */
    void upload(List<UploadBean> list, boolean needCompress, UploadCallback callback);
}
