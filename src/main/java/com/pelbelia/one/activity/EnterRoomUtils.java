package com.pelbelia.one.activity;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * Joins a call on the shared TRTCCloud: enters the room when both ids are given, and starts the
 * camera preview into the view when one is given.
 */
public class EnterRoomUtils {

    public static TRTCCloud enterRoom(Context context, boolean front, String userId, String roomId, TXCloudVideoView view) {
        TRTCCloud trtcCloud = TRTCCloud.sharedInstance(context);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(roomId)) {
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
            params.userId = userId;
            params.strRoomId = roomId;
            trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        }
        if (view != null) {
            trtcCloud.startLocalPreview(front, view);
        }
        return trtcCloud;
    }
}
