package com.pelbelia.beauty.interfaces;

/**
 * A beauty panel that can be shown and hidden.
 */
public interface IBeautyViewHolder {
    void setVisibleListener(VisibleListener listener);

    void show();

    void hide();

    boolean isShowed();

    interface VisibleListener {
        void onVisibleChanged(boolean visible);
    }
}
