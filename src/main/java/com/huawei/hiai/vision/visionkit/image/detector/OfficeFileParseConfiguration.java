/*
 * Configuration for parsing office files that adds no settings of its own: everything is carried
 * by the VisionConfiguration base, filled through the nested Builder and passed to the base
 * constructor by build.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

/**
 * Office file parse configuration
 *
 *
 */
public class OfficeFileParseConfiguration extends VisionConfiguration {

    /**
     * Private, so instances come only from Builder.build.
     */
    private OfficeFileParseConfiguration(OfficeFileParseConfiguration.Builder builder) {
        super(builder);
    }

    /**
     * Builder
     */
    public static class Builder extends VisionConfiguration.Builder<OfficeFileParseConfiguration.Builder> {
        /**
         * Returns this builder so inherited setters chain with the concrete Builder type.
         */
        @Override
        public OfficeFileParseConfiguration.Builder self() {
            return this;
        }

        /**
         * build configuration
         *
         * @return OfficeFileParseConfiguration
         */
        public OfficeFileParseConfiguration build() {
            return new OfficeFileParseConfiguration(this);
        }
    }
}
