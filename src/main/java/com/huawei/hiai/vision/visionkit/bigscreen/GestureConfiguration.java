/*
 * Configuration with no parameters of its own. Its Builder fixes process mode 1, build hands the
 * builder to the base constructor, and getParam is inherited unchanged.
 */
package com.huawei.hiai.vision.visionkit.bigscreen;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

public class GestureConfiguration extends VisionConfiguration {
    private GestureConfiguration(Builder configBuilder) {
        super(configBuilder);
    }

    public static class Builder extends VisionConfiguration.Builder<Builder> {
        @Override // com.huawei.hiai.vision.visionkit.common.VisionConfiguration.Builder
        public Builder self() {
            return this;
        }

        public GestureConfiguration build() {
            return new GestureConfiguration(this);
        }

        public Builder() {
            this.mProcessMode = 1;
        }
    }
}
