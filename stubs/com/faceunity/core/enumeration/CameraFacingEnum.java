/*
 * Stand-in for com.faceunity.core.enumeration.CameraFacingEnum of the FaceUnity SDK (not served).
 */
package com.faceunity.core.enumeration;

public enum CameraFacingEnum {
    CAMERA_FRONT
}
