/*
 * Robolectric tests for BeautyPreviewActivity, opened the way a user reaches it, through the
 * launcher's btn_beauty_preview button. Before each test the TestServer is started and the shared
 * TRTCCloud is destroyed. One test checks that the preview shows without entering a room, that
 * saving writes the disk beauty data and the "beautySave" flag, that opening the panel starts one
 * new renderer log file, and that destroying the page detaches the preview. The other test writes
 * saved values first and checks that reopening applies them to the beauty manager and to the
 * panel's slider.
 */
package com.pelbelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.faceunity.nama.facebeauty.FUDiskFaceBeautyData;
import com.faceunity.nama.facebeauty.FUDiskFaceBeautyUtils;
import com.faceunity.nama.profile.Constant;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.nama.repo.FaceBeautySource;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.BeautyPreviewActivity;
import com.pelbelia.main.activity.MainActivity;
import com.tencent.liteav.beauty.BeautyLevels;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TrtcRemote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BeautyPreviewTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Destroying the shared instance makes TRTCCloud.sharedInstance in a test return a fresh
        // object, so the beauty levels and room state checked below come only from this test's
        // page.
        TRTCCloud.destroySharedInstance();
    }

    /**
     * Replays the intent the launcher actually started, so the page gets whatever extras the
     * launcher puts in; setup() takes it through create, start and resume.
     */
    private static ActivityController<BeautyPreviewActivity> openFromLauncher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_beauty_preview).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(BeautyPreviewActivity.class, next).setup();
    }

    /**
     * Counts plain files under dir at any depth. listFiles returns null for a missing or
     * unreadable folder, and the loop then adds nothing, so such a folder counts as 0.
     */
    private static int countFiles(File dir) {
        File[] files = dir.listFiles();
        int n = 0;
        for (int i = 0; files != null && i < files.length; i++) {
            n += files[i].isDirectory() ? countFiles(files[i]) : 1;
        }
        return n;
    }

    /**
     * Panel sliders carry their field name as a view tag, for example "blurType". An unknown tag
     * returns null, and the caller's setProgress then throws NullPointerException.
     */
    private static SeekBar slider(View panel, String tag) {
        return (SeekBar) panel.findViewWithTag(tag);
    }

    @Test
    public void panelValuesAreSavedFromLauncher() throws Exception {
        ActivityController<BeautyPreviewActivity> controller = openFromLauncher();
        BeautyPreviewActivity page = controller.get();
        // the holder without ids previews into its view but enters no room
        TXCloudVideoView preview = page.findViewById(R.id.camera_preview);
        // The preview must host its own video view as a direct child, and no room must be entered.
        assertSame(preview, preview.getVideoView().getParent());
        assertNull(TrtcRemote.room());

        // 保存 before the panel was ever opened saves the values that it would show
        page.findViewById(R.id.btn_save).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the dialog's button, so the save has finished before
        // the flag is read.
        ShadowLooper.idleMainLooper();
        assertTrue(SpUtil.getInstance().getBooleanValue("beautySave"));

        View panel = page.findViewById(R.id.fu_view);
        // The count is taken before the panel opens, so the +1 below measures only the log file
        // that opening the panel creates.
        int logs = countFiles(new File(Constant.filePath));
        page.findViewById(R.id.btn_beauty).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // the frame hook heard the preview's GL context: the renderer's CSV log was started
        assertEquals(logs + 1, countFiles(new File(Constant.filePath)));
        // These progress values come back unchanged in the saved file as 2, 6 and 3, so each
        // slider's progress is stored as-is.
        slider(panel, "blurType").setProgress(2);
        slider(panel, "blurIntensity").setProgress(6);
        slider(panel, "colorIntensity").setProgress(3);
        // Tapping the overlay hides the panel as INVISIBLE, not GONE.
        page.findViewById(R.id.overlay).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        page.findViewById(R.id.btn_save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.save_beauty_config), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SpUtil.getInstance().getBooleanValue("beautySave"));
        FUDiskFaceBeautyData saved = FUDiskFaceBeautyUtils.loadFaceBeautyData();
        // A delta of 0 demands that all three saved doubles equal the slider values exactly.
        assertArrayEquals(new double[]{2, 6, 3}, new double[]{saved.blurType, saved.blurIntensity, saved.colorIntensity}, 0);

        // leaving the page releases the preview
        controller.pause().stop().destroy();
        assertNull(preview.getVideoView().getParent());
    }

    @Test
    public void savedValuesAreRestoredOnReopen() throws Exception {
        // The beauty data is written straight to disk and the "beautySave" flag is set before the
        // page opens. The page is expected to read both when it starts.
        FaceBeauty beauty = new FaceBeauty();
        beauty.blurType = 1;
        beauty.blurIntensity = 5;
        beauty.colorIntensity = 4;
        FUDiskFaceBeautyUtils.saveFaceBeautyData2File(new FUDiskFaceBeautyData(), beauty, FaceBeautySource.buildFilters());
        SpUtil.getInstance().setBooleanValue("beautySave", true);

        BeautyPreviewActivity page = openFromLauncher().get();
        TRTCCloud cloud = TRTCCloud.sharedInstance(page);
        // The expected triple is the saved blurType, blurIntensity and colorIntensity in that
        // order (1, 5, 4), read back from the shared instance's beauty manager.
        assertArrayEquals(new float[]{1, 5, 4}, BeautyLevels.of(cloud.getBeautyManager()), 0);
        // The panel's slider shows the restored blurIntensity too, not only the engine.
        assertEquals(5, slider(page.findViewById(R.id.fu_view), "blurIntensity").getProgress());
    }
}
