/*
 * Stand-in for com.tencent.trtc.TRTCCloudDef of Tencent's TRTC SDK (not served): the constants
 * and parameter types that the app uses.
 */
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_GSENSOR_MODE_DISABLE = 0;
    public static final int TRTC_VIDEO_PIXEL_FORMAT_Texture_2D = 2;
    public static final int TRTC_VIDEO_BUFFER_TYPE_TEXTURE = 3;
    public static final int TRTC_AUDIO_QUALITY_DEFAULT = 2;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;

    /** What enterRoom needs to know: who enters which room. */
    public static class TRTCParams {
        public String userId;
        public String strRoomId;
    }

    public static class TRTCTexture {
        public int textureId;
    }

    /** One video frame as a frame listener sees it. */
    public static class TRTCVideoFrame {
        public TRTCTexture texture;
        public int width;
        public int height;
    }
}
