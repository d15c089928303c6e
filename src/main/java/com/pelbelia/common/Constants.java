package com.pelbelia.common;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * State shared between a call screen and the small window that can show its video.
 */
public class Constants {
    /** The call screen's video view, whose picture the small window takes. */
    public static TXCloudVideoView mVideoViewLayout;
    /** True while the small window shows a call. */
    public static boolean isShowFloatWindow;
    /** The call screen the small window returns to: "Anchor" or "Audience". */
    public static String isMenAndWomen = "";
}
