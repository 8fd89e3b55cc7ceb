/*
 * Configuration with four posture-correction switches (children only, distance, posture and
 * kyphosis), each on by default. The Builder holds the switches, build copies all four into the
 * configuration, and getParam adds them to the base parameter Bundle under four
 * "posture_correction_" keys.
 */
package com.huawei.hiai.vision.visionkit.bigscreen;

import android.os.Bundle;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

public class PostureCorrectionConfiguration extends VisionConfiguration {
    private boolean isChildrenOnly;
    private boolean isDistanceOpen;
    private boolean isKyphosisOpen;
    private boolean isPostureOpen;

    private PostureCorrectionConfiguration(Builder builder) {
        super(builder);
        // Copies the builder's values, so later changes to the builder do not affect a
        // configuration already built.
        this.isChildrenOnly = builder.isChildrenOnly;
        this.isDistanceOpen = builder.isDistanceOpen;
        this.isPostureOpen = builder.isPostureOpen;
        this.isKyphosisOpen = builder.isKyphosisOpen;
    }

    @Override // com.huawei.hiai.vision.visionkit.common.VisionConfiguration
    public Bundle getParam() {
        Bundle bundle = super.getParam();
        // All four flags are written every time, so the receiver gets explicit values even when
        // the defaults were left alone.
        bundle.putBoolean("posture_correction_ischildrenonly", this.isChildrenOnly);
        bundle.putBoolean("posture_correction_isdistanceopen", this.isDistanceOpen);
        bundle.putBoolean("posture_correction_ispostureopen", this.isPostureOpen);
        bundle.putBoolean("posture_correction_iskyphosisopen", this.isKyphosisOpen);
        return bundle;
    }

    public static class Builder extends VisionConfiguration.Builder<Builder> {
        private boolean isChildrenOnly;
        private boolean isDistanceOpen;
        private boolean isKyphosisOpen;
        private boolean isPostureOpen;

        @Override // com.huawei.hiai.vision.visionkit.common.VisionConfiguration.Builder
        public Builder self() {
            return this;
        }

        public PostureCorrectionConfiguration build() {
            return new PostureCorrectionConfiguration(this);
        }

        /**
         * Starts with process mode 1 and every switch true; calling a setter with false is the
         * only way to turn one off.
         */
        public Builder() {
            this.mProcessMode = 1;
            this.isChildrenOnly = true;
            this.isDistanceOpen = true;
            this.isPostureOpen = true;
            this.isKyphosisOpen = true;
        }

        /**
         * Each setter returns self() so calls chain. For example, new
         * Builder().setIsChildrenOnly(false).setIsKyphosisOpen(false).build() gives distance and
         * posture on and the other two off.
         */
        public Builder setIsChildrenOnly(boolean isChildrenOnly) {
            this.isChildrenOnly = isChildrenOnly;
            return self();
        }

        public Builder setIsDistanceOpen(boolean isDistanceOpen) {
            this.isDistanceOpen = isDistanceOpen;
            return self();
        }

        public Builder setIsPostureOpen(boolean isPostureOpen) {
            this.isPostureOpen = isPostureOpen;
            return self();
        }

        public Builder setIsKyphosisOpen(boolean isKyphosisOpen) {
            this.isKyphosisOpen = isKyphosisOpen;
            return self();
        }
    }
}
