package com.huawei.hiai.vision.visionkit.image.detector;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

/**
 * Pe configuration
 *
 *
 */
public class PeConfiguration extends VisionConfiguration {
    /**
     * detect point num 14
     */
    public static final int DETECT_MODEL_MULTI_FAST = 14;
    /**
     * detect point num 20
     */
    public static final int DETECT_MODEL_SINGLE_ACC = 20;
    /**
     * detect type : stream
     */
    public static final int DETECT_TYPE_STREAM = 0;
    /**
     * detect type : img
     */
    public static final int DETECT_TYPE_FRAME = 1;
    /**
     * These defaults are always replaced in the constructor by the builder's values.
     */
    private int mIfOneFrame = DETECT_TYPE_FRAME;
    private int mPointNum = DETECT_MODEL_MULTI_FAST;

    //construction function,through Pe configuration builder to new object
    private PeConfiguration(PeConfiguration.Builder builder) {
        super(builder);
        mIfOneFrame = builder.mIfOneFrameB;
        mPointNum = builder.mPointNumB;
    }

    /**
     * get Point Num
     *
     * @return int
     */
    public int getDetectModel() {
        return mPointNum;
    }

    /**
     * get If One Frame
     *
     * @return int
     */
    public int getDetectType() {
        return mIfOneFrame;
    }

    /**
     * Builder defaults are a single image (DETECT_TYPE_FRAME) with the 14-point model. The
     * inherited process mode is set to 0 in the constructor.
     */
    public static class Builder extends VisionConfiguration.Builder<PeConfiguration.Builder> {
        private int mIfOneFrameB = PeConfiguration.DETECT_TYPE_FRAME;
        private int mPointNumB = DETECT_MODEL_MULTI_FAST;

        @Override
        public PeConfiguration.Builder self() {
            return this;
        }

        public Builder() {
            // Sets the process mode inherited from VisionConfiguration.Builder. Inherited setters
            // called after construction can change it.
            mProcessMode = 0;
        }

        /**
         * build configuration
         *
         * @return PeConfiguration
         */
        public PeConfiguration build() {
            return new PeConfiguration(this);
        }

        /**
         * set Point Num
         *
         * @param pointNum : int
         * @return PeConfiguration.Builder
         */
        public PeConfiguration.Builder setDetectModel(int pointNum) {
            this.mPointNumB = pointNum;
            return this;
        }

        /**
         * set If One Frame
         *
         * @param ifOneFrame : int
         * @return PeConfiguration.Builder
         */
        public PeConfiguration.Builder setDetectType(int ifOneFrame) {
            this.mIfOneFrameB = ifOneFrame;
            return this;
        }
    }
}
