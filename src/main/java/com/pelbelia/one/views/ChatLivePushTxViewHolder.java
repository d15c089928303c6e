/*
 * Drives the local side of a one-to-one video chat on Tencent TRTC: init enters the room through
 * EnterRoomUtils, binds the camera preview view and registers a listener that tracks remote users.
 * Beauty is applied by installing a texture-based local frame hook on the TRTC instance, either
 * FaceUnity rendering (setBeautyValue then getBeauty) or, in getBeautyValue, the MhDataManager
 * renderer or TRTC's own beauty manager, chosen by CommonAppConfig. The mTRTCCloud field is shared
 * by all camera, audio and preview controls, and exitRoom sets it to null. release tears down
 * beauty state, stops capture, leaves the room and destroys the shared TRTC instance, so it must
 * be the last call.
 */
package com.pelbelia.one.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.listener.FURendererListener;
import com.faceunity.nama.profile.CSVUtils;
import com.faceunity.nama.profile.Constant;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.pelbelia.beauty.bean.MeiYanValueBean;
import com.pelbelia.beauty.interfaces.IBeautyEffectListener;
import com.pelbelia.beauty.utils.MhDataManager;
import com.pelbelia.beauty.utils.SimpleDataManager;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.one.R;
import com.pelbelia.one.activity.EnterRoomUtils;
import com.pelbelia.one.activity.TRTCCloudImplListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatLivePushTxViewHolder extends AbsChatLivePushViewHolder {
    private static final String TAG="ChatLivePushTxViewHolder";
    private TXCloudVideoView mTXCloudVideoView;
    private View mRoot;
    /**
     * True while the root fills its parent; init sets it to true, so setBig(true) does nothing
     * until the view has been shrunk once.
     */
    private boolean mBig;
    private TRTCCloud mTRTCCloud;
    private String userId;
    private String roomId;
    /**
     * stopPush only stops audio and preview while this is true, and clears it so that repeat calls
     * do nothing.
     */
    private boolean mPushStarted;
    /**
     * Kept by setBeautyValue so that release can free the FaceUnity renderer if the GL teardown
     * callback has not already done so.
     */
    private FURenderer mFuRenderer;

    public ChatLivePushTxViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }



    public ChatLivePushTxViewHolder(Context context, ViewGroup parentView,String userId,String roomID) {
        super(context, parentView,userId,roomID);
    }

    public TRTCCloud getmTRTCCloud() {
        return mTRTCCloud;
    }

    @Override
    protected void processArguments(Object... args) {
        // Arguments are positional, with the user id at index 0 and the room id at index 1. Both
        // are cast to String, so a wrong type throws ClassCastException and fewer than two
        // arguments throw ArrayIndexOutOfBoundsException.
        userId = (String) args[0];
        roomId = (String) args[1];
    }

    /**
     * Created when the GL context is created; while it is non-null, every processed frame appends
     * its render time to the CSV file.
     */
    private CSVUtils mCSVUtils;
    @Override
    protected int getLayoutId() {
        return R.layout.view_live_push_tx;
    }

    @Override
    public void init() {
        super.init();
        mRoot = findViewById(R.id.root);
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.camera_preview);
        mRemoteViewList.add((TXCloudVideoView) findViewById(R.id.remote_video));

        mBig = true;
        // The returned instance becomes the one that every later call in this class uses; the
        // current camera facing and the preview view are handed over at entry.
        mTRTCCloud =  EnterRoomUtils.enterRoom(mContext,mCameraFront,userId,roomId,mTXCloudVideoView);
        // Turns off gravity-sensor handling, so the encoded picture does not rotate with the
        // device.
        mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        // The listener receives the remote uid and view lists held by the base class, so remote
        // users joining or leaving are tracked there.
        mTRTCCloud.addListener(new TRTCCloudImplListener<>(mContext, this, mTRTCCloud, mRemoteUidList, mRemoteViewList));
    }
    /**
     * Installs a frame hook that passes every camera texture through FaceUnity. It does nothing
     * when mTRTCCloud is null, for example after exitRoom.
     */
    private void getBeauty(TRTCCloud trtcCloud,FURenderer fuRenderer,FaceUnityDataFactory faceUnityDataFactory) {
        if(null != trtcCloud)
        {
            trtcCloud.setLocalVideoProcessListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, new TRTCCloudListener.TRTCVideoFrameListener() {
                @Override
                public void onGLContextCreated() {
                    if (fuRenderer != null) {
                        // Binds the factory's beauty data to the renderer on the GL thread, before
                        // the renderer is prepared.
                        faceUnityDataFactory.bindCurrentRenderer();
                    }
                    initCsvUtil();
                    // Reset on every GL context creation; the onRelease callback sets it again,
                    // and release() checks it to avoid a second release of the renderer.
                    hasRelease = false;
                    fuRenderer.prepareRenderer(new FURendererListener() {
                        @Override
                        public void onRelease() {
                            hasRelease = true;
                        }

                        @Override
                        public void onPrepare() {

                        }

                        @Override
                        public void onTrackStatusChanged(FUAIProcessorEnum type, int status) {

                        }

                        @Override
                        public void onFpsChanged(double fps, double callFps) {

                        }
                    });

                }

                @Override
                public int onProcessVideoFrame(final TRTCCloudDef.TRTCVideoFrame src, TRTCCloudDef.TRTCVideoFrame dest) {
                    // Timing runs only when CSV logging exists; start is a field shared across
                    // frames, not a local.
                    if (mCSVUtils != null) {
                        start = System.nanoTime();
                    }
                    // Facing is fixed to front for every frame, whatever mCameraFront holds.
                    fuRenderer.setInputInfo(CameraFacingEnum.CAMERA_FRONT);
                    // The processed output texture replaces the destination texture id, sized from
                    // the source frame's width and height.
                    dest.texture.textureId =  fuRenderer.onDrawFrameSingleInput(src.texture.textureId, src.width, src.height);

                    if (mCSVUtils != null) {
                        long renderTime = System.nanoTime() - start;
                        // Writes the elapsed nanoseconds; for example, a start of 1,000,000 and an
                        // end of 4,500,000 records 3,500,000.
                        mCSVUtils.writeCsv(null, renderTime);
                    }
                    return 0;
                }

                @Override
                public void onGLContextDestory() {
                    // Frees the renderer on the GL thread when TRTC tears the context down; if
                    // onRelease fires, hasRelease becomes true.
                    fuRenderer.release();
                }
            });
        }

    }


    private boolean hasRelease;
    long start = 0;

    private void initCsvUtil() {
        mCSVUtils = new CSVUtils(mContext);
        // The pattern yields a digits-only folder name of fourteen characters (year through
        // seconds) once the dashes and the underscore are removed.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())).replaceAll("-", "").replaceAll("_", "");
        // The file name uses a seventeen-digit stamp that adds milliseconds. It comes from a
        // separate Date, so it can differ slightly from the folder stamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String strDate = sdf.format(new Date());
        String filePath = Constant.filePath + dateStr + File.separator + "excel-" + strDate + ".csv";
        Log.d(TAG, "initLog: CSV file path:" + filePath);

        StringBuilder headerInfo = new StringBuilder();
        // The header records the renderer version, the manufacturer joined directly to the model,
        // and two fixed labels, each field followed by a comma.
        headerInfo.append("version：").append(FURenderer.getInstance().getVersion()).append(",")
                .append("机型：").append(Build.MANUFACTURER)
                .append(Build.MODEL).append(",")
                .append("处理方式：双输入纹理输出").append(",")
                .append("编码方式：硬件编码").append(",");

        mCSVUtils.initHeader(filePath, headerInfo);

    }

    /**
     * Fetches beauty settings from the server and acts only on code 0 with at least one info
     * entry, parsing info[0] as JSON.
     */
    private void getBeautyValue() {
        CommonHttpUtil.getBeautyValue(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);

                    CommonAppConfig appConfig = CommonAppConfig.getInstance();
                    // 美狐美颜参数
                    if (appConfig.isMhBeautyEnable()) {

                        if(null != mTRTCCloud)
                        {
                            // The MH manager is initialised and given the change listener before
                            // the frame hook starts calling render on it.
                            MhDataManager.getInstance().init()
                                    .setMeiYanChangedListener(getMeiYanChangedListener());

                            mTRTCCloud.setLocalVideoProcessListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
                                    TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, new TRTCCloudListener.TRTCVideoFrameListener() {
                                        @Override
                                        public void onGLContextCreated() {

                                        }
                                        /**
                                         * 美颜，贴纸调节的地方
                                         */
                                        @Override
                                        public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame src, TRTCCloudDef.TRTCVideoFrame dest) {
                                            // The MH output texture id is stored in the
                                            // destination frame and also returned from the
                                            // callback.
                                            dest.texture.textureId = MhDataManager.getInstance()
                                                    .render(src.texture.textureId, src.width, src.height);
                                            return dest.texture.textureId;

                                        }
                                        @Override
                                        public void onGLContextDestory() {
                                            MhDataManager.getInstance().release();
                                        }
                                    });

                            MeiYanValueBean bean = null;

                            JSONObject meiYanObj = obj.getJSONObject("meihu");
                            // When ishave is 0, the locally saved config string is used; otherwise
                            // the server's preinstall values are used. A missing or unparsable
                            // local value leaves bean null.
                            if (meiYanObj.getIntValue("ishave") == 0) {
                                try {
                                    String config = SpUtil.getInstance().getStringValue("config");
                                    if (!TextUtils.isEmpty(config)) {
                                        bean = JSON.parseObject(config, MeiYanValueBean.class);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                bean = JSON.parseObject(meiYanObj.getString("preinstall"), MeiYanValueBean.class);
                            }
                            if (bean == null) {
                                // Falls back to a default bean, so setMeiYanValue never receives
                                // null.
                                bean = new MeiYanValueBean();
                            }
                            // Brightness is forced to 50 whichever source supplied the other
                            // values.
                            bean.setLiangDu(50);
                            MhDataManager.getInstance().setMeiYanValue(bean)
                                    .useMeiYan()
                                    .restoreBeautyValue();
                        }
                    }
                    // 默认美颜参数
                    else {
                        // All three levels stay 0 when there is no saved config or when parsing it
                        // throws.
                        int beautyLevel = 0;
                        int lightLevel = 0;
                        int ruddyLevel = 0;

                        JSONObject moRenObj = obj.getJSONObject("moren");
                        if (moRenObj.getIntValue("ishave") == 0) {
                            try {
                                String config = SpUtil.getInstance().getStringValue("config");
                                if (!TextUtils.isEmpty(config)) {
                                    JSONObject jsonObject = JSON.parseObject(config);
                                    beautyLevel = jsonObject.getIntValue("skin_whiting");
                                    lightLevel = jsonObject.getIntValue("skin_smooth");
                                    ruddyLevel = jsonObject.getIntValue("skin_tenderness");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            JSONObject jsonObject = moRenObj.getJSONObject("preinstall");
                            beautyLevel = jsonObject.getIntValue("skin_whiting");
                            lightLevel = jsonObject.getIntValue("skin_smooth");
                            ruddyLevel = jsonObject.getIntValue("skin_tenderness");
                        }
                        // create() runs before setData, so the listener is in place when the
                        // levels are applied.
                        SimpleDataManager.getInstance()
                                .create()
                                .setMeiYanChangedListener(getMeiYanChangedListener());

                        SimpleDataManager.getInstance().setData(beautyLevel, lightLevel, ruddyLevel);
                    }
                }
            }
        });
    }

    /**
     * Bridges beauty UI changes to TRTC's built-in beauty manager. Sticker use and the MH filter
     * are always reported as enabled.
     */
    private IBeautyEffectListener getMeiYanChangedListener() {
        return new IBeautyEffectListener() {

            @Override
            public boolean isTieZhiEnable() {
                return true;
            }

            @Override
            public boolean isUseMhFilter() {
                return true;
            }

            @Override
            public void onFilterChanged(int filter) {
                // Filters reach TRTC only when MH beauty is off. Index 0 clears the filter, and
                // any other index is decoded by BitmapUtil into a filter bitmap.
                if (!CommonAppConfig.getInstance().isMhBeautyEnable()) {
                    if(null != mTRTCCloud){
                        TXBeautyManager txBeautyManager = mTRTCCloud.getBeautyManager();
                        if(null != txBeautyManager){
                            if(filter == 0) {
                                txBeautyManager.setFilter(null);
                            }else {
                                txBeautyManager.setFilter(BitmapUtil.getInstance().decodeBitmap(filter));
                            }
                        }
                    }
                }
            }

            @Override
            public void onMeiYanChanged(int progress, boolean changeWhite, int beautyLevel, boolean changeBeauty, int lightLevel, boolean changeLight) {
                // Ignored unless at least one of the three change flags is set; the style is reset
                // to smooth on every accepted change.
                if (changeWhite || changeBeauty || changeLight) {
                    if(null != mTRTCCloud){
                        mTRTCCloud.getBeautyManager().setBeautyStyle(TXBeautyManager.TXBeautyStyleSmooth);
                        mTRTCCloud.getBeautyManager().setBeautyLevel(beautyLevel);
                        // Mapping as coded: progress sets whiteness, beautyLevel sets the beauty
                        // level, and lightLevel sets ruddiness.
                        mTRTCCloud.getBeautyManager().setWhitenessLevel(progress);
                        mTRTCCloud.getBeautyManager().setRuddyLevel(lightLevel);
                    }
                }
            }
        };
    }

    @Override
    public void setBig(boolean big) {
        // Does nothing before init has found mRoot, or when the requested size equals the current
        // one. The cast requires mRoot to sit in a FrameLayout.
        if (mRoot != null && mBig != big) {
            mBig = big;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
            if (big) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.rightMargin = 0;
                params.gravity = Gravity.NO_GRAVITY;
            } else {
                // The small window is 120 by 160 dp, pinned to the right with a 35 dp top margin
                // and a 5 dp right margin; NO_GRAVITY in the big branch clears that pinning.
                params.width = DpUtil.dp2px(120);
                params.height = DpUtil.dp2px(160);
                params.topMargin = DpUtil.dp2px(35);
                params.rightMargin = DpUtil.dp2px(5);
                params.gravity = Gravity.RIGHT;
            }
            mRoot.requestLayout();
        }
    }

    /**
     * 切换前后摄像头
     */
    @Override
    public void toggleCamera() {
        if (mTRTCCloud != null) {
            if (mFlashOpen) {
                toggleFlash();
            }
            // switchCamera receives the facing to turn to, which mCameraFront then holds.
            mCameraFront = !mCameraFront;
            mTRTCCloud.getDeviceManager().switchCamera(mCameraFront);
        }
    }

    /**
     * 静音
     */
    @Override
    public void setMute(boolean mute) {
        if (mTRTCCloud != null) {
            // Muting stops microphone capture altogether, and unmuting restarts it at default
            // quality, with a toast each time.
            if(mute){
                ToastUtil.show("开启静音");
                mTRTCCloud.stopLocalAudio();
            }else {
                ToastUtil.show("关闭静音");
                mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
            }
        }
    }

    /**
     * 美颜参数
     */
    @Override
    public void setBeautyValue(FURenderer fuRenderer,FaceUnityDataFactory faceUnityDataFactory) {
        // Both arguments must be non-null; otherwise no frame hook is installed and the stored
        // renderer stays unchanged.
        if (null != fuRenderer && null != faceUnityDataFactory) {
            getBeauty(mTRTCCloud,fuRenderer,faceUnityDataFactory);
            this.mFuRenderer = fuRenderer;
        }
    }


    /**
     * 开关闪光灯
     */
    @Override
    public void toggleFlash() {
        if(mCameraFront){
            ToastUtil.show(R.string.live_open_flash);
            return;
        }
    }


    /**
     * 开始推流
     */
    @Override
    public void startPush(String pushUrl,boolean isPrivate) {
        // Only private sessions start microphone capture here; the URL argument is not read.
        mPushStarted = true;
        if(isPrivate) {
            mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
        }

    }

    public void startCameraPreview()
    {
        if (mTRTCCloud != null) {
            // Starts the preview with the current facing into the view bound in init.
            mTRTCCloud.startLocalPreview(mCameraFront,mTXCloudVideoView);
        }

    }

    /**
     * 停止推流
     */
    @Override
    public void stopPush() {

        // Any exception from the TRTC calls is logged and swallowed, so release always goes on to
        // exitRoom.
        try {
            if (mPushStarted) {
                mPushStarted = false;
                if (mTRTCCloud != null) {
                    mTRTCCloud.stopLocalAudio();
                    mTRTCCloud.stopLocalPreview();
                }
            }

        } catch (Exception e) {
            L.e("---e----" + e.toString());
        }
    }

    /**
     * 显示摄像头图片
     */
    @Override
    public void showCameraImg() {
        // Decoded at the resource's own density (see decodeResource), then set as the image remote
        // users see in place of the camera.
        Bitmap coverPicture = decodeResource(mContext.getResources(),R.mipmap.bg_live_tx_pause);
        mTRTCCloud.setVideoMuteImage(coverPicture,5);
        // Muting the big stream makes the mute image take its place.
        mTRTCCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,true);
    }


    /**
     * 关闭摄像头图片
     */
    @Override
    public void hideCameraImg() {
        mTRTCCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,false);
    }


    @Override
    public void onPause() {
        // Only sets the flag; TRTC capture and the room connection keep running.
        mPaused = true;
    }

    @Override
    public void onResume() {
        mPaused = false;
    }

    @Override
    public void release() {
        // Releases the same beauty manager that getBeautyValue picked from the config flag.
        if (CommonAppConfig.getInstance().isMhBeautyEnable()) {
            MhDataManager.getInstance().release();
        } else {
            SimpleDataManager.getInstance().release();
        }
        // Skips the FaceUnity release when the GL teardown has already released the renderer.
        if (!hasRelease && mFuRenderer != null) {
            mFuRenderer.release();
        }
        // Order matters: capture stops before the room is left, and the base release runs last.
        stopPush();
        exitRoom();
        super.release();
    }

    private void exitRoom() {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            // Leaves the room and drops the listener, so no callbacks reach this holder
            // afterwards.
            mTRTCCloud.exitRoom();
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        // Runs even when mTRTCCloud was already null, so the next enterRoom gets a fresh shared
        // instance.
        TRTCCloud.destroySharedInstance();

    }

    /**
     * getValue fills value.density with the density of the resource's folder, opening no stream.
     * Setting that density as the target makes BitmapFactory skip scaling, so the bitmap keeps its
     * native pixel size.
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }
}
