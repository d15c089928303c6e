/*
 * Holds one shared SVGA parser. The parser object is created on the first getInstance(), and
 * init() gives it a context; init() must run before playLocal. playLocal decodes an asset
 * asynchronously, then sets the decoded animation on the given view and starts it. A decode error
 * is only logged.
 */
package com.pelbelia.common.utils;

import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Plays SVGA animations (the avatar decorations) from the app's assets.
 */
public class SVGAUtil {
    private static SVGAUtil sInstance;
    private SVGAParser mParser;

    public static SVGAUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SVGAUtil();
        }
        return sInstance;
    }

    /**
     * Each call replaces the parser with a new one, and it returns this for chaining.
     */
    public SVGAUtil init(Context context) {
        mParser = new SVGAParser(context);
        return this;
    }

    /**
     * Decodes the asset and plays it in the view, looping.
     */
    public void playLocal(String assetName, final SVGAImageView view) {
        mParser.decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError() {
                L.e("SVGAUtil", "无法播放动画");
            }
        });
    }
}
