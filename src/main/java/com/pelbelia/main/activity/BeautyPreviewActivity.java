/*
 * Shows a live camera preview and lets the user adjust and save face-beauty settings applied to
 * that preview. main() builds the preview through a push view holder and takes its TRTCCloud
 * instance; if a saved flag is set, it reloads stored beauty data, applies smoothing and whitening
 * through the TRTC beauty manager, and starts the FaceUnity pipeline. getBeauty() installs a local
 * video-frame hook: its GL-context callback prepares the FURenderer, and its per-frame callback
 * swaps in the rendered texture. The save button writes beauty data to disk and sets the flag that
 * main() reads on the next launch, and onDestroy() releases the preview and renderer.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.facebeauty.FUDiskFaceBeautyData;
import com.faceunity.nama.facebeauty.FUDiskFaceBeautyUtils;
import com.faceunity.nama.listener.FURendererListener;
import com.faceunity.nama.profile.CSVUtils;
import com.faceunity.nama.profile.Constant;
import com.faceunity.nama.repo.FaceBeautySource;
import com.faceunity.nama.ui.FaceUnityView;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.pelbelia.beauty.interfaces.IBeautyViewHolder;
import com.pelbelia.beauty.utils.MhDataManager;
import com.pelbelia.beauty.utils.SimpleDataManager;
import com.pelbelia.beauty.views.BeautyViewHolder;
import com.pelbelia.beauty.views.SimpleBeautyViewHolder;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.utils.ChatLiveImUtil;
import com.pelbelia.main.R;
import com.pelbelia.one.views.ChatLivePushTxViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BeautyPreviewActivity extends AbsActivity implements View.OnClickListener {
    private ViewGroup mRoot;
    /**
     * Nanosecond timestamp taken before each frame render, only while CSV logging exists; the
     * frame callback subtracts it afterwards to get the render time.
     */
    long start = 0;
    /**
     * Stays null until the panel is first opened or saved settings are restored; the null checks
     * on it keep the frame hook from being installed twice.
     */
    private FURenderer mFURenderer;
    private FaceUnityDataFactory mFaceUnityDataFactory;
    private View mWrap;
    private IBeautyViewHolder mLiveBeautyViewHolder;
    protected ChatLivePushTxViewHolder mPushViewHolder;
    private CSVUtils mCSVUtils;
    private TRTCCloud mTRTCCloud;
    private FaceUnityView faceUnityView;
    /**
     * Set false when the renderer is prepared and true from its onRelease callback, so onDestroy()
     * skips a second release.
     */
    private boolean hasRelease;
    /**
     * Created empty in main(); this is the object the save dialog passes to the disk writer.
     */
    private FUDiskFaceBeautyData fuDiskFaceBeautyData;
    private SpUtil spUtils;
    /**
     * Boxed flag read from preferences and unboxed by the check in main().
     */
    private Boolean beauty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_beauty_preview;
    }

    @Override
    protected void main() {
        fuDiskFaceBeautyData=new FUDiskFaceBeautyData();
        mRoot = findViewById(R.id.root);
        faceUnityView = findViewById(R.id.fu_view);

        View overlay = findViewById(R.id.overlay);

        ViewGroup container = findViewById(R.id.container);
        mPushViewHolder = new ChatLivePushTxViewHolder(mContext, container);
        mPushViewHolder.setBig(true);
        mPushViewHolder.addToParent();
        mPushViewHolder.subscribeActivityLifeCycle();
        mPushViewHolder.startCameraPreview();
         // The TRTCCloud instance is taken after the preview has started; both the restore branch
         // below and getBeauty() call into it.
         mTRTCCloud = mPushViewHolder.getmTRTCCloud(); // 获取 mTRTCCloud 实例
        mWrap = findViewById(R.id.wrap);
        findViewById(R.id.btn_beauty).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // Set for as long as this page is open; onDestroy() sets it back to false.
        ChatLiveImUtil.getInstance().setNoAccept(true);
        // Returning true consumes the long press, so a long press on the overlay does not also
        // fire the click listener below.
        overlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // Tapping the overlay hides the FaceUnity panel, the same state that btn_beauty toggles.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faceUnityView.setVisibility(View.INVISIBLE);
            }
        });
        spUtils = SpUtil.getInstance();
        beauty = spUtils.getBooleanValue("beautySave");
        Log.d("xxz--->",spUtils.toString());
        // Runs only after a previous save; otherwise the renderer stays null until btn_beauty
        // first opens the panel.
        if(beauty){
            // This loaded copy is local; the field used by the save dialog is left as it is.
            FUDiskFaceBeautyData fuDiskFaceBeautyData = FUDiskFaceBeautyUtils.loadFaceBeautyData();
            TXBeautyManager beautyManager = mTRTCCloud.getBeautyManager();
            beautyManager.setBeautyStyle(fuDiskFaceBeautyData.blurType);
            beautyManager.setBeautyLevel((float) fuDiskFaceBeautyData.blurIntensity);
            // 美白效果
            beautyManager.setWhitenessLevel((float) fuDiskFaceBeautyData.colorIntensity);
            // The same guarded set-up as in onClick(): the factory is built with -1 and bound to
            // the panel before getBeauty() registers the frame hook.
            if (mFURenderer == null) {
                mFURenderer = FURenderer.getInstance();
                mFaceUnityDataFactory = new FaceUnityDataFactory(-1);
                faceUnityView.bindDataFactory(mFaceUnityDataFactory);
                getBeauty();
            }

        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_beauty) {
            // Toggles the panel; the renderer and frame hook are created only the first time it is
            // shown.
            if(faceUnityView.getVisibility() == View.INVISIBLE){
                faceUnityView.setVisibility(View.VISIBLE);
                if (mFURenderer == null) {
                    mFURenderer = FURenderer.getInstance();
                    mFaceUnityDataFactory = new FaceUnityDataFactory(-1);
                    faceUnityView.bindDataFactory(mFaceUnityDataFactory);
                    getBeauty();
                }
            }else {
                faceUnityView.setVisibility(View.INVISIBLE);
            }



        } else if (i == R.id.btn_save) {
            new DialogUitl.Builder(mContext).setContent(WordUtil.getString(R.string.save_beauty_config))
                    .setConfirmString(WordUtil.getString(R.string.save))
                    .setCancelable(true)
                    .setClickCallback(new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // Writes the field's data together with the factory's current default
                            // beauty and the built filter list; the flag set next makes main()
                            // restore them on the next launch. Before the panel was ever opened,
                            // a factory is made here, holding the values the panel would show.
                            if (mFaceUnityDataFactory == null) {
                                mFaceUnityDataFactory = new FaceUnityDataFactory(-1);
                            }
                            FUDiskFaceBeautyUtils.saveFaceBeautyData2File(fuDiskFaceBeautyData,mFaceUnityDataFactory.mFaceBeautyAndFilterDataFactory.defaultFaceBeauty, FaceBeautySource.buildFilters());
                            spUtils.setBooleanValue("beautySave",true);
                            ToastUtil.show("设置成功");
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Picks the storage manager by the same isMhBeautyEnable flag that beauty() uses to choose its
     * holder type.
     */
    private void save() {
        if (CommonAppConfig.getInstance().isMhBeautyEnable()) {
            MhDataManager.getInstance().saveBeautyValue();
        } else {
            SimpleDataManager.getInstance().saveBeautyValue();
        }
    }

    /**
     * Builds the holder once, choosing its type by the isMhBeautyEnable flag. Its listener hides
     * mWrap while the panel is visible and shows it again when the panel hides; the visibility
     * checks skip calls that would not change anything.
     */
    public void beauty() {
        if (mLiveBeautyViewHolder == null) {
            if (CommonAppConfig.getInstance().isMhBeautyEnable()) {
                mLiveBeautyViewHolder = new BeautyViewHolder(mContext, mRoot);
            } else {
                mLiveBeautyViewHolder = new SimpleBeautyViewHolder(mContext, mRoot);
            }
            mLiveBeautyViewHolder.setVisibleListener(new IBeautyViewHolder.VisibleListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    if (mWrap != null) {
                        if (visible) {
                            if (mWrap.getVisibility() == View.VISIBLE) {
                                mWrap.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (mWrap.getVisibility() != View.VISIBLE) {
                                mWrap.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
        mLiveBeautyViewHolder.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open beauty holder and leaves the page only when none is showing.
        if (mLiveBeautyViewHolder != null && mLiveBeautyViewHolder.isShowed()) {
            mLiveBeautyViewHolder.hide();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ChatLiveImUtil.getInstance().setNoAccept(false);
        if(mPushViewHolder != null){
            mPushViewHolder.release();
        }
        // Skips the renderer release when its onRelease callback has already set hasRelease.
        if (!hasRelease) {
            if (mFURenderer != null) {
                mFURenderer.release();
            }
        }
        mLiveBeautyViewHolder = null;
        super.onDestroy();
    }

    /**
     * Registers 2D-texture frame processing on the TRTC instance; does nothing when mTRTCCloud is
     * null.
     */
    private void getBeauty() {
        if (mTRTCCloud != null) {
            mTRTCCloud.setLocalVideoProcessListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
                    TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, new TRTCCloudListener.TRTCVideoFrameListener() {
                        @Override
                        public void onGLContextCreated() {

                            if (mFURenderer != null) {
                                // Binds the data factory to the renderer once a GL context exists,
                                // before prepareRenderer runs in the same context.
                                mFaceUnityDataFactory.bindCurrentRenderer();
                            }

                            // Each new GL context starts a fresh CSV file for render timings.
                            initCsvUtil();
                            hasRelease = false;
                            mFURenderer.prepareRenderer(new FURendererListener() {
                                @Override
                                public void onPrepare() {

                                }

                                @Override
                                public void onTrackStatusChanged(FUAIProcessorEnum type, int status) {

                                }

                                @Override
                                public void onFpsChanged(double fps, double callTime) {
                                }

                                @Override
                                public void onRelease() {
                                    hasRelease = true;
                                }
                            });
                        }
                        @Override
                        public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame src, TRTCCloudDef.TRTCVideoFrame dest) {
                            if (mCSVUtils != null) {
                                start = System.nanoTime();
                            }
                            // Every frame is treated as front-camera input.
                            mFURenderer.setInputInfo(CameraFacingEnum.CAMERA_FRONT);
                            // The renderer draws from the incoming texture at the frame's size,
                            // and the texture id it returns replaces the output frame's texture,
                            // so TRTC uses the processed image.
                            dest.texture.textureId = mFURenderer.onDrawFrameSingleInput(
                                    src.texture.textureId,
                                    src.width,
                                    src.height);

                            if (mCSVUtils != null) {
                                long renderTime = System.nanoTime() - start;
                                mCSVUtils.writeCsv(null, renderTime);
                            }
                            return 0;
                        }
                        @Override
                        public void onGLContextDestory() {

                        }
                    });
        }
    }

    /**
     * Builds the CSV path from Constant.filePath, a folder named from the current time formatted
     * as yyyy-MM-dd_HH-mm-ss with dashes and underscores removed (14 digits, yyyyMMddHHmmss), and
     * a file named "excel-" plus a millisecond timestamp with a .csv ending.
     */
    private void initCsvUtil() {

        mCSVUtils = new CSVUtils(mContext);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        date = date.replaceAll("-", "").replaceAll("_", "");

        SimpleDateFormat formatter_second = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String csvPath = Constant.filePath + date + File.separator + "excel-" + formatter_second.format(new Date()) + ".csv";
        Log.d("想芯", "initLog: CSV file path:" + csvPath);
        StringBuilder headerInfo = new StringBuilder();
        // The header lists the SDK version, manufacturer and model joined with no separator, and
        // fixed processing and encoding labels, all comma-separated.
        headerInfo.append("version：").append(FURenderer.getInstance().getVersion()).append(",")
                .append("机型：").append(Build.MANUFACTURER).append(Build.MODEL).append(",")
                .append("处理方式：").append("双输入纹理输出").append(",")
                .append("编码方式：").append("硬件编码").append(",");
        mCSVUtils.initHeader(csvPath, headerInfo);
    }


}
