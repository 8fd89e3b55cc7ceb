/*
 * Stand-in for the on-device AI engine's video analysis settings: the analysis types to run.
 */
package com.huawei.hiai.vision.visionkit.video;

import android.os.Bundle;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

import java.util.ArrayList;

public class VideoAnalysisConfiguration extends VisionConfiguration {
    private final ArrayList<Integer> detectTypeList;

    private VideoAnalysisConfiguration(Builder builder) {
        super(builder);
        this.detectTypeList = builder.detectTypeList;
    }

    @Override
    public Bundle getParam() {
        Bundle bundle = super.getParam();
        bundle.putIntegerArrayList("video_analysis_type_list", detectTypeList);
        return bundle;
    }

    public static class Builder extends VisionConfiguration.Builder<Builder> {
        private ArrayList<Integer> detectTypeList = new ArrayList<>();

        public Builder setDetectTypeList(ArrayList<Integer> detectTypeList) {
            this.detectTypeList = detectTypeList;
            return this;
        }

        @Override
        public Builder self() {
            return this;
        }

        public VideoAnalysisConfiguration build() {
            return new VideoAnalysisConfiguration(this);
        }
    }
}
