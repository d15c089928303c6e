/*
 * Stand-in for com.faceunity.nama.listener.FURendererListener of the FaceUnity SDK (not served).
 */
package com.faceunity.nama.listener;

import com.faceunity.core.enumeration.FUAIProcessorEnum;

public interface FURendererListener {
    void onPrepare();

    void onTrackStatusChanged(FUAIProcessorEnum type, int status);

    void onFpsChanged(double fps, double callTime);

    void onRelease();
}
