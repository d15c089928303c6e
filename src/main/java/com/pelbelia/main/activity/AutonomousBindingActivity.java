/*
 * Lets the user file a binding request made of another user's ID, an optional reason and one image
 * or video as proof, which must finish uploading before the submit button is accepted. A tap on
 * the grid's add slot leads through chooser dialogs: photo or video, then camera or album, or
 * recording or a local file. Camera and recording results arrive through ProcessImageUtil
 * callbacks, and album and local-file picks arrive as EventBus events. Every pick is passed to
 * uploadImgAndVideo, whose success sets remoteFileName, the one value onClick needs before it
 * posts. The isAnchor extra changes the labels, shows the invite button, and chooses between
 * setAnchorShare and setShare; the invite code fetched at start feeds the share dialog.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.callback.AbsCallback;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.AutonomousBindingBean;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.ShareCodeBean;
import com.pelbelia.common.dialog.ShareEncourageDialogFragment;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;
import com.pelbelia.common.interfaces.PermissionInterceptor;
import com.pelbelia.common.interfaces.VideoResultCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.mob.ShareData;
import com.pelbelia.common.upload.FileUploadManager;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.upload.UploadCallback;
import com.pelbelia.common.upload.UploadStrategy;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ProcessImageUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.dynamic.activity.ChooseImageActivity;
import com.pelbelia.dynamic.dialog.DynamicLookImgDialogFragment;
import com.pelbelia.dynamic.dialog.VideoDialogFragment;
import com.pelbelia.dynamic.event.ImgEvent;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.ImagePickerAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.activity.LocalVideoChooseActivity;
import com.pelbelia.video.event.ChooseVideoEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Besides handling clicks, the activity is the grid adapter's item-click listener. Whether the
 * grid is in photo or video mode is held in isVideo, which is set only by the first
 * chooser dialog.
 */
