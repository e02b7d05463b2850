// Stand-in for the Megvii (Face++) MegLive liveness SDK, which no package registry serves.
// The liveness engine is native and licensed: init needs a valid licence (never given here) and
// a model; without an initialised engine doDetection detects nothing.
package com.megvii.livenessdetection;

import android.content.Context;

public class Detector {

    public interface DetectionListener {
        void onDetectionSuccess(String delta, byte[] faceImage, byte[] envImage);

        void onDetectionFailed(String failedType);
    }

    private boolean ready;

    public boolean init(Context context, byte[] model) {
        ready = model != null && model.length > 0
                && new LivenessLicenseManager(context).checkCachedLicense() > 0;
        return ready;
    }

    public void setDetectionListener(DetectionListener listener) {
    }

    /**
     * Feeds one preview frame (NV21); false while the engine isn't ready.
     */
    public boolean doDetection(byte[] frame, int width, int height, int angle) {
        return ready;
    }

    public void release() {
        ready = false;
    }
}
