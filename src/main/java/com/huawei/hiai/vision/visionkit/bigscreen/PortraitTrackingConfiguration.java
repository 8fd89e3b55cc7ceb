/*
 * Configuration with two switches, face detection and human detection, both on by default. The
 * Builder holds them, build copies them into the configuration, and getParam adds them to the base
 * parameter Bundle under "is_facedetection_on" and "is_humandetection_on".
 */
package com.huawei.hiai.vision.visionkit.bigscreen;

import android.os.Bundle;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

public class PortraitTrackingConfiguration extends VisionConfiguration {
    private boolean isFaceDetectionOn;
    private boolean isHumanDetectionOn;

    private PortraitTrackingConfiguration(Builder builder) {
        super(builder);
        // Copies the builder's values, so later changes to the builder do not affect a
        // configuration already built.
        this.isFaceDetectionOn = builder.isFaceDetectionOn;
        this.isHumanDetectionOn = builder.isHumanDetectionOn;
    }

    @Override // com.huawei.hiai.vision.visionkit.common.VisionConfiguration
    public Bundle getParam() {
        Bundle bundle = super.getParam();
        // Both flags are written every time, so the receiver sees explicit values even when the
        // defaults were kept.
        bundle.putBoolean("is_facedetection_on", this.isFaceDetectionOn);
        bundle.putBoolean("is_humandetection_on", this.isHumanDetectionOn);
        return bundle;
    }

    public static class Builder extends VisionConfiguration.Builder<Builder> {
        private boolean isFaceDetectionOn;
        private boolean isHumanDetectionOn;

        @Override // com.huawei.hiai.vision.visionkit.common.VisionConfiguration.Builder
        public Builder self() {
            return this;
        }

        public PortraitTrackingConfiguration build() {
            return new PortraitTrackingConfiguration(this);
        }

        /**
         * Starts with process mode 1 and both detections enabled; calling a setter with false is
         * the only way to turn one off.
         */
        public Builder() {
            this.mProcessMode = 1;
            this.isFaceDetectionOn = true;
            this.isHumanDetectionOn = true;
        }

        /**
         * Returns self() so setter calls can be chained before build.
         */
        public Builder setIsFaceDetectionOn(boolean isFaceDetectionOn) {
            this.isFaceDetectionOn = isFaceDetectionOn;
            return self();
        }

        public Builder setIsHumanDetectionOn(boolean isHumanDetectionOn) {
            this.isHumanDetectionOn = isHumanDetectionOn;
            return self();
        }
    }
}
