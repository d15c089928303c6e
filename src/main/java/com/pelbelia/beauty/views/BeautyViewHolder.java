package com.pelbelia.beauty.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The full beauty panel (its values live in MhDataManager); shown and hidden like the simple one.
 */
public class BeautyViewHolder extends SimpleBeautyViewHolder {

    public BeautyViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
