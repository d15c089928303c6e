package com.pelbelia;

import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.server.ApiServer;

import org.robolectric.shadows.ShadowLooper;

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
}
