package com.pelbelia.im.utils;

/**
 * Call invitations over IM: while the no-accept flag is on, the user is on a page where no call
 * may be taken.
 */
public class ChatLiveImUtil {
    private static ChatLiveImUtil sInstance;
    private boolean mNoAccept;

    public static ChatLiveImUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ChatLiveImUtil();
        }
        return sInstance;
    }

    public void setNoAccept(boolean noAccept) {
        mNoAccept = noAccept;
    }
}
