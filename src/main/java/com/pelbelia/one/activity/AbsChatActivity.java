package com.pelbelia.one.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.TextureView;
import android.view.ViewGroup;

import com.pelbelia.common.Constants;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.one.floatvideowindowservice.FloatVideoWindowService;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A call screen whose video (mVideoView) can go to the small window: FloatVideoWindowService
 * takes it while bound; coming back with isfromsmall=1 takes it back and lets the window go.
 */
public abstract class AbsChatActivity extends AbsActivity {
    protected TXCloudVideoView mVideoView;
    private boolean mServiceBound;
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /** Shows the call's video in the small window (role "Anchor" or "Audience") and steps aside. */
    protected void showSmallWindow(String role, String userId) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(mContext)) {
            ToastUtil.show("请允许显示在其他应用的上层");
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            return;
        }
        Constants.mVideoViewLayout = mVideoView;
        Constants.isMenAndWomen = role;
        Intent intent = new Intent(mContext, FloatVideoWindowService.class);
        intent.putExtra("userId", userId);
        mServiceBound = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        moveTaskToBack(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("isfromsmall", 0) == 1) {
            closeSmallWindow();
        }
    }

    private void closeSmallWindow() {
        if (!mServiceBound) {
            return;
        }
        TextureView video = mVideoView.getVideoView();
        // only a picture still shown (in the small window) comes back; one that has ended has no parent
        if (video != null && video.getParent() != null && video.getParent() != mVideoView) {
            ((ViewGroup) video.getParent()).removeView(video);
            mVideoView.addVideoView(video);
        }
        unbindService(mConnection);
        mServiceBound = false;
    }

    @Override
    protected void onDestroy() {
        closeSmallWindow();
        super.onDestroy();
    }
}
