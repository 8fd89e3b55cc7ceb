/*
 * Scene configuration with no settings of its own; its Builder only sets the inherited process
 * mode to 1, and build hands the builder to the VisionConfiguration base constructor.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

/**
 * Scene configuration
 *
 *
 */
public class SceneConfiguration extends VisionConfiguration {
    /**
     * Private, so build is the only way to create one.
     */
    private SceneConfiguration(SceneConfiguration.Builder builder) {
        super(builder);
    }

    public static class Builder extends VisionConfiguration.Builder<SceneConfiguration.Builder> {
        @Override
        public SceneConfiguration.Builder self() {
            return this;
        }

        /**
         * Process mode 1 here differs from the 0 set by the label and pose builders in this
         * package.
         */
        public Builder() {
            mProcessMode = 1;
        }

        /**
         * build configuration
         *
         * @return SceneConfiguration
         */
        public SceneConfiguration build() {
            return new SceneConfiguration(this);
        }
    }
}
