/*
 * Drives the calling side of a call. main builds a ChatLivePushTxViewHolder on the container with
 * this user's uid and the roomId extra, starts its push, and binds every control to onClick, which
 * flips local flags and passes them to the holder. The status dialog receives PushStatusEvent
 * posts from the EventBus, which this activity joins in main and leaves in onDestroy. mVideoView
 * is taken from camera_preview so the inherited small-window code can move it.
 */
package com.pelbelia.one.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.one.R;
import com.pelbelia.one.dialog.CheckPushStatusDialogFragment;
import com.pelbelia.one.event.PushStatusEvent;
import com.pelbelia.one.views.ChatLivePushTxViewHolder;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The calling side of a video call: enters the room with the user's camera and microphone, with
 * controls for the camera, flash, sound, the paused picture, the push status, the small window
 * and hanging up.
 */
public class ChatAnchorActivity extends AbsChatActivity implements View.OnClickListener {
    private ChatLivePushTxViewHolder mPushViewHolder;
    private CheckPushStatusDialogFragment mStatusDialog;
    /**
     * Both flags start false and hold the last value sent to the holder, so each tap sends the
     * opposite value; they are never read back from the holder.
     */
    private boolean mMute;
    private boolean mCameraImg;

    public static void forward(Context context, String roomId) {
        Intent intent = new Intent(context, ChatAnchorActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_anchor;
    }

    @Override
    protected void main() {
        mPushViewHolder = new ChatLivePushTxViewHolder(mContext, (ViewGroup) findViewById(R.id.container),
                CommonAppConfig.getInstance().getUid(), getIntent().getStringExtra("roomId"));
        mPushViewHolder.addToParent();
        // Subscribing lets the holder follow this activity's pause, resume and destroy by itself.
        mPushViewHolder.subscribeActivityLifeCycle();
        mPushViewHolder.startPush(null, true);
        mVideoView = (TXCloudVideoView) findViewById(R.id.camera_preview);
        int[] buttons = {R.id.btn_camera, R.id.btn_flash, R.id.btn_mute, R.id.btn_camera_img,
                R.id.btn_status, R.id.btn_small, R.id.btn_hangup};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // mStatusDialog stays null until the status button is pressed, so events that arrive
        // before then are dropped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_camera) {
            mPushViewHolder.toggleCamera();
        } else if (i == R.id.btn_flash) {
            mPushViewHolder.toggleFlash();
        } else if (i == R.id.btn_mute) {
            mMute = !mMute;
            mPushViewHolder.setMute(mMute);
        } else if (i == R.id.btn_camera_img) {
            mCameraImg = !mCameraImg;
            if (mCameraImg) {
                mPushViewHolder.showCameraImg();
            } else {
                mPushViewHolder.hideCameraImg();
            }
        } else if (i == R.id.btn_status) {
            // Each press creates a new dialog and replaces the reference, so only the latest
            // dialog receives status updates.
            mStatusDialog = new CheckPushStatusDialogFragment();
            mStatusDialog.show(getSupportFragmentManager(), "CheckPushStatusDialogFragment");
        } else if (i == R.id.btn_small) {
            showSmallWindow("Anchor", CommonAppConfig.getInstance().getUid());
        } else if (i == R.id.btn_hangup) {
            // Releasing here, before finish, stops the holder without waiting for the destroy
            // callback from its lifecycle subscription.
            mPushViewHolder.release();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushStatusEvent(PushStatusEvent e) {
        if (mStatusDialog != null) {
            mStatusDialog.updateDialogData(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens before super.onDestroy, which is where the base class closes the
        // small window.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
