/*
 * Checks the launcher's home list, the search screen reached from it, and the update dialog
 * against the ApiServer that TestServer.start() returns. The tests edit that server's data JSON in
 * place. Tests that change the shared config put the original values back in a finally block, so
 * later tests see the defaults. Rows are read by binding a new view holder through the adapter
 * instead of from laid-out children. Images are identified by the resource id their drawable was
 * created from.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.SearchActivity;
import com.pelbelia.main.dialog.UpdateDialog;
import com.pelbelia.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The launcher's home user list, search and update prompt, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Started again before every test. Its data object is the server state that the tests read and
     * change.
     */
    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestServer.start();
    }

    @Test
    public void launcherShowsHomeUsers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.home_list);
        // The home list is filled from the server response after setup, so the test waits for 4
        // rows before reading anything.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // the config names the app's own version: no prompt
        assertNull(ShadowDialog.getLatestDialog());

        // three photos (of four), all of city/height/weight, authenticated, online, VIP
        View tang = row(rv, 0);
        assertEquals("糖糖", text(tang, R.id.tv_name));
        assertEquals("喜欢旅行和猫", text(tang, R.id.sign_tv));
        // Fields are joined with " | " in city, height, weight order. In row 2 the missing height
        // leaves only city and weight.
        assertEquals("上海 | 165cm | 48kg", text(tang, R.id.userinfo_tv));
        assertEquals(View.VISIBLE, tang.findViewById(R.id.iv3).getVisibility());
        assertEquals(View.VISIBLE, tang.findViewById(R.id.have_auth).getVisibility());
        assertEquals(View.GONE, tang.findViewById(R.id.not_auth).getVisibility());
        assertEquals(View.VISIBLE, tang.findViewById(R.id.on_line_status).getVisibility());
        assertEquals(R.mipmap.ic_online_on, resOf(tang, R.id.on_line));
        assertEquals("搭讪", text(tang, R.id.chat_tv));
        // This VIP user's name is drawn in red; the non-VIP user in row 2 is expected in black.
        assertEquals(Color.RED, ((TextView) tang.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(R.mipmap.ic_vip_j, resOf(tang, R.id.vip_icon));

        // the seeded pictures load from the stand-in
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 1080x1920 makes the list create and bind real holders, so
        // findViewHolderForAdapterPosition(0) returns the displayed row.
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder shown = rv.findViewHolderForAdapterPosition(0);
        for (int id : new int[]{R.id.avatar, R.id.iv1, R.id.level}) {
            // Waits separately on avatar, first photo and level icon until each has a non-null
            // drawable.
            TestServer.waitFor(() -> ((ImageView) shown.itemView.findViewById(id)).getDrawable() != null);
        }
        // a recycled row shows the new user's own (empty) signature
        rv.getAdapter().bindViewHolder(shown, 1);
        // Rebinding the same holder to position 1 must overwrite row 0's signature with empty text
        // rather than keep it.
        assertEquals("", text(shown.itemView, R.id.sign_tv));

        // no photos, no city/height/weight, offline, SVIP
        View lu = row(rv, 1);
        // When the user has no photos or profile details, these views are hidden, not just
        // emptied.
        for (int id : new int[]{R.id.iv1, R.id.iv2, R.id.iv3, R.id.userinfo_tv, R.id.on_line_status}) {
            assertEquals(View.GONE, lu.findViewById(id).getVisibility());
        }
        assertEquals(R.mipmap.ic_online_off, resOf(lu, R.id.on_line));
        assertEquals(R.mipmap.ic_svip_j, resOf(lu, R.id.vip_icon));
        // The decoration image shows for this SVIP row and is hidden for the non-VIP user in row
        // 2.
        assertEquals(View.VISIBLE, lu.findViewById(R.id.img_decor).getVisibility());

        // one photo, no height, greeted before, no VIP
        View jie = row(rv, 2);
        assertEquals(View.VISIBLE, jie.findViewById(R.id.iv1).getVisibility());
        assertEquals(View.GONE, jie.findViewById(R.id.iv2).getVisibility());
        assertEquals("北京 | 70kg", text(jie, R.id.userinfo_tv));
        // A user greeted before gets a different action label from the one in row 0.
        assertEquals("私信", text(jie, R.id.chat_tv));
        assertEquals(Color.BLACK, ((TextView) jie.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(View.GONE, jie.findViewById(R.id.vip_icon).getVisibility());
        assertEquals(View.GONE, jie.findViewById(R.id.img_decor).getVisibility());

        // two photos
        View yue = row(rv, 3);
        assertEquals(View.VISIBLE, yue.findViewById(R.id.iv2).getVisibility());
        // With two photos, iv1 and iv2 show and iv3 stays hidden, one photo view per photo.
        assertEquals(View.GONE, yue.findViewById(R.id.iv3).getVisibility());
    }

    @Test
    public void searchFromLauncher() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the started intent but does not run the activity. The intent is read
        // from the shadow and used to build SearchActivity by hand.
        main.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        assertEquals("搜索", text(search.getWindow().getDecorView(), R.id.titleView));
        RecyclerView rv = search.findViewById(R.id.recyclerView);
        EditText edit = search.findViewById(R.id.edit);
        View button = search.findViewById(R.id.btn_search);

        button.performClick();
        // An empty query is refused with this toast.
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        edit.setText("糖");
        button.performClick();
        // A name fragment matches one user. The count is waited on because the results arrive
        // asynchronously.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View tang = row(rv, 0);
        assertEquals("糖糖", text(tang, R.id.name));
        assertEquals("ID：10003", text(tang, R.id.id_val));
        assertEquals("粉丝：0", text(tang, R.id.fans));
        assertEquals(R.mipmap.ic_sex_female, resOf(tang, R.id.sex));
        assertEquals(R.mipmap.ic_vip_j, resOf(tang, R.id.vip));
        assertEquals(Color.RED, ((TextView) tang.findViewById(R.id.name)).getCurrentTextColor());

        // by id; not authenticated, no VIP
        edit.setText("10002");
        button.performClick();
        // The list still holds the previous result while this search runs, so the wait checks for
        // the new name in row 0 rather than the row count.
        TestServer.waitFor(() -> "阿贝".equals(text(row(rv, 0), R.id.name)));
        View bei = row(rv, 0);
        assertEquals(View.GONE, bei.findViewById(R.id.fans).getVisibility());
        assertEquals(View.VISIBLE, bei.findViewById(R.id.not_auth).getVisibility());
        assertEquals(R.mipmap.ic_sex_male, resOf(bei, R.id.sex));
        assertEquals(View.GONE, bei.findViewById(R.id.vip).getVisibility());

        edit.setText("没有这个人");
        button.performClick();
        // A query that matches nobody must empty the list.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 0);
    }

    @Test
    public void forcedUpdateDownloadsPackage() throws Exception {
        // The config is changed in the server data before the activity starts, so the launcher
        // receives version 1.0.1 with updateType 1. The finally block restores 1.0.0 and 0.
        JSONObject config = mServer.data.getJSONObject("config");
        config.put("apkVer", "1.0.1");
        config.put("updateType", 1);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
            assertEquals("1.0.1", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
            assertEquals(config.getString("apkDes"), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
            // A forced update hides the close button, so the dialog can only be confirmed.
            assertEquals(View.GONE, dialog.findViewById(R.id.btn_close).getVisibility());

            dialog.findViewById(R.id.btn_confirm).performClick();
            // Confirming starts the download. Once the completion toast appears, progress must
            // read 100%, the confirm button must be gone and the dialog closed.
            TestServer.waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
            assertEquals(View.GONE, dialog.findViewById(R.id.btn_confirm).getVisibility());
            File apk = new File(main.getCacheDir(), "update.apk");
            // The saved update.apk in the cache dir must be exactly the apkSize configured on the
            // server.
            assertEquals(config.getIntValue("apkSize"), apk.length());
            assertFalse(dialog.isShowing());
        } finally {
            config.put("apkVer", "1.0.0");
            config.put("updateType", 0);
        }
    }

    @Test
    public void optionalUpdateCanBeClosed() throws Exception {
        JSONObject config = mServer.data.getJSONObject("config");
        // Only the version changes here. updateType keeps its default, under which the close
        // button is visible.
        config.put("apkVer", "1.1");
        // a stale token: the re-sign-in loads the config again, and the update is offered once
        com.pelbelia.common.CommonAppConfig.getInstance().setLoginInfo("10001", "stale");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView rv = main.findViewById(R.id.home_list);
            TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 4);
            // Exactly one dialog is shown even though the config loads twice.
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
            View close = dialog.findViewById(R.id.btn_close);
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
            assertFalse(dialog.isShowing());
        } finally {
            config.put("apkVer", "1.0.0");
        }
    }

    /**
     * Creates and binds a throwaway holder for position, so any row can be read whether or not it
     * is on screen. The holder is never attached to the list.
     */
    private static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder vh = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(vh, position);
        return vh.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Asserts the image is visible first, so a hidden icon fails here instead of returning a
     * leftover id. It then returns the resource id the drawable was created from.
     */
    private static int resOf(View parent, int id) {
        ImageView view = parent.findViewById(id);
        assertTrue(view.getVisibility() == View.VISIBLE);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
