/*
 * Stand-in for the on-device AI engine's text recognition settings.
 */
package com.huawei.hiai.vision.visionkit.text.config;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

public class VisionTextConfiguration extends VisionConfiguration {
    private VisionTextConfiguration(Builder builder) {
        super(builder);
    }

    public static class Builder extends VisionConfiguration.Builder<Builder> {
        public Builder setDetectType(int detectType) {
            return this;
        }

        public Builder setLanguage(int language) {
            return this;
        }

        @Override
        public Builder self() {
            return this;
        }

        public VisionTextConfiguration build() {
            return new VisionTextConfiguration(this);
        }
    }
}
