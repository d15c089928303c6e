package com.pelbelia.one.views;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The watching side of a call: plays the room's remote users in the views of mRemoteViewList.
 */
public abstract class AbsChatLivePlayViewHolder extends AbsViewHolder {
    protected List<String> mRemoteUidList;
    protected List<TXCloudVideoView> mRemoteViewList;

    public AbsChatLivePlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsChatLivePlayViewHolder(Context context, ViewGroup parentView, String userId, String roomId) {
        super(context, parentView, userId, roomId);
    }

    /** Set here rather than where declared: the base constructor runs init() first. */
    @Override
    public void init() {
        mRemoteUidList = new ArrayList<>();
        mRemoteViewList = new ArrayList<>();
    }

    public abstract void startPlay(String url);

    public abstract void showCameraImg();

    public abstract void pausePlay();

    public abstract void resumePlay();

    public abstract void stopPlay();
}
