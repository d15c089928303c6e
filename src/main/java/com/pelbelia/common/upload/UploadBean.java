package com.pelbelia.common.upload;

import java.io.File;

/**
 * One file to upload: the local file, its type (1 image, 2 video) and, once uploaded, the name
 * the server keeps it under.
 */
public class UploadBean {
    private File mOriginFile;
    private int mType;
    private String mRemoteFileName;

    public File getOriginFile() {
        return mOriginFile;
    }

    public void setOriginFile(File originFile) {
        mOriginFile = originFile;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        mRemoteFileName = remoteFileName;
    }
}
