/*
 * Stand-in for com.tencent.trtc.TRTCStatistics of Tencent's TRTC SDK (not served): the figures
 * that the statistics callback hands on.
 */
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCStatistics {
    public int appCpu;
    public int systemCpu;
    public long sendBytes;
    public long receiveBytes;
    public ArrayList<TRTCLocalStatistics> localArray = new ArrayList<>();

    /** The local stream's figures. */
    public static class TRTCLocalStatistics {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
    }
}
