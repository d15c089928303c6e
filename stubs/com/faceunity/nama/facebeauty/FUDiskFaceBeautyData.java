/*
 * Stand-in for com.faceunity.nama.facebeauty.FUDiskFaceBeautyData of the FaceUnity SDK (not
 * served): the beauty values as they are saved to disk.
 */
package com.faceunity.nama.facebeauty;

public class FUDiskFaceBeautyData {
    public int blurType;
    public double blurIntensity;
    public double colorIntensity;
    public String filterName = "origin";
}
