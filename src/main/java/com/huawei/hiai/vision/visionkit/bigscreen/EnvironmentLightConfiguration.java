/*
 * Configuration with no parameters of its own. Its Builder only sets process mode 1, and getParam
 * returns the base class's Bundle unchanged.
 */
package com.huawei.hiai.vision.visionkit.bigscreen;

import android.os.Bundle;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

public class EnvironmentLightConfiguration extends VisionConfiguration {
    private EnvironmentLightConfiguration(Builder builder) {
        super(builder);
    }

    @Override // com.huawei.hiai.vision.visionkit.common.VisionConfiguration
    public Bundle getParam() {
        // No keys are added, so the parameters are exactly those VisionConfiguration produces.
        return super.getParam();
    }

    public static class Builder extends VisionConfiguration.Builder<Builder> {
        @Override // com.huawei.hiai.vision.visionkit.common.VisionConfiguration.Builder
        public Builder self() {
            return this;
        }

        public EnvironmentLightConfiguration build() {
            return new EnvironmentLightConfiguration(this);
        }

        public Builder() {
            this.mProcessMode = 1;
        }
    }
}
