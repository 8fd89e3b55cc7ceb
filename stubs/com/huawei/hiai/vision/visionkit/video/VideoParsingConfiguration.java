/*
 * Stand-in for the on-device AI engine's video parsing settings.
 */
package com.huawei.hiai.vision.visionkit.video;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

public class VideoParsingConfiguration extends VisionConfiguration {
    private final int videoType;

    private VideoParsingConfiguration(Builder builder) {
        super(builder);
        this.videoType = builder.videoType;
    }

    public int getVideoType() {
        return videoType;
    }

    public static class Builder extends VisionConfiguration.Builder<Builder> {
        private int videoType;

        public Builder setVideoType(int videoType) {
            this.videoType = videoType;
            return this;
        }

        @Override
        public Builder self() {
            return this;
        }

        public VideoParsingConfiguration build() {
            return new VideoParsingConfiguration(this);
        }
    }
}
