/*
 * Robolectric tests of the two call screens reached from the launcher: ChatAnchorActivity, which
 * shows the user's camera, and ChatAudienceActivity, which shows the other side's video. TRTCCloud
 * and TrtcRemote are used both to read the call state (room name, local audio, video mute, camera
 * facing) and to inject the other user's video and statistics. open signs in through MainActivity,
 * taps an entry and builds the screen it starts. click taps a view and then drains the main
 * looper, so work posted by the tap runs before any assertion. The small-window tests move the
 * call's TextureView into a floating view and back through onNewIntent with the "isfromsmall"
 * extra, checking Constants.isShowFloatWindow and Constants.isMenAndWomen along the way.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.Constants;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.one.activity.ChatAnchorActivity;
import com.pelbelia.one.activity.ChatAudienceActivity;
import com.tencent.liteav.device.CameraFacing;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TrtcRemote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    private String mUid;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Drops the shared TRTCCloud instance so each test starts with a new one, not one that
        // still holds the previous test's room or camera state.
        TRTCCloud.destroySharedInstance();
        // the small window's service is really created by bindService and destroyed by unbindService
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so the setting is cleared after each test to stop it
        // reaching other test classes that run in the same JVM.
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Signs in from the launcher and taps the entry; returns the call screen it opens. */
    private <T extends Activity> ActivityController<T> open(int entry, Class<T> screen) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for sign-in because mUid is read on the next line and is used by the room-name
        // assertions.
        TestServer.waitFor(() -> CommonAppConfig.getInstance().isLogin());
        mUid = CommonAppConfig.getInstance().getUid();
        main.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup takes the screen through create, start and resume. The controller itself is
        // returned so the small-window tests can later deliver newIntent to the same instance.
        return Robolectric.buildActivity(screen, next).setup();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as toasts and call-state
        // callbacks, before the caller checks them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anchorCallFromLauncher() throws Exception {
        ChatAnchorActivity call = open(R.id.btn_video_call, ChatAnchorActivity.class).get();
        // The room name must be the signed-in uid joined to itself with "@"; for uid 10001 that
        // gives "10001@10001".
        assertEquals(mUid + "@" + mUid, TrtcRemote.room());
        TXCloudVideoView preview = call.findViewById(R.id.camera_preview);
        assertSame(preview, preview.getVideoView().getParent());
        assertTrue(TrtcRemote.audio());

        // Each mute tap flips local audio. The first tap turns it off with the toast "开启静音", and
        // the second turns it back on with "关闭静音".
        click(call, R.id.btn_mute);
        assertEquals("开启静音", ShadowToast.getTextOfLatestToast());
        assertFalse(TrtcRemote.audio());
        click(call, R.id.btn_mute);
        assertEquals("关闭静音", ShadowToast.getTextOfLatestToast());
        assertTrue(TrtcRemote.audio());

        click(call, R.id.btn_camera_img);
        assertTrue(TrtcRemote.videoMuted());
        click(call, R.id.btn_camera_img);
        assertFalse(TrtcRemote.videoMuted());

        // With the front camera, the flash tap shows the live_open_flash toast.
        click(call, R.id.btn_flash);
        assertEquals(call.getString(R.string.live_open_flash), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(call, R.id.btn_camera);
        assertFalse(CameraFacing.front(TRTCCloud.sharedInstance(call).getDeviceManager()));
        click(call, R.id.btn_flash);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(call, R.id.btn_camera);
        assertTrue(CameraFacing.front(TRTCCloud.sharedInstance(call).getDeviceManager()));

        // the other side shows beside the user's own preview while he is there
        TXCloudVideoView remote = call.findViewById(com.pelbelia.one.R.id.remote_video);
        // userVideo("20002", true) makes the other user's video arrive: the remote view becomes
        // visible and hosts a TextureView. Passing false hides it again with GONE.
        TrtcRemote.userVideo("20002", true);
        assertEquals(View.VISIBLE, remote.getVisibility());
        assertSame(remote, remote.getVideoView().getParent());
        TrtcRemote.userVideo("20002", false);
        assertEquals(View.GONE, remote.getVisibility());

        click(call, R.id.btn_status);
        // The status dialog is found through its fragment tag in the support fragment manager.
        Dialog status = ((DialogFragment) ((AppCompatActivity) call).getSupportFragmentManager()
                .findFragmentByTag("CheckPushStatusDialogFragment")).getDialog();
        TextView fps = status.findViewById(R.id.fps);
        assertEquals("0", fps.getText().toString());
        // Each statistics report reaches the dialog only after the looper runs. A report of 12
        // shows "12" in yellow, 20 shows green and 5 shows red, and the same report supplies a
        // width of "720" and an upload speed of "2048".
        TrtcRemote.statistics(12);
        ShadowLooper.idleMainLooper();
        assertEquals("12", fps.getText().toString());
        assertEquals(Color.YELLOW, fps.getCurrentTextColor());
        assertEquals("720", ((TextView) status.findViewById(R.id.wide)).getText().toString());
        assertEquals("2048", ((TextView) status.findViewById(R.id.upload_network_speed)).getText().toString());
        TrtcRemote.statistics(20);
        ShadowLooper.idleMainLooper();
        assertEquals(Color.GREEN, fps.getCurrentTextColor());
        TrtcRemote.statistics(5);
        ShadowLooper.idleMainLooper();
        assertEquals(Color.RED, fps.getCurrentTextColor());
        status.dismiss();

        // Hang-up must finish the screen, leave the room so room() is null, and detach the
        // preview's TextureView.
        click(call, R.id.btn_hangup);
        assertTrue(call.isFinishing());
        assertNull(TrtcRemote.room());
        assertNull(preview.getVideoView().getParent());
    }

    @Test
    public void audienceSeesRemoteVideoFromLauncher() throws Exception {
        ChatAudienceActivity call = open(R.id.btn_watch_call, ChatAudienceActivity.class).get();
        assertEquals(mUid + "@" + mUid, TrtcRemote.room());
        TXCloudVideoView video = call.findViewById(R.id.video_view);
        View loading = call.findViewById(R.id.loading);
        // The audience screen has no TextureView until the other user's video arrives, and shows
        // the loading view in the meantime.
        assertNull(video.getVideoView());
        assertEquals(View.VISIBLE, loading.getVisibility());

        TrtcRemote.userVideo("20002", true);
        assertSame(video, video.getVideoView().getParent());
        assertEquals(View.GONE, loading.getVisibility());
        // When the other video stops, the TextureView is detached and the loading view is shown
        // again.
        TrtcRemote.userVideo("20002", false);
        assertNull(video.getVideoView().getParent());
        assertEquals(View.VISIBLE, loading.getVisibility());

        click(call, R.id.btn_hangup);
        assertTrue(call.isFinishing());
        assertNull(TrtcRemote.room());
    }

    @Test
    public void anchorSmallWindowAndBack() throws Exception {
        ActivityController<ChatAnchorActivity> call = open(R.id.btn_video_call, ChatAnchorActivity.class);
        // without the overlay permission the small window asks for it first
        ShadowSettings.setCanDrawOverlays(false);
        click(call.get(), R.id.btn_small);
        assertEquals("请允许显示在其他应用的上层", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.isShowFloatWindow);
        smallWindowRoundTrip(call, "Anchor", ChatAnchorActivity.class);
    }

    @Test
    public void audienceSmallWindowAndBack() throws Exception {
        ActivityController<ChatAudienceActivity> call = open(R.id.btn_watch_call, ChatAudienceActivity.class);
        // The other side's video is started first so the audience view has a TextureView to move
        // into the small window.
        TrtcRemote.userVideo("20002", true);
        smallWindowRoundTrip(call, "Audience", ChatAudienceActivity.class);

        // the other side leaves while the small window is up: his picture doesn't come back
        TextureView video = ((TXCloudVideoView) call.get().findViewById(R.id.video_view)).getVideoView();
        click(call.get(), R.id.btn_small);
        TrtcRemote.userVideo("20002", false);
        // Returns to the full screen with the same extra the small window sends. Since the other
        // user left in the meantime, the TextureView must not be put back, and the float flag must
        // be cleared.
        call.newIntent(new Intent().putExtra("isfromsmall", 1));
        ShadowLooper.idleMainLooper();
        assertNull(video.getParent());
        assertFalse(Constants.isShowFloatWindow);
    }

    private void smallWindowRoundTrip(ActivityController<? extends Activity> call, String role, Class<?> screen) {
        // Overlay permission is granted, so btn_small opens the floating window.
        ShadowSettings.setCanDrawOverlays(true);
        // The anchor's moving view is its camera preview; the audience's is the remote video view.
        TXCloudVideoView callView = call.get().findViewById(screen == ChatAnchorActivity.class
                ? R.id.camera_preview : R.id.video_view);
        TextureView video = callView.getVideoView();
        click(call.get(), R.id.btn_small);
        // The role string ("Anchor" or "Audience") is recorded in Constants.isMenAndWomen while
        // the small window is up.
        assertEquals(role, Constants.isMenAndWomen);
        assertTrue(Constants.isShowFloatWindow);
        // The same TextureView must now sit inside the floating view with id float_videoview: the
        // view is moved, not recreated.
        View floatView = (View) video.getParent();
        assertEquals(R.id.float_videoview, floatView.getId());

        // exit_pip is looked up through the floating view's root, because the floating window is
        // not part of the activity's view tree.
        floatView.getRootView().findViewById(R.id.exit_pip).performClick();
        // The return intent is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("isfromsmall", 0));
        // Delivers the intent to the existing screen. Afterwards the TextureView must be back
        // inside the original call view and the float flag cleared.
        call.newIntent(back);
        ShadowLooper.idleMainLooper();
        assertSame(callView, video.getParent());
        assertFalse(Constants.isShowFloatWindow);
    }
}
