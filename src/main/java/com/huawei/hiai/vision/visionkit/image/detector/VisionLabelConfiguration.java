/*
 * Label detection configuration that adds a detect type, serialized as detect_type, on top of the
 * VisionConfiguration base. The nested Builder holds the type and process mode 0 until build
 * copies them into a new configuration; its detect-type setter returns nothing, so it cannot be
 * chained like the other builder setters here.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

/**
 * Configuration for Vision Label
 *
 *
 */
public class VisionLabelConfiguration extends VisionConfiguration {
    private static final String TAG = "VisionLabelConfiguration";
    /**
     * 280 class detection
     */
    private static final int DETECT_LABEL_280_CLASS = 0;
    /**
     * obj+scene detection
     */
    private static final int DETECT_LABEL_OBJECT = 1;

    /**
     * 0 matches the private DETECT_LABEL_280_CLASS constant and 1 matches DETECT_LABEL_OBJECT.
     */
    @SerializedName("detect_type")
    private int mDetectType = 0;

    /**
     * Public, unlike the other configuration constructors in this package, so it can also be
     * called directly with a builder.
     */
    public VisionLabelConfiguration(VisionLabelConfiguration.Builder builder) {
        super(builder);
        // Copied once here; later setDetectType calls on the builder do not affect an already
        // built configuration.
        mDetectType = builder.mDetectType;
    }

    /**
     * get DetectType
     *
     * @return int
     */
    public int getDetectType() {
        return mDetectType;
    }

    public static class Builder extends VisionConfiguration.Builder<VisionLabelConfiguration.Builder> {
        private int mDetectType = 0;

        @Override
        public VisionLabelConfiguration.Builder self() {
            return this;
        }

        public Builder() {
            mProcessMode = 0;
        }

        public VisionLabelConfiguration build() {
            return new VisionLabelConfiguration(this);
        }

        /**
         * set DetectType
         *
         * @param detectType : int
         */
        public void setDetectType(int detectType) {
            // Any int is accepted without checking it against the two known values.
            mDetectType = detectType;
        }
    }
}
