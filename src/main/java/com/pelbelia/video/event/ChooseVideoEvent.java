package com.pelbelia.video.event;

/**
 * Posted by LocalVideoChooseActivity with the path of the video the user picked.
 */
public class ChooseVideoEvent {
    private final String mVideoPath;

    public ChooseVideoEvent(String videoPath) {
        mVideoPath = videoPath;
    }

    public String getVideoPath() {
        return mVideoPath;
    }
}
