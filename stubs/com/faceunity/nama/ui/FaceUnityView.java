/*
 * Stand-in for com.faceunity.nama.ui.FaceUnityView of the FaceUnity SDK (not served): a plain
 * panel of three sliders (blur type 0-2, blur 0-9, whitening 0-9, tagged "blurType",
 * "blurIntensity" and "colorIntensity") that show and change the beauty values of the bound
 * data factory.
 */
package com.faceunity.nama.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.nama.data.FaceUnityDataFactory;

/**
 * Unlike the SDK's panel, it has no tabs, no filter choice and no further beauty items, so
 * filterName and currentFunctionIndex are never changed here.
 */
public class FaceUnityView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private FaceBeauty mFaceBeauty;
    private final SeekBar mBlurType;
    private final SeekBar mBlurIntensity;
    private final SeekBar mColorIntensity;

    public FaceUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mBlurType = addRow("磨皮类型", "blurType", 2);
        mBlurIntensity = addRow("磨皮", "blurIntensity", 9);
        mColorIntensity = addRow("美白", "colorIntensity", 9);
    }

    private SeekBar addRow(String label, String tag, int max) {
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.DKGRAY);
        addView(text);
        SeekBar bar = new SeekBar(getContext());
        bar.setTag(tag);
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(this);
        addView(bar);
        return bar;
    }

    /** Shows the factory's values; moving a slider changes them. */
    public void bindDataFactory(FaceUnityDataFactory factory) {
        mFaceBeauty = null;
        FaceBeauty beauty = factory.mFaceBeautyAndFilterDataFactory.defaultFaceBeauty;
        mBlurType.setProgress(beauty.blurType);
        mBlurIntensity.setProgress((int) beauty.blurIntensity);
        mColorIntensity.setProgress((int) beauty.colorIntensity);
        mFaceBeauty = beauty;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (mFaceBeauty == null) {
            return;
        }
        if (bar == mBlurType) {
            mFaceBeauty.blurType = progress;
        } else if (bar == mBlurIntensity) {
            mFaceBeauty.blurIntensity = progress;
        } else {
            mFaceBeauty.colorIntensity = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
