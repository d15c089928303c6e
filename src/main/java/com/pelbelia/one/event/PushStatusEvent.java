/*
 * Holds one snapshot of push statistics: app and system CPU, video width and height, frame rate,
 * audio and video bitrates, and upload and download speeds. It is filled once through the
 * constructor and has no setters. It is read only through getters, for example by
 * CheckPushStatusDialogFragment.updateDialogData, which puts each value into the dialog's text
 * fields.
 */
package com.pelbelia.one.event;

public class PushStatusEvent {
    private int appCpu;
    private int systemCpu;
    private int width;
    private int height;
    private int fps;
    private int audioBitrate;
    private int videoBitrate;
    /**
     * Kept as strings, unlike the numeric fields, so the display side shows them without any
     * formatting.
     */
    private String uploadBytes;
    private String downloadBytes;

    public PushStatusEvent(int appCpu, int systemCpu, int width, int height,
                           int fps, int audioBitrate, int videoBitrate,
                           String uploadBytes, String downloadBytes) {
        this.appCpu = appCpu;
        this.systemCpu = systemCpu;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.audioBitrate = audioBitrate;
        this.videoBitrate = videoBitrate;
        this.uploadBytes = uploadBytes;
        this.downloadBytes = downloadBytes;
    }

    public int getAppCpu() {
        return appCpu;
    }

    public int getSystemCpu() {
        return systemCpu;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public String getUploadBytes() {
        return uploadBytes;
    }

    public String getDownloadBytes() {
        return downloadBytes;
    }
}
