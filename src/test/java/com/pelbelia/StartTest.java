/*
 * Robolectric tests that launch MainActivity against the local ApiServer and check what sign-in
 * leaves in the app's shared state. TestServer starts the server and points the app at it. Sign-in
 * results reach the CommonAppConfig singleton and the SpUtil preferences only after the main
 * looper has run, so the tests poll with TestServer.waitFor before asserting. The last test
 * follows the blocked-list button into BlockedListActivity and lays out its RecyclerView so the
 * rows can be read.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.BlockedListActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        // Runs before each test. TestServer.start reuses one server for the whole JVM but writes
        // its host into the preferences every time, so each test's fresh app state points at that
        // same server.
        mServer = TestServer.start();
    }

    @Test
    public void launcherSignsInAndLoadsConfig() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both values must be non-null before the assertions below read them. waitFor throws an
        // AssertionError if this takes more than 10 seconds.
        TestServer.waitFor(() -> CommonAppConfig.getInstance().getUserBean() != null
                && CommonAppConfig.getInstance().getConfig() != null);
        CommonAppConfig config = CommonAppConfig.getInstance();
        assertEquals("10001", config.getUid());
        // The expected token is read from the server's record for 10001, so the test matches
        // whatever token the server issued rather than a fixed string.
        assertEquals(mServer.findUser("10001").getString("token"), config.getToken());
        // The nickname must also be stored in the preferences under the "Vip_name" key, not only
        // in the user bean.
        assertEquals("小佩", SpUtil.getInstance().getStringValue("Vip_name"));
        assertEquals("小佩", config.getUserBean().getUserNiceName());
        assertEquals(mServer.data.getJSONObject("config").getString("customer"), config.getConfig().getCustomer());
        assertEquals(2, config.getLevel(2).getLevel());
    }

    @Test
    public void staleTokenSignsInAgain() throws Exception {
        // Seeds a saved login whose token differs from the server's. The wait below succeeds only
        // once the app has replaced it with the server's token for the same uid.
        CommonAppConfig.getInstance().setLoginInfo("10001", "stale");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> CommonAppConfig.getInstance().getToken()
                .equals(mServer.findUser("10001").getString("token")));
    }

    @Test
    public void blockedListOpensFromLauncher() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click starts the next screen at once, so no wait is needed; Robolectric records the
        // intent instead of launching it.
        main.findViewById(R.id.btn_blocked).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BlockedListActivity.class.getName(), next.getComponent().getClassName());
        // The blocked-list screen is built from the recorded intent, so it receives whatever
        // extras the launcher put in.
        BlockedListActivity blocked = Robolectric.buildActivity(BlockedListActivity.class, next).setup().get();
        assertEquals("封禁名单", ((TextView) blocked.findViewById(R.id.titleView)).getText().toString());
        RecyclerView rv = blocked.findViewById(R.id.rv);
        assertEquals(22, rv.getAdapter().getItemCount());
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        View first = rv.getChildAt(0);
        assertNotNull(first);
        assertEquals("82109", ((TextView) first.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals("引流", ((TextView) first.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals("永久封禁", ((TextView) first.findViewById(R.id.tv_penalty)).getText().toString());
        // Because every row fits, the last child is the 22nd entry.
        View last = rv.getChildAt(rv.getChildCount() - 1);
        assertEquals(22, rv.getChildCount());
        assertEquals("2024-02-11", ((TextView) last.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("明显涉黄", ((TextView) last.findViewById(R.id.tv_reason)).getText().toString());
    }
}