public class AutonomousBindingActivity extends AbsActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Video beans of type 2, kept at the same indexes as mVideoImgList, so that deleting a
     * position removes a video together with its thumbnail.
     */
    private List<UploadBean> mVideoBeanList;
    /**
     * Compressed thumbnail beans, which the grid shows while in video mode.
     */
    private List<UploadBean> mVideoImgList;
    private RecyclerView rv;
    private Dialog mResourcesDialog;
    private Dialog mChooseImageDialog;
    private Dialog mChooseVideoDialog;
    private ImagePickerAdapter adapter;
    /**
     * Remote file names, serialized to a JSON array for the submit request.
     */
    private ArrayList<String> fileNameList;
    private ProcessImageUtil mImageUtil;
    /**
     * Image beans shown in photo mode; the adapter is built on this same instance. In video mode
     * it is emptied, and createVideoThumb uses it only as a scratch list.
     */
    private List<UploadBean> mUploadList;
    private String mVideoPath;
    /**
     * Position the adapter reports for the add slot; onItemClick compares against it to tell "add"
     * from "view".
     */
    public final static int IMAGE_ITEM_ADD = -1;
    // 区分是图片还是视频
    private boolean isVideo = false;
    private TextView record, upload, inviteNow;
    private EditText edtCode, edtReason;
    private UploadStrategy mUploadStrategy;
    /**
     * Stays null until an upload reports success; onClick refuses to submit while it is null.
     */
    private String remoteFileName;
    private MobShareUtil mMobShareUtil;
    private String mShareCode;//邀请码
    /**
     * Read from the launching intent in main() before initView uses it for the labels and the
     * request choice.
     */
    private boolean isAnchor;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_autonomous_binding_layout;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.encourage_autonomous));
        Intent intent = getIntent();
        // A missing extra gives false, so forward(Context) always opens the non-anchor form.
        isAnchor = intent.getBooleanExtra("isAnchor", false);
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initView() {
        record = findViewById(R.id.btn_record);
        edtCode = findViewById(R.id.edt_code);
        edtReason = findViewById(R.id.edt_reason);
        upload = findViewById(R.id.tv_upload);
        inviteNow = findViewById(R.id.tv_invite_now);
        rv = findViewById(R.id.rv);
        record.setOnClickListener(this);
        upload.setOnClickListener(this);
        inviteNow.setOnClickListener(this);
        // Anchors see invite records and an invite button; other users see application records and
        // no invite button.
        if (isAnchor) {
            record.setText("邀请记录");
            inviteNow.setVisibility(View.VISIBLE);
        } else {
            record.setText("申请记录");
            inviteNow.setVisibility(View.GONE);
        }
        mImageUtil = new ProcessImageUtil(this);
        // Camera photo result: a null file is ignored; otherwise the file is appended to
        // mUploadList as type 1, the whole list is uploaded again, and the grid is redrawn.
        // mUploadList is assigned further down, which works only because this callback runs after
        // initView returns.
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void onSuccess(File file) {
                if (file == null) {
                    return;
                }
                UploadBean bean = new UploadBean();
                bean.setOriginFile(file);
                bean.setType(1);
                mUploadList.add(bean);
                uploadImgAndVideo(mUploadList);
                adapter.setImages(mUploadList, isVideo);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void beforeCamera() {

            }
        });
        //视频录制回调
        mImageUtil.setVideoResultCallback(new VideoResultCallback() {
            // Recording result: the path is kept in mVideoPath for createVideoThumb, the video
            // bean is queued and uploaded, and then a cover frame is built for the grid.
            @Override
            public void onSuccess(File file) {
                mVideoPath = file.getAbsolutePath();
                UploadBean bean = new UploadBean();
                bean.setOriginFile(file);
                bean.setType(2);
                // 清空图片集合
                if (mUploadList != null) {
                    mUploadList.clear();
                }
                //设置视频集合
                mVideoBeanList.add(bean);
                uploadImgAndVideo(mVideoBeanList);
                createVideoThumb();
            }

            @Override
            public void onFailure() {

            }
        });

        // The lists are created after the callbacks are registered but before the adapter, which
        // keeps a reference to mUploadList, so later clear() and add() calls on it are what the
        // adapter sees.
        mUploadList = new ArrayList<>();
        mVideoImgList = new ArrayList<>();
        mVideoBeanList = new ArrayList<>();
        fileNameList = new ArrayList<>();

        // The grid has five columns, and the adapter starts empty in photo mode.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AutonomousBindingActivity.this, 5);
        rv.setLayoutManager(gridLayoutManager);
        adapter = new ImagePickerAdapter(AutonomousBindingActivity.this, mUploadList, 9, isVideo);
        rv.setAdapter(adapter);
        // Delete by position in whichever list the grid is showing. In video mode both parallel
        // lists drop the same index, so they must stay the same length or remove() throws. The
        // name sent on submit becomes the last remaining upload's, or none.
        adapter.delImageSetOnclick(new ImagePickerAdapter.DelImageInterface() {
            @Override
            public void onclick(View view, final int position) {
                if (isVideo) {
                    mVideoImgList.remove(position);
                    mVideoBeanList.remove(position);
                    adapter.setImages(mVideoImgList, isVideo);
                    remoteFileName = mVideoBeanList.isEmpty() ? null : mVideoBeanList.get(mVideoBeanList.size() - 1).getRemoteFileName();
                } else {
                    mUploadList.remove(position);
                    adapter.setImages(mUploadList, isVideo);
                    remoteFileName = mUploadList.isEmpty() ? null : mUploadList.get(mUploadList.size() - 1).getRemoteFileName();
                }
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemClickListener(this);
        // Fetches the invite code in the background; until the reply arrives, mShareCode is null.
        getSetCode();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id: the records button passes isAnchor only for anchors, the invite
        // button opens sharing, and the upload button submits.
        int i = v.getId();
        if (i == R.id.btn_record) {
            if (isAnchor) {
                ApplyRecordActivity.forward(mContext,isAnchor);
            } else {
                ApplyRecordActivity.forward(mContext);
            }
        } else if (i == R.id.tv_invite_now) {
            openShareWindow();
        } else if (i == R.id.tv_upload) {
            // The typed ID is required and must be non-blank after trimming; the reason may be
            // empty.
            String targetId = edtCode.getText().toString().trim();
            if (targetId.isEmpty()) {
                ToastUtil.show("对方ID不能为空");
                return;
            }
            // remoteFileName is set only by a successful upload callback, so this also blocks
            // submitting while an upload is still running.
            if (remoteFileName == null) {
                ToastUtil.show("请上传图片");
                return;
            }
            String reason = edtReason.getText().toString().trim();
            // The server receives the remote names as a JSON array string, for example ["a.jpg"].
            fileNameList.clear();
            fileNameList.add(remoteFileName);
            String data = JSON.toJSONString(fileNameList);
            if (isAnchor) {
                // Anchor path: sends an extra "1" argument and parses the raw body into a JSON
                // object. The server message is shown whether or not code is 200 and status is 1.
                MainHttpUtil.setAnchorShare(targetId, reason, data, "1", new AbsCallback() {
                    @Override
                    public Object convertResponse(okhttp3.Response response) throws Throwable {
                        return JSON.parse(response.body().string());
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response response) {
                        JSONObject object = JSON.parseObject(response.body().toString());
                        int code = object.getIntValue("code");
                        int status = object.getIntValue("status");
                        if (code == 200 && status == 1) {
                            String msg = object.getString("msg");
                            ToastUtil.show(msg);
                        } else {
                            ToastUtil.show(object.getString("msg"));
                        }
                    }

                });
            } else {
                // User path: the body is mapped to AutonomousBindingBean in convertResponse. Its
                // message is shown on success or failure, and nothing is shown when the body is
                // null.
                MainHttpUtil.setShare(targetId, reason, data, new AbsCallback<AutonomousBindingBean>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<AutonomousBindingBean> response) {
                        AutonomousBindingBean body = response.body();
                        if (body != null && body.getCode() == 200 && body.getStatus() == 1) {
                            ToastUtil.show(body.getMsg());
                        } else if (body != null) {
                            ToastUtil.show(body.getMsg());
                        }
                    }

                    @Override
                    public AutonomousBindingBean convertResponse(okhttp3.Response response) throws Throwable {
                        return JSON.parseObject(response.body().string(), AutonomousBindingBean.class);
                    }


                });

            }
        }
    }

    /**
     * Opens the form with an explicit isAnchor flag, which decides the labels and which submit
     * request is used.
     */
    public static void forward(Context context,boolean isAnchor) {
        Intent intent = new Intent(context, AutonomousBindingActivity.class);
        intent.putExtra("isAnchor", isAnchor);
        context.startActivity(intent);
    }

    /**
     * Opens the form without the extra, which main() reads as non-anchor.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, AutonomousBindingActivity.class));
    }


    /**
     * 选择上传视频或者图片类型
     */
    private void updateResources() {
        // Built once and reused. The tag is the string resource id of the tapped row, and the mode
        // flag is set before the next dialog opens, so the results it leads to are displayed in
        // the matching mode.
        if (mResourcesDialog == null) {
            mResourcesDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{com.dynamic.R.string.take_photo, com.dynamic.R.string.dynamic_video}, true, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {
                    if (tag == com.dynamic.R.string.take_photo) {
                        isVideo = false;
                        // 显示选择图片或者拍摄
                        chooseImage();
                    } else if (tag == com.dynamic.R.string.dynamic_video) {
                        isVideo = true;
                        // 显示录制或者选择本地视频
                        chooseVideo();

                    }
                }
            });
        }
        mResourcesDialog.show();
    }

    /**
     * 显示选择图片
     */
    private void chooseImage() {
        // Built once and reused. Camera photos come back through the ImageResultCallback set in
        // initView, and album picks come back as an ImgEvent to onSelectImg.
        if (mChooseImageDialog == null) {
            mChooseImageDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{com.dynamic.R.string.take_photo, com.dynamic.R.string.from_album}, true, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {
                    if (tag == com.dynamic.R.string.take_photo) {
                        // 拍照
                        mImageUtil.getImageByCamera(false);
                    } else {
                        // 从手机相册选择
                        boolean havePermission = XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE");
                        // With the storage permission already granted, the album opens directly
                        // and receives the number of images already held.
                        if (havePermission) {
                            // 限制最大选择数量
                            ChooseImageActivity.forward(mContext, mUploadList.size());
                        } else {
                            // Otherwise the permission is requested first; a partial grant or a
                            // permanent denial only shows a hint to grant it in settings, and a
                            // plain denial does nothing.
                            XXPermissions.with(mContext)
                                    .interceptor(new PermissionInterceptor())
                                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            if (all) {
                                                ChooseImageActivity.forward(mContext, mUploadList.size());
                                            } else {
                                                ToastUtil.show("请到设置中授予访问相册的权限");
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            if (never) {
                                                ToastUtil.show("请到设置中授予访问相册的权限");
                                            }
                                        }
                                    });

                        }
                    }
                }
            });
        }
        mChooseImageDialog.show();
    }

    /**
     * 选择录制视频或者选择本地视频
     */
    public void chooseVideo() {
        // Built once and reused. A recording returns through the VideoResultCallback, and a local
        // pick through the same permission gate as the album.
        if (mChooseVideoDialog == null) {
            mChooseVideoDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{com.dynamic.R.string.video_record, com.dynamic.R.string.video_local}, true, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {
                    if (tag == com.dynamic.R.string.video_record) {
                        // 拍摄
                        if (mImageUtil != null) {
                            mImageUtil.getVideoRecord();
                        }
                    } else {
                        // 前往选择本地视频
                        boolean havePermission = XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE");
                        if (havePermission) {
                            selectLocalVideo();
                        } else {
                            XXPermissions.with(mContext)
                                    .interceptor(new PermissionInterceptor())
                                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            if (all) {
                                                selectLocalVideo();
                                            } else {
                                                ToastUtil.show("请到设置中授予访问相册的权限");
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            if (never) {
                                                ToastUtil.show("请到设置中授予访问相册的权限");
                                            }
                                        }
                                    });
                        }
                    }
                }
            });
        }
        mChooseVideoDialog.show();
    }

    // 选择本地视频
    private void selectLocalVideo() {
        // The formSource extra tags this screen as the requester; the chosen path comes back as a
        // ChooseVideoEvent handled by onChooseLocalVideo.
        Intent intent = new Intent(mContext, LocalVideoChooseActivity.class);
        intent.putExtra("formSource", "AutonomousBindingActivity");
        startActivity(intent);
    }

    //查看所有图片
    private void lookAllImgs() {
        // Passes every held image path, in list order, plus the current uid, so the viewer shows
        // the whole set rather than only the tapped image.
        DynamicLookImgDialogFragment dialogFragment = new DynamicLookImgDialogFragment();
        Bundle bundle = new Bundle();
        ArrayList<String> imgList = new ArrayList<>();
        for (UploadBean bean : mUploadList) {
            imgList.add(bean.getOriginFile().getAbsolutePath());
        }
        bundle.putString("dynamicUid", CommonAppConfig.getInstance().getUid());
        bundle.putStringArrayList("img_list", imgList);
        bundle.putString("formSource", "AutonomousBindingActivity");
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "DynamicLookImgDialogFragment");
    }

    //查看视频
    private void lookVideo(String videoPath) {
        // An empty path opens nothing.
        if (!TextUtils.isEmpty(videoPath)) {
            VideoDialogFragment videoDialogFragment = new VideoDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", videoPath);
            bundle.putString("formSource", "AutonomousBindingActivity");
            videoDialogFragment.setArguments(bundle);
            videoDialogFragment.show(getSupportFragmentManager(), "VideoDialogFragment");
        }
    }


    /**
     * Album selection arrives on the main thread; a null or empty list is ignored. The new beans
     * are appended, and the whole list, old entries included, is uploaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectImg(ImgEvent e) {
        if (e.getImgBeanList() == null) return;
        if (e.getImgBeanList().size() == 0) return;
        mUploadList.addAll(mUploadList.size(), e.getImgBeanList());
        uploadImgAndVideo(mUploadList);
        adapter.setImages(mUploadList, isVideo);
    }

    /**
     * 选择本地视频回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLocalVideo(ChooseVideoEvent event) {
        // Same flow as the recording callback: an empty path is ignored, otherwise the image list
        // is cleared, the video is queued and uploaded, and a thumbnail is built from mVideoPath.
        mVideoPath = event.getVideoPath();
        if (!TextUtils.isEmpty(mVideoPath)) {
            UploadBean bean = new UploadBean();
            bean.setOriginFile(new File(mVideoPath));
            bean.setType(2);
            // 清空图片集合
            if (mUploadList != null) {
                mUploadList.clear();
            }
            //设置视频集合
            mVideoBeanList.add(bean);
            uploadImgAndVideo(mVideoBeanList);
            createVideoThumb();
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // A real item opens a viewer: the video at that index in video mode, or the whole image
        // set in photo mode.
        if (position != IMAGE_ITEM_ADD) {
            if (isVideo) {
                //查看视频
                lookVideo(mVideoBeanList.get(position).getOriginFile().getAbsolutePath());
            } else {
                //浏览查看图片
                lookAllImgs();
            }
        } else {
            // When all three lists are empty, the user first chooses photo or video; otherwise the
            // add slot keeps the mode already chosen.
            if (mUploadList.size() == 0 && mVideoImgList.size() == 0 && mVideoBeanList.size() == 0) {
                //选择资源
                updateResources();
            } else if (isVideo) {
                //重新录制
                chooseVideo();
            } else {
                //重新拍照
                chooseImage();
            }
        }
    }

    /**
     * 创建视频预览图
     */
    private void createVideoThumb() {
        // Grabs one frame of mVideoPath, writes it as a JPEG beside the video, compresses it with
        // Luban into VIDEO_PATH, and shows the result as the grid item. Each failure point drops
        // the queued video, so that both parallel lists keep the same length, and the first two
        // show the same cover-failed toast.
        MediaMetadataRetriever retriever = null;
        Bitmap bitmap = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mVideoPath);
            // A negative time lets MediaMetadataRetriever pick a representative frame instead of
            // one at a fixed time; any failure leaves bitmap null.
            bitmap = retriever.getFrameAtTime(-1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                // Released in finally so the retriever is freed even when setDataSource throws.
                try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
        if (bitmap == null) {
            mVideoBeanList.remove(mVideoBeanList.size() - 1);
            ToastUtil.show(com.dynamic.R.string.video_cover_img_failed);
            return;
        }
        // For example, /x/clip.mp4 becomes /x/clip.jpg and /x/clip.3gp becomes /x/clip.3gp.jpg,
        // written at JPEG quality 100; the video itself is never overwritten.
        String imgPath = mVideoPath.endsWith(".mp4") ? mVideoPath.replace(".mp4", ".jpg") : mVideoPath + ".jpg";
        File imgFile = new File(imgPath);
        File savedImgFile = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // savedImgFile is set only after a complete write, so a partial file is never passed
            // on to compression.
            savedImgFile = imgFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bitmap is recycled once its bytes are on disk, since only the file is used from here
        // on.
        if (bitmap != null) {
            bitmap.recycle();
        }
        final File finalImgFile = savedImgFile;
        if (finalImgFile == null) {
            mVideoBeanList.remove(mVideoBeanList.size() - 1);
            ToastUtil.show(com.dynamic.R.string.video_cover_img_failed);
            return;
        }
        // Luban writes into this directory, so it has to exist before launch().
        File destDir = new File(CommonAppConfig.VIDEO_PATH);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // Compression runs asynchronously; the grid is updated only in onSuccess, and an error
        // leaves the grid unchanged without a message.
        Luban.with(this)
                .load(finalImgFile)
                .setFocusAlpha(false)
                .ignoreBy(8)
                .setTargetDir(CommonAppConfig.VIDEO_PATH)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Keeps only the file name and adds a suffix, for example /x/clip.jpg
                        // becomes clip_c.jpg inside VIDEO_PATH, so it cannot clash with the
                        // uncompressed frame.
                        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                        return fileName.replace(".jpg", "_c.jpg");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The uncompressed frame is deleted, and the compressed file becomes a
                        // type 1 bean in the scratch list.
                        if (finalImgFile.exists()) {
                            finalImgFile.delete();
                        }
                        UploadBean bean = new UploadBean();
                        bean.setOriginFile(file);
                        bean.setType(1);
                        if (mUploadList != null) {
                            mUploadList.add(bean);
                        }
                        // The scratch list is copied into the thumbnail list and then cleared, so
                        // photo-mode state stays empty while video mode is shown.
                        mVideoImgList.addAll(mVideoImgList.size(), mUploadList);
                        adapter.setImages(mVideoImgList, isVideo);
                        mUploadList.clear();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mVideoBeanList.remove(mVideoBeanList.size() - 1);
                    }
                }).launch();
    }


    /**
     * 上传视频或者图片
     */
    private void uploadImgAndVideo(final List<UploadBean> files) {
        // An empty list returns at once. Otherwise the list is handed as a whole to an upload
        // strategy that FileUploadManager creates asynchronously.
        if (files.size() == 0) return;
        // 创建上传策略实现类
        FileUploadManager.getInstance().createUploadImpl(this, new CommonCallback<UploadStrategy>() {
            @Override
            public void callback(UploadStrategy uploadStrategy) {
                // A null strategy means no usable upload type, so the user is told and nothing is
                // sent.
                if (uploadStrategy == null) {
                    ToastUtil.show(WordUtil.getString(com.dynamic.R.string.upload_type_error));
                    return;
                }
                // 开始上传
                uploadStrategy.upload(files, false, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> list, boolean result) {
                        // On success every returned bean is visited, but remoteFileName is
                        // overwritten each time, so after three images it holds the third one's
                        // remote name.
                        if (result) {
                            if (list != null && list.size() > 0) {
                                for (UploadBean bean : list) {
                                    remoteFileName = bean.getRemoteFileName();
                                    L.e("上传成功" + bean.getRemoteFileName());
                                }
                            }
                        } else {
                            ToastUtil.show(WordUtil.getString(com.dynamic.R.string.upload_fail));
                        }
                    }
                });
            }
        });

    }

    /**
     * 打开分享窗口
     */
    private void openShareWindow() {
        // Builds a fresh dialog on each tap; every link it produces is SHARE_URL followed by the
        // invite code that getSetCode fetched.
        ShareEncourageDialogFragment shareDialog = new ShareEncourageDialogFragment();
        shareDialog.setActionListener(new ShareEncourageDialogFragment.ActionListener() {
            @Override
            public void onItemClick(String type) {
                // "posters" opens a poster page and "link" copies the URL; any other type is
                // treated as a platform name for MobShareUtil.
                if (type.equals("posters")) {
                    //海报
                    String shareUrl = HtmlConfig.SHARE_URL + mShareCode;
                    PostersActivity.forward(mContext, shareUrl, mShareCode, true);
                } else if (type.equals("link")) {
                    //复制链接
                    String text = HtmlConfig.SHARE_URL + mShareCode;
                    if (!TextUtils.isEmpty(text)) {
                        copy(text);
                    }
                } else {
                    // Platform shares take their title and description from the app config and use
                    // the user's avatar thumbnail as the image.
                    ConfigBean configBean = CommonAppConfig.getInstance().getConfig();
                    ShareData shareData = new ShareData();
                    shareData.setTitle(configBean.getAgentShareTitle());
                    shareData.setDes(configBean.getAgentShareDes());
                    shareData.setImgUrl(CommonAppConfig.getInstance().getUserBean().getAvatarThumb());
                    shareData.setWebUrl(HtmlConfig.SHARE_URL + mShareCode);
                    // The share helper is created on first use and reused afterwards.
                    if (mMobShareUtil == null) {
                        mMobShareUtil = new MobShareUtil();
                    }
                    mMobShareUtil.execute(type, shareData, null);
                }
            }
        });
        shareDialog.show(getSupportFragmentManager(), "CommonShareDialogFragment");
    }

    /**
     *获取用户邀请码
     */
    private void getSetCode() {
        // Fills mShareCode only when both the body and its data are present; otherwise it stays
        // unchanged.
        MainHttpUtil.getSetCode(new AbsCallback<ShareCodeBean>() {
            @Override
            public ShareCodeBean convertResponse(okhttp3.Response response) throws Throwable {
                return JSON.parseObject(response.body().string(), ShareCodeBean.class);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<ShareCodeBean> response) {
                ShareCodeBean shareCodeBean = response.body();
                if (shareCodeBean != null) {
                    ShareCodeBean.DataDTO data = shareCodeBean.getData();
                    if (data != null) {
                        mShareCode = data.getCode();
                    }
                }
            }


        });

    }

    /**
     * Puts the text on the system clipboard as plain text with the label "text", then confirms
     * with a toast.
     */
    private void copy(String text){
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.show(getString(R.string.copy_success));
    }
}
