/*
 * A foreground service that keeps a call's video on screen in a small movable window. onCreate
 * puts the service in the foreground with a notification and adds the empty floating layout.
 * Binding with a "userId" extra then moves the video TextureView from the shared
 * Constants.mVideoViewLayout into that window and sets Constants.isShowFloatWindow. Dragging the
 * video moves the window, and the exit button reopens the anchor or audience call screen depending
 * on Constants.isMenAndWomen. onDestroy removes the window and clears the flag.
 */
package com.pelbelia.one.floatvideowindowservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.Constants;
import com.pelbelia.one.R;
import com.pelbelia.one.activity.ChatAnchorActivity;
import com.pelbelia.one.activity.ChatAudienceActivity;

public class FloatVideoWindowService extends Service {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private LayoutInflater inflater;
    private View mFloatingLayout;
    private TXCloudVideoView mTXCloudVideoView;//悬浮窗中显示的视频View
    /**
     * Uid read from the bind intent and compared with the logged-in uid in initFloating.
     */
    private String currentBigUserId;
    /**
     * Touch-down and touch-up positions in view coordinates, compared against TOUCH_SLOP to tell a
     * drag from a tap.
     */
    private int mStartX;
    private int mStartY;
    private int mStopX;
    private int mStopY;
    private boolean isClicked = false;
    private boolean isMove;
    private long lastClickTime = 0;
    /**
     * Raw screen positions, used to move the window by the finger's change between move events.
     */
    private int mTouchCurrentX;
    private int mTouchCurrentY;
    private int mTouchStartX;
    private int mTouchStartY;
    /**
     * Set from outside through setContext.
     */
    private Context context;

    /**
     * 定义浮动窗口布局
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // startForeground ties the service to the notification built below before the floating
        // window is added.
        startForeground(NOTIFICATION_ID, createForegroundNotification());
        initWindow();
    }

    private static final int NOTIFICATION_ID = 1001;

    private Notification createForegroundNotification() {
        String notificationChannelId = "notification_channel_id_01";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //API 26 及以上需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "TRTC Foreground Service Notification";
            // High importance with a vibration pattern; creating a channel whose id already exists
            // does not add a second one.
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Channel description");
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // Below API 26 NotificationCompat ignores the channel id, so the same builder serves every
        // platform level.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelId);
        builder.setSmallIcon(com.pelbelia.common.R.mipmap.ic_logo_small);
        builder.setContentText("视频中");
        builder.setWhen(System.currentTimeMillis());
        return builder.build();
    }

    /**
     * Returned from onBind so that a bound client can reach this service instance directly, for
     * instance to call setContext.
     */
    public class MyBinder extends Binder {

        public FloatVideoWindowService getService() {
            return FloatVideoWindowService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The floating layout already exists from onCreate, so initFloating can fill it as soon as
        // the user id is known.
        currentBigUserId = intent.getStringExtra("userId");
        initFloating();
        return new MyBinder();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    //Service被启动时的回调，而且只有startSerivce方法会回调
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start keeps the service in the foreground with its notification, as a service
        // started with startForegroundService must be.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            startForeground(NOTIFICATION_ID, createForegroundNotification());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window is removed only if it was added; clearing the field and the flag tells the
        // rest of the app the small window is gone.
        if (mFloatingLayout != null) {
            mWindowManager.removeView(mFloatingLayout);  //移除
            mFloatingLayout = null;
            Constants.isShowFloatWindow = false;
        }
    }

    private void initWindow() {
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = getWindowParams();
        wmParams.gravity = Gravity.TOP | Gravity.LEFT; //设置重力的位置
        wmParams.x = 70;//相对 gravity 左上角的偏移
        wmParams.y = 210;
        inflater = LayoutInflater.from(getApplicationContext());

        // Inflated with no parent because the window manager hosts it; the video is added later in
        // initFloating.
        mFloatingLayout = inflater.inflate(R.layout.float_video_window_layout, null);
        mWindowManager.addView(mFloatingLayout, wmParams);  // 添加悬浮窗
    }

