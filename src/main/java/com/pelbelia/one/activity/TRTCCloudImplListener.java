/*
 * Keeps the two lists passed in and changes them in place, so whoever passed them sees every
 * change. Each video-availability callback first updates the id list and then rebinds every view
 * from index 0. Because of this, when a user leaves, the users after them shift into earlier
 * views. Statistics callbacks are turned into events for any EventBus subscriber.
 */
package com.pelbelia.one.activity;

import android.content.Context;
import android.view.View;

import com.pelbelia.one.R;
import com.pelbelia.one.event.PushStatusEvent;
import com.pelbelia.one.views.AbsViewHolder;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Room callbacks of a call holder: keeps the holder's list of remote users whose video is on and
 * shows the i-th of them in the i-th view of its list (the holder's loading view stays up while
 * nobody is shown), and posts the local stream's figures as a PushStatusEvent.
 */
public class TRTCCloudImplListener<T extends AbsViewHolder> extends TRTCCloudListener {
    private final T mHolder;
    private final TRTCCloud mTRTCCloud;
    private final List<String> mRemoteUidList;
    private final List<TXCloudVideoView> mRemoteViewList;

    public TRTCCloudImplListener(Context context, T holder, TRTCCloud trtcCloud,
                                 List<String> remoteUidList, List<TXCloudVideoView> remoteViewList) {
        mHolder = holder;
        mTRTCCloud = trtcCloud;
        mRemoteUidList = remoteUidList;
        mRemoteViewList = remoteViewList;
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        int index = mRemoteUidList.indexOf(userId);
        if (available) {
            // A second "available" call for a known id changes nothing, so each id is listed at
            // most once.
            if (index != -1) {
                return;
            }
            mRemoteUidList.add(userId);
        } else {
            if (index == -1) {
                return;
            }
            // The leaving user's stream is stopped before the ids shift, so it cannot stay bound
            // to a view another user takes over.
            mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            mRemoteUidList.remove(index);
        }
        // Example: with ids [a, b] and three views, b leaving leaves [a], so view 0 restarts a and
        // views 1 and 2 are hidden. Ids beyond the number of views are kept in the list but not
        // shown.
        for (int i = 0; i < mRemoteViewList.size(); i++) {
            TXCloudVideoView view = mRemoteViewList.get(i);
            if (i < mRemoteUidList.size()) {
                view.setVisibility(View.VISIBLE);
                mTRTCCloud.startRemoteView(mRemoteUidList.get(i), TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        // The loading view may be missing from the holder's layout. When it is present, it shows
        // only while no remote video is on.
        View loading = mHolder.findViewById(R.id.loading);
        if (loading != null) {
            loading.setVisibility(mRemoteUidList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
        // Only the first local stream is reported; with none, nothing is posted.
        if (statistics.localArray.isEmpty()) {
            return;
        }
        TRTCStatistics.TRTCLocalStatistics local = statistics.localArray.get(0);
        EventBus.getDefault().post(new PushStatusEvent(statistics.appCpu, statistics.systemCpu,
                local.width, local.height, local.frameRate, local.audioBitrate, local.videoBitrate,
                String.valueOf(statistics.sendBytes), String.valueOf(statistics.receiveBytes)));
    }
}
