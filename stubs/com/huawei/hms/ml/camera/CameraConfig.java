/*
 * Stand-in for the ML kit's camera settings.
 */
package com.huawei.hms.ml.camera;

import android.graphics.Point;

public class CameraConfig {
    final int orientation;

    private CameraConfig(int orientation) {
        this.orientation = orientation;
    }

    public static class Factory {
        private int orientation;

        public Factory setCameraOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Factory setCameraExpectSize(Point expectSize) {
            return this;
        }

        public Factory setRecordingHint(boolean recordingHint) {
            return this;
        }

        public Factory setCameraMode(int mode) {
            return this;
        }

        public CameraConfig create() {
            return new CameraConfig(orientation);
        }
    }
}
