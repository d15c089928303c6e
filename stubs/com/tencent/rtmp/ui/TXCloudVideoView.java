/*
 * Stand-in for com.tencent.rtmp.ui.TXCloudVideoView of Tencent's TRTC SDK (not served): a frame
 * that holds the TextureView a picture is shown in.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private TextureView mVideoView;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture of the given TextureView here (in place of the one held before). */
    public void addVideoView(TextureView view) {
        if (mVideoView != null && mVideoView.getParent() == this) {
            removeView(mVideoView);
        }
        mVideoView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The TextureView last added here, even while another view shows it. */
    public TextureView getVideoView() {
        return mVideoView;
    }

    public void onDestroy() {
        removeAllViews();
        mVideoView = null;
    }
}
