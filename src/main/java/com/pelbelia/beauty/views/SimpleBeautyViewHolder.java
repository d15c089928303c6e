/*
 * A panel built as a centred text view on white, added to the given parent on its first show and
 * then toggled between visible and gone; every show or hide records the state and tells the
 * listener.
 */
package com.pelbelia.beauty.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.beauty.interfaces.IBeautyViewHolder;

/**
 * A plain beauty panel added to its parent; the listener hears it show and hide.
 */
public class SimpleBeautyViewHolder implements IBeautyViewHolder {
    private final ViewGroup mParent;
    private final TextView mPanel;
    private VisibleListener mVisibleListener;
    private boolean mShowed;

    public SimpleBeautyViewHolder(Context context, ViewGroup parent) {
        mParent = parent;
        mPanel = new TextView(context);
        mPanel.setText("美颜");
        mPanel.setGravity(Gravity.CENTER);
        mPanel.setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    public void setVisibleListener(VisibleListener listener) {
        mVisibleListener = listener;
    }

    @Override
    public void show() {
        // Adding only while detached lets show be called again without adding the view twice,
        // which addView would reject.
        if (mPanel.getParent() == null) {
            mParent.addView(mPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setShowed(true);
    }

    @Override
    public void hide() {
        setShowed(false);
    }

    @Override
    public boolean isShowed() {
        return mShowed;
    }

    private void setShowed(boolean showed) {
        mShowed = showed;
        // GONE keeps the panel attached but takes away its space, so a later show only flips
        // visibility.
        mPanel.setVisibility(showed ? View.VISIBLE : View.GONE);
        if (mVisibleListener != null) {
            // Called on every show or hide, even when the state did not change.
            mVisibleListener.onVisibleChanged(showed);
        }
    }
}
