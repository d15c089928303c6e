package com.pelbelia;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.server.ApiServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Test helper: one API stand-in per test JVM on a free port, with the app pointed at it.
 */
public class TestServer {
    private static ApiServer sServer;

    /** Starts the stand-in (once) and saves its address as the app's API host. */
    public static ApiServer start() throws Exception {
        if (sServer == null) {
            sServer = ApiServer.start(0);
        }
        SpUtil.getInstance().setStringValue(SpUtil.API_HOST, sServer.getHost());
        return sServer;
    }

    /** Runs the main looper until the condition holds (the API answers arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits for the next screen that the activity starts. */
    public static Intent started(Activity activity) throws Exception {
        Intent[] box = new Intent[1];
        waitFor(() -> (box[0] = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return box[0];
    }

    /** Waits for this toast. */
    public static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The stand-in's newest order of this channel. */
    public static JSONObject lastOrder(ApiServer server, String channel) {
        JSONArray orders = server.data.getJSONArray("charge_orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.getJSONObject(i).getString("channel").equals(channel)) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }
}