    private WindowManager.LayoutParams getWindowParams() {
        // The new params are also stored in wmParams, which initWindow then assigns again with the
        // same object.
        wmParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // The window takes no focus, lets touches outside it reach whatever lies below, and is
        // laid out against the full screen.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;  // 窗口的宽和高
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    /***
     * 初始化浮窗控件
     */
    private void initFloating() {//初始化小窗口的布局
        mTXCloudVideoView = mFloatingLayout.findViewById(R.id.float_videoview);
        ImageView exit = mFloatingLayout.findViewById(R.id.exit_pip);

        // Shared video container that holds the call's TextureView.
        TXCloudVideoView videoViewLayout = Constants.mVideoViewLayout;

        if (CommonAppConfig.getInstance().getUid().equals(currentBigUserId)) {//小窗口显示的是当前用户自己
            TextureView local = videoViewLayout.getVideoView();
            // A view can have only one parent, so the TextureView is detached from its current
            // container before it goes into the floating view. If it has no parent, nothing is
            // moved.
            if (local != null && local.getParent() != null) {
                ((ViewGroup) local.getParent()).removeView(local);
                mTXCloudVideoView.addVideoView(local);   //将视频画面移到小浮窗中
            }
        } else {
            TextureView localTexture = videoViewLayout.getVideoView();
            if (localTexture != null && localTexture.getParent() != null) {
                ((ViewGroup) localTexture.getParent()).removeView(localTexture);
                mTXCloudVideoView.addVideoView(localTexture);   //将视频画面移到小浮窗中
            }
        }
        Constants.isShowFloatWindow = true; //显示小窗口，为true
        // The touch listener returns true only at the end of a drag, so a plain tap still reaches
        // the click listener.
        mTXCloudVideoView.setOnTouchListener(new FloatingListener()); //这个监听器是为了浮动窗口的移动
        mTXCloudVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //回到对应的通话页面
                // The role string decides which call screen to reopen; a value other than "Anchor"
                // or "Audience" does nothing.
                if (Constants.isMenAndWomen.equals("Anchor")) {
                    Log.e("TAG", "onClick: 悬浮框点击事件 ChatAnchorActivity");
                    Intent intent = new Intent(FloatVideoWindowService.this.getApplicationContext(),
                            ChatAnchorActivity.class);
                    intent.putExtra("isfromsmall", 1);   //1代表是从小窗口回来的
                    // NEW_TASK is needed because the activity is started from a service rather
                    // than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (Constants.isMenAndWomen.equals("Audience")) {
                    Log.e("TAG", "onClick: 悬浮框点击事件 ChatAudienceActivity");
                    Intent intent = new Intent(FloatVideoWindowService.this.getApplicationContext(),
                            ChatAudienceActivity.class);
                    intent.putExtra("isfromsmall", 1);   //1代表是从小窗口回来的
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    private class FloatingListener implements View.OnTouchListener {  //这个监听器是为了浮动窗口的移动
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN records both raw and view coordinates. MOVE shifts the window by the raw change
            // since the previous event. UP decides from the view coordinates whether the gesture
            // was a drag.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getX();
                    mStartY = (int) event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // For example, a start raw x of 300 and a move to 320 add 20 to the window x,
                    // and 320 becomes the new start, so each move adds only its own step.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;
                    //按手指移动的距离更新悬浮窗位置
                    mWindowManager.updateViewLayout(mFloatingLayout, wmParams);
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;

                case MotionEvent.ACTION_UP:
                    mStopX = (int) event.getX();
                    mStopY = (int) event.getY();
                    // A change of more than TOUCH_SLOP pixels on either axis counts as a move. For
                    // example, down at 10 and up at 12 is 2 px, so the touch is consumed instead
                    // of treated as a click.
                    if (Math.abs(mStartX - mStopX) > TOUCH_SLOP || Math.abs(mStartY - mStopY) > TOUCH_SLOP) {
                        isMove = true;
                    }
                    break;
            }
            // isMove is reset on DOWN and set only on UP, so DOWN and MOVE always return false and
            // only the final UP of a drag is consumed.
            return isMove;
            // 发生移动时返回true消费事件，否则交给点击监听处理
        }
    }

    /**
     * A one-pixel threshold used by FloatingListener.
     */
    private static final int TOUCH_SLOP = 1;
}
