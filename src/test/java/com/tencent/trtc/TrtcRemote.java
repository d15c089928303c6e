package com.tencent.trtc;

import java.util.ArrayList;

/**
 * Test side of the TRTC stand-in: plays the room (remote users, the SDK's statistics) and reads
 * what the app set on the shared TRTCCloud.
 */
public class TrtcRemote {

    public static void userVideo(String userId, boolean available) {
        for (TRTCCloudListener l : new ArrayList<>(TRTCCloud.sInstance.mListeners)) {
            l.onUserVideoAvailable(userId, available);
        }
    }

    public static void statistics(int fps) {
        TRTCStatistics s = new TRTCStatistics();
        TRTCStatistics.TRTCLocalStatistics local = new TRTCStatistics.TRTCLocalStatistics();
        local.frameRate = fps;
        local.width = 720;
        local.height = 1280;
        s.localArray.add(local);
        s.sendBytes = 2048;
        for (TRTCCloudListener l : new ArrayList<>(TRTCCloud.sInstance.mListeners)) {
            l.onStatistics(s);
        }
    }

    /** "userId@roomId" of the room entered, or null. */
    public static String room() {
        TRTCCloud cloud = TRTCCloud.sInstance;
        return cloud == null || cloud.mRoom == null ? null : cloud.mRoom.userId + "@" + cloud.mRoom.strRoomId;
    }

    public static boolean audio() {
        return TRTCCloud.sInstance.mAudioStarted;
    }

    public static boolean videoMuted() {
        return TRTCCloud.sInstance.mVideoMuted && TRTCCloud.sInstance.mMuteImage != null;
    }
}
