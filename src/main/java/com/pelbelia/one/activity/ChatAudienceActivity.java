/*
 * Sets up the watching side of a call. main reads roomId, builds a ChatLivePlayTxViewHolder on the
 * container with this user's uid and that room, and ties the holder to the activity's lifecycle.
 * No play call is made here, so showing the remote video is left to the holder. Only the
 * small-window and hang-up buttons are wired.
 */
package com.pelbelia.one.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.one.R;
import com.pelbelia.one.views.ChatLivePlayTxViewHolder;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The watching side of a video call: enters the room and shows the other side's video as it
 * arrives, with the small window and hanging up.
 */
public class ChatAudienceActivity extends AbsChatActivity implements View.OnClickListener {
    private ChatLivePlayTxViewHolder mPlayViewHolder;
    private String mRoomId;

    public static void forward(Context context, String roomId) {
        Intent intent = new Intent(context, ChatAudienceActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_audience;
    }

    @Override
    protected void main() {
        mRoomId = getIntent().getStringExtra("roomId");
        mPlayViewHolder = new ChatLivePlayTxViewHolder(mContext, (ViewGroup) findViewById(R.id.container),
                CommonAppConfig.getInstance().getUid(), mRoomId);
        mPlayViewHolder.addToParent();
        mPlayViewHolder.subscribeActivityLifeCycle();
        mVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        findViewById(R.id.btn_small).setOnClickListener(this);
        findViewById(R.id.btn_hangup).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_small) {
            // The calling side passes its uid here, but this side passes the room id as the userId
            // for the small window.
            showSmallWindow("Audience", mRoomId);
        } else if (i == R.id.btn_hangup) {
            // Releasing before finish stops playback without waiting for the destroy callback.
            mPlayViewHolder.release();
            finish();
        }
    }
}
