package com.huawei.hiai.vision.visionkit.image.detector;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

/**
 * plate detect configuration
 *
 *
 */
public class PlateDetectConfiguration extends VisionConfiguration {

    /**
     * Private, so instances come only from Builder.build(). Nothing here changes the inherited
     * configuration.
     */
    private PlateDetectConfiguration(PlateDetectConfiguration.Builder builder) {
        super(builder);
    }

    /**
     * builder class
     */
    public static class Builder extends VisionConfiguration.Builder<PlateDetectConfiguration.Builder> {
        /**
         * Returns this builder so inherited setters chain back to this type.
         */
        @Override
        public PlateDetectConfiguration.Builder self() {
            return this;
        }

        /**
         * Builds a new configuration and return configure plate detect info
         *
         * @return PlateDetectConfiguration
         */
        public PlateDetectConfiguration build() {
            return new PlateDetectConfiguration(this);
        }
    }
}
