/*
 * Stand-in for com.faceunity.core.enumeration.FUAIProcessorEnum of the FaceUnity SDK (not
 * served): the type of the tracking callback's argument (the stand-in tracks nothing).
 */
package com.faceunity.core.enumeration;

public enum FUAIProcessorEnum {
}
