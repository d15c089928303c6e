/*
 * Robolectric tests for AutonomousBindingActivity, opened from the launcher's
 * btn_autonomous_binding or btn_anchor_invite entry, against the ApiServer that TestServer starts,
 * whose data JSON the tests read back. The helpers do five things: open the form once signed in,
 * wait until OkGo has no calls running, lay lists out at a fixed size so their cells exist, pick
 * chooser rows by text, and act as the camera and the media store. The tests cover photo, album
 * and video proof, refused submissions, the records screen and the invite share rows. Each form
 * that is opened is destroyed in tearDown.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.dynamic.activity.ChooseImageActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.ApplyRecordActivity;
import com.pelbelia.main.activity.AutonomousBindingActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.PostersActivity;
import com.pelbelia.server.ApiServer;
import com.pelbelia.video.activity.LocalVideoChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindingTest {
    /**
     * Kept so tests can read the server's data JSON, such as the "binding" requests.
     */
    private ApiServer mServer;
    /**
     * Set by open(); tearDown drives it through pause, stop and destroy, and skips that when a
     * test never opened the form.
     */
    private ActivityController<AutonomousBindingActivity> mForm;

    @Before
    public void setUp() throws Exception {
        mServer = TestServer.start();
        // each test has its own files folder: FileProvider must not keep the last test's paths
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        if (mForm != null) {
            mForm.pause().stop().destroy();
        }
    }

    /** Opens the form from the launcher entry, once the launcher has signed in. */
    private AutonomousBindingActivity open(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The entry buttons are clicked only after sign-in, because the form reads the signed-in
        // user.
        TestServer.waitFor(() -> CommonAppConfig.getInstance().isLogin()
                && CommonAppConfig.getInstance().getUserBean() != null);
        // Lets the launcher's own startup calls finish before the click, so their callbacks cannot
        // land after the form opens.
        settle();
        main.findViewById(entry).performClick();
        // The form is built from the intent the launcher really started, keeping its extras, such
        // as which entry was used.
        mForm = Robolectric.buildActivity(AutonomousBindingActivity.class, shadowOf(main).getNextStartedActivity());
        AutonomousBindingActivity a = mForm.setup().get();
        settle();
        return a;
    }

    /** Lets every API call in flight answer. */
    private static void settle() throws Exception {
        // The order matters: first wait until OkHttp's dispatcher has no running calls, then idle
        // the main looper so the callbacks those calls posted are delivered. Idling first could
        // miss answers still in flight.
        TestServer.waitFor(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // Measuring and laying out here makes the RecyclerView create its child cells. The height
        // is AT_MOST 1800, so the list sizes to its rows up to that.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1800);
        return rv;
    }

    private static View cell(Activity a, int index) {
        // Child index equals row position only while every row fits in the 1800 px laid out by
        // list().
        return list(a).getChildAt(index);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks the row with this text in the chooser that is showing. */
    private static void choose(String row) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The match is on the whole row text; if no row matches, the AssertionError names the text
        // asked for.
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(row)) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /** Plays the camera app: writes into the file it was handed, then returns RESULT_OK. */
    private static File camera(Activity a, String action, Bitmap frame) throws Exception {
        // Takes the activity's next start-for-result and checks that its action is the capture
        // action the caller expects.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the FileProvider's "camera" path is the app's external files folder
        File file = new File(a.getExternalFilesDir(null), out.getPath().substring("/camera/".length()));
        write(file, frame);
        // Registers the frame for this path so that media metadata lookups on the file, such as
        // taking a video cover, find a picture.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), -1, frame);
        // Delivering RESULT_OK for the same intent lets the activity match the result to its
        // pending request code.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        return file;
    }

    private static void write(File file, Bitmap bitmap) throws Exception {
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    /** A noisy frame, as a camera gives. */
    private static Bitmap frame() {
        // The fixed seed 1 gives the same 320×240 pixels on every run. OR-ing with 0xFF000000
        // makes every pixel fully opaque.
        int[] pixels = new Random(1).ints(320 * 240).map(c -> c | 0xFF000000).toArray();
        return Bitmap.createBitmap(pixels, 320, 240, Bitmap.Config.ARGB_8888);
    }

    /** The device's media store, holding these rows for "images" or "video". */
    private static void onDevice(final String kind, final Object[]... rows) {
        // Queries on media store uris, whose authority is "media", reach this provider during the
        // test.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
                // Each query builds a new in-memory database, so nothing is kept between queries.
                SQLiteDatabase db = SQLiteDatabase.create(null);
                // The table's columns are named after the projection, so the cursor returns them
                // in the order the caller asked for. For the video chooser that is path, then
                // duration.
                db.execSQL("CREATE TABLE media (" + String.join(",", projection) + ")");
                // Rows are served only when the uri path contains the kind, so a "video" setup
                // answers an images query with an empty cursor.
                for (Object[] row : uri.getPath().contains(kind) ? rows : new Object[0][]) {
                    // Builds one placeholder per value: a two-value row gives "(?,?)". Each row
                    // needs at least one value.
                    db.execSQL("INSERT INTO media VALUES (?" + ",?".repeat(row.length - 1) + ")", row);
                }
                // The caller's selection and arguments pass through, but its sort order is not, so
                // rows keep the order given to onDevice.
                return db.query("media", projection, s, a, null, null, null);
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String s, String[] a) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String s, String[] a) {
                return 0;
            }
        });
    }

    private void submit(Activity a, String id, String reason, String answer) throws Exception {
        ((EditText) a.findViewById(R.id.edt_code)).setText(id);
        ((EditText) a.findViewById(R.id.edt_reason)).setText(reason);
        a.findViewById(R.id.tv_upload).performClick();
        settle();
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
    }

    private JSONArray requests() {
        // Each accepted submission appears in the server's binding requests; tests look at the
        // last entry or at the count.
        return mServer.data.getJSONObject("binding").getJSONArray("requests");
    }

    /** Opens the records screen from the form and gives its list, once loaded. */
    private static RecyclerView records(Activity a) throws Exception {
        a.findViewById(R.id.btn_record).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity r = Robolectric.buildActivity(ApplyRecordActivity.class, next).setup().get();
        settle();
        // The records screen must take its title from the form's record button, whose text differs
        // between the user and anchor entries.
        assertEquals(text(a, R.id.btn_record), text(r, R.id.titleView));
        return list(r);
    }

    @Test
    public void userFormHasNoInvite() throws Exception {
        AutonomousBindingActivity a = open(R.id.btn_autonomous_binding);
        assertEquals("自主绑定", text(a, R.id.titleView));
        assertEquals("申请记录", text(a, R.id.btn_record));
        // The plain user entry hides the invite button.
        assertEquals(View.GONE, a.findViewById(R.id.tv_invite_now).getVisibility());
    }

    @Test
    public void cameraPhotoIsUploadedSubmittedAndListed() throws Exception {
        AutonomousBindingActivity a = open(R.id.btn_autonomous_binding);
        cell(a, 0).performClick();
        // The same row text appears in two dialogs one after the other, so it is chosen twice.
        choose("拍照");
        choose("拍照");
        camera(a, MediaStore.ACTION_IMAGE_CAPTURE, frame());
        // One captured photo turns the single starting cell into two cells.
        assertEquals(2, list(a).getAdapter().getItemCount());
        // Waits for the proof upload to finish before submitting.
        settle();
        // a refused request, then the corrected one carries the proof once
        submit(a, "99999", "同城认识", "对方ID不存在");
        submit(a, "10002", "同城认识", "申请已提交，等待审核");
        JSONObject last = requests().getJSONObject(requests().size() - 1);
        assertEquals(1, last.getJSONArray("files").size());
        assertEquals("10001", last.getString("uid"));
        assertEquals("10002", last.getString("touid"));
        assertFalse(last.getBooleanValue("anchor"));
        // The stored proof name is the sender's uid, an underscore, digits and .jpg, inside
        // proof/.
        assertTrue(last.getJSONArray("files").getString(0).matches("proof/10001_\\d+\\.jpg"));
        View first = records(a).getChildAt(0);
        assertEquals("对方ID：10002", text(first, R.id.tv_to_uid));
        assertEquals("理由：同城认识（1个证明）", text(first, R.id.tv_reason));
        assertEquals("审核中", text(first, R.id.tv_status));
    }

    @Test
    public void albumAsksForStorageThenPicksViewsAndDeletes() throws Exception {
        // Three JPEGs are written into the public pictures folder and listed as image rows, so the
        // chooser finds files that exist.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File[] photos = {new File(dir, "a.jpg"), new File(dir, "b.jpg"), new File(dir, "c.jpg")};
        for (File f : photos) {
            write(f, frame());
        }
        onDevice("images", new Object[]{photos[0].getPath()}, new Object[]{photos[1].getPath()},
                new Object[]{photos[2].getPath()});
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        String op = "android:manage_external_storage";
        // MODE_DEFAULT for the all-files op means access is not granted yet, which makes the form
        // send the user to the settings page.
        shadowOf(ops).setMode(op, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        AutonomousBindingActivity a = open(R.id.btn_autonomous_binding);
        cell(a, 0).performClick();
        choose("拍照");
        choose("从相册");
        // the system's all-files page opens; the user allows it and comes back
        ShadowActivity.IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.intent.getAction());
        // Access is granted before returning, and the result code is RESULT_CANCELED. The form
        // still goes on to the chooser, so it checks the op mode, not the result code.
        shadowOf(ops).setMode(op, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(a).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseImageActivity.class.getName(), pick.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(ChooseImageActivity.class, pick).setup().get();
        assertEquals(3, list(chooser).getAdapter().getItemCount());
        cell(chooser, 0).performClick();
        cell(chooser, 2).performClick();
        // Two of the three photos are picked, and the button shows the count against the limit of
        // 9.
        assertEquals("完成(2/9)", text(chooser, R.id.btn_confirm));
        chooser.findViewById(R.id.btn_confirm).performClick();
        // The two picked photos join the form's list, making three cells.
        assertEquals(3, list(a).getAdapter().getItemCount());
        settle();

        // Opening cell 1 shows the two photos in the pager, starting at 1/2.
        cell(a, 1).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment look = (DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("DynamicLookImgDialogFragment");
        ViewPager pager = look.getView().findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", text(look.getView(), R.id.tv_index));
        look.dismiss();

        cell(a, 0).findViewById(R.id.iv_del).performClick();
        assertEquals(2, list(a).getAdapter().getItemCount());
        // with no photo left there is no proof to send
        cell(a, 0).findViewById(R.id.iv_del).performClick();
        submit(a, "10002", "", "请上传图片");
    }

    @Test
    public void recordedAndLocalVideosShowCoverPlayAndUpload() throws Exception {
        AutonomousBindingActivity a = open(R.id.btn_autonomous_binding);
        cell(a, 0).performClick();
        choose("视频");
        choose("录制");
        File video = camera(a, MediaStore.ACTION_VIDEO_CAPTURE, frame());
        // The play mark appears only once the cover is ready, so the test polls for it.
        TestServer.waitFor(() -> cell(a, 0).findViewById(R.id.tv_play).getVisibility() == View.VISIBLE);
        assertEquals(1, list(a).getAdapter().getItemCount());
        // The cover is stored in VIDEO_PATH under the video's name with ".mp4" replaced by
        // "_c.jpg", so x.mp4 gives x_c.jpg.
        assertTrue(new File(CommonAppConfig.VIDEO_PATH, video.getName().replace(".mp4", "_c.jpg")).exists());

        cell(a, 0).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment player = (DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("VideoDialogFragment");
        ShadowVideoView view = shadowOf((VideoView) player.getView().findViewById(R.id.video_view));
        assertEquals(video.getPath(), view.getVideoPath());
        // The dialog plays the recorded file itself, and it has already started.
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        player.dismiss();
        settle();
        submit(a, "10002", "视频为证", "申请已提交，等待审核");
        // The uploaded proof keeps the video's .mp4 ending.
        assertTrue(requests().getJSONObject(requests().size() - 1).getJSONArray("files").getString(0).endsWith(".mp4"));

        cell(a, 0).findViewById(R.id.iv_del).performClick();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        // a clip with no frame to take gets no cover and is not kept; a .3gp keeps its own file
        File blank = new File(dir, "blank.mp4");
        File other = new File(dir, "clip.3gp");
        write(blank, frame());
        write(other, frame());
        ShadowMediaMetadataRetriever.addFrame(other.getPath(), -1, frame());
        onDevice("video", new Object[]{blank.getPath(), 3000L}, new Object[]{other.getPath(), 65000L});
        pickLocal(a, 0);
        // A video whose cover cannot be taken is refused with this toast and is not added.
        assertEquals(a.getString(com.dynamic.R.string.video_cover_img_failed), ShadowToast.getTextOfLatestToast());
        settle();
        // Only the add cell is left after the refused video.
        assertEquals(1, list(a).getAdapter().getItemCount());
        pickLocal(a, 1);
        TestServer.waitFor(() -> cell(a, 0).findViewById(R.id.tv_play).getVisibility() == View.VISIBLE);
        // The picked .3gp file remains in place after it is taken as proof.
        assertTrue(other.exists());
    }

    /** Picks this row of the device's videos through 视频, 本地视频. */
    private static void pickLocal(Activity a, int row) {
        cell(a, 0).performClick();
        choose("视频");
        choose("本地视频");
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(LocalVideoChooseActivity.class.getName(), pick.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(LocalVideoChooseActivity.class, pick).setup().get();
        // The check always reads row 1, so the registered videos must have 65000 ms at index 1.
        // That holds because the provider keeps the given row order.
        assertEquals("01:05", text(cell(chooser, 1), R.id.tv_duration));
        // Tapping the row sends the chosen path to the form and closes the chooser.
        cell(chooser, row).performClick();
    }

    @Test
    public void anchorFilesInvitesThroughTheAnchorCall() throws Exception {
        AutonomousBindingActivity a = open(R.id.btn_anchor_invite);
        // The anchor entry renames the record button and shows the invite button.
        assertEquals("邀请记录", text(a, R.id.btn_record));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_invite_now).getVisibility());
        cell(a, 0).performClick();
        choose("拍照");
        choose("拍照");
        camera(a, MediaStore.ACTION_IMAGE_CAPTURE, frame());
        settle();
        submit(a, "10002", "主播邀请", "邀请已发送，等待审核");
        JSONObject last = requests().getJSONObject(requests().size() - 1);
        assertTrue(last.getBooleanValue("anchor"));
        // An anchor submission is stored with anchor true and type "1".
        assertEquals("1", last.getString("type"));
        RecyclerView rv = records(a);
        // The records screen must list exactly the anchor requests that uid 10001 has filed on the
        // server.
        long invites = requests().stream().filter(r -> ((JSONObject) r).getBooleanValue("anchor")
                && "10001".equals(((JSONObject) r).getString("uid"))).count();
        assertEquals(invites, rv.getAdapter().getItemCount());
        assertEquals("理由：主播邀请（1个证明）", text(rv.getChildAt(0), R.id.tv_reason));
    }

    /** Opens the share dialog and taps one of its rows. */
    private static void share(AutonomousBindingActivity a, int row) {
        a.findViewById(R.id.tv_invite_now).performClick();
        // Idling before the tap shows the dialog fragment, and idling after it runs the row's
        // action.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("CommonShareDialogFragment");
        dialog.getView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void inviteSharesPosterLinkAndWeChat() throws Exception {
        AutonomousBindingActivity a = open(R.id.btn_anchor_invite);
        // The invite code is the one the server holds for uid 10001, and the shared link is
        // SHARE_URL followed by that code.
        String code = mServer.data.getJSONObject("binding").getJSONObject("codes").getString("10001");
        String link = HtmlConfig.SHARE_URL + code;

        share(a, R.id.btn_link);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        share(a, R.id.btn_posters);
        Activity poster = Robolectric.buildActivity(PostersActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(link, text(poster, R.id.tv_link));
        assertEquals("邀请码：" + code, text(poster, R.id.tv_code));

        // WeChat is installed, QQ is not
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(send, weChat);
        share(a, R.id.btn_wx);
        // The chooser is started through the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent sent = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("邀请你一起来玩\n注册填写邀请码，一起领奖励\n" + link, sent.getStringExtra(Intent.EXTRA_TEXT));
        share(a, R.id.btn_qq);
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyIdNoUploadAndFailedUploadAreRefused() throws Exception {
        AutonomousBindingActivity a = open(R.id.btn_autonomous_binding);
        int before = requests().size();
        // An ID of a single space counts as empty.
        submit(a, " ", "理由", "对方ID不能为空");
        submit(a, "10002", "理由", "请上传图片");
        // the session has gone stale: the server refuses the upload
        CommonAppConfig.getInstance().setLoginInfo("10001", "stale");
        cell(a, 0).performClick();
        choose("拍照");
        choose("拍照");
        camera(a, MediaStore.ACTION_IMAGE_CAPTURE, frame());
        settle();
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        submit(a, "10002", "理由", "请上传图片");
        // None of the refused attempts added a request on the server.
        assertEquals(before, requests().size());
    }
}
