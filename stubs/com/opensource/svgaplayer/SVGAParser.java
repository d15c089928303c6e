/*
 * Stand-in for the SVGA player's SVGAParser (com.opensource.svgaplayer), which is not served
 * here: reads the animation file from the app's assets and hands it on without decoding it;
 * a missing file is reported through onError.
 */
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    private final Context mContext;

    public SVGAParser(Context context) {
        mContext = context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        try (InputStream in = mContext.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            callback.onComplete(new SVGAVideoEntity(out.toByteArray()));
        } catch (IOException e) {
            callback.onError();
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
