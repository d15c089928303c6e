/*
 * Stand-in for the SVGA player's SVGAImageView (com.opensource.svgaplayer), which is not served
 * here: a plain ImageView that keeps the animation it is given; it renders no frames.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity mVideoItem;
    private boolean mAnimating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
    }

    public void startAnimation() {
        mAnimating = mVideoItem != null;
    }
}
