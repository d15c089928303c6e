/*
 * Stand-in for com.faceunity.core.model.facebeauty.FaceBeauty of the FaceUnity SDK (not served):
 * the beauty values that the panel changes.
 */
package com.faceunity.core.model.facebeauty;

public class FaceBeauty {
    public int blurType;
    public double blurIntensity;
    public double colorIntensity;
    public String filterName = "origin";
}
