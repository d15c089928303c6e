/*
 * Plays a remote video feed through a TRTC room rather than from a stream URL, so startPlay does
 * nothing. init joins the room using the user and room ids stored by processArguments and
 * registers the layout's video view as the first entry of the remote view list. It then hands that
 * list and the remote uid list to a listener that works with the same TRTCCloud. pause and resume
 * calls only flip flags. release stops local audio and preview, leaves the room and destroys the
 * shared TRTCCloud instance, so it needs init to have run first.
 */
package com.pelbelia.one.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.pelbelia.common.utils.L;
import com.pelbelia.one.R;
import com.pelbelia.one.activity.EnterRoomUtils;
import com.pelbelia.one.activity.TRTCCloudImplListener;

import java.io.Serializable;

public class ChatLivePlayTxViewHolder extends AbsChatLivePlayViewHolder implements  Serializable {

    private static final String TAG = "ChatLivePlayTxViewHolder";

    private TXCloudVideoView mVideoView;
    private View mLoading;

    private boolean mStarted;
    private boolean mPaused;//是否切到后台
    private boolean mEnd;//直播是否结束了
    private boolean mPausedPlay;//是否是暂停状态
    private String userId;
    private String roomId;

    private TRTCCloud mTRTCCloud;

    public ChatLivePlayTxViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public ChatLivePlayTxViewHolder(Context context, ViewGroup parentView,String userId,String roomId) {
        super(context, parentView,userId,roomId);

    }

    @Override
    protected void processArguments(Object... args) {
        // Arguments are read by position, user id first and room id second, so callers must pass
        // them in that order as Strings.
        this.userId = (String) args[0];
        this.roomId = (String) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_play_tx;
    }

    @Override
    public void init() {
        super.init();
        mVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        mLoading = findViewById(R.id.loading);
        Log.e("mTRTCCloud","mTRTCCloud----------");
        // The returned TRTCCloud is used directly by the later lines and by showCameraImg.
        mTRTCCloud = EnterRoomUtils.enterRoom(mContext,true,userId,roomId,null);
        mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        //往RemoteViewList中保存首个画面的view
        mRemoteViewList.add(mVideoView);
        Log.e("roomId--->",roomId);
        // The listener receives the same list objects, so views it adds stay visible to this
        // holder.
        mTRTCCloud.addListener(new TRTCCloudImplListener<>(mContext,this, mTRTCCloud, mRemoteUidList, mRemoteViewList));

    }

    @Override
    public void startPlay(String urlFlv) {


    }
    @Override
    public void showCameraImg() {
        // The decoded bitmap is handed to TRTC to be shown in place of muted local video.
        Bitmap coverPicture = decodeResource(mContext.getResources(), R.mipmap.bg_live_tx_pause);
        mTRTCCloud.setVideoMuteImage(coverPicture,5);
    }

    @Override
    public void pausePlay() {
        // Only the flag changes; no TRTC call is made here.
        if (!mPausedPlay) {
            mPausedPlay = true;
        }
    }

    @Override
    public void resumePlay() {
        if (mPausedPlay) {
            mPausedPlay = false;
        }
    }

    @Override
    public void stopPlay() {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
        }
        L.e(TAG, "stopPlay------->");
    }

    @Override
    public void release() {
        stopPlay();
        // Runs after stopPlay and before the view is destroyed, so the room is left while the view
        // still exists.
        exitRoom();
        mVideoView.onDestroy();
        mEnd = true;
    }

    @Override
    public void onResume() {
        mPaused = false;
    }

    @Override
    public void onPause() {
        mPaused = true;
    }

    //退出房间
    private void exitRoom() {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
            mTRTCCloud.setListener(null);
        }
        // Cleared even when it was already null, so a later stopPlay skips every TRTC call.
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /**
     * getValue fills value with the resource's density, opening no stream. Setting inTargetDensity
     * to that density makes the target match the source, so BitmapFactory does not rescale the
     * image to the screen density.
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

}
