package com.huawei.hiai.vision.visionkit.image.detector;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

/**
 * Configuration of visual intention detection.
 *
 *
 */
public class VisualIntentionConfiguration extends VisionConfiguration {
    /**
     * These true defaults never reach a built instance, because the constructor overwrites all
     * four fields with the builder's values.
     */
    private boolean hasText = true;
    private boolean needTranslated = true;
    private boolean hasClothing = true;
    private boolean hasQrCode = true;

    private VisualIntentionConfiguration(Builder builder) {
        super(builder);
        hasText = builder.hasText;
        needTranslated = builder.needTranslated;
        hasClothing = builder.hasClothing;
        hasQrCode = builder.hasQrCode;
    }

    public boolean isHasClothing() {
        return hasClothing;
    }

    public boolean isHasQrCode() {
        return hasQrCode;
    }

    public boolean isHasText() {
        return hasText;
    }

    public boolean isNeedTranslated() {
        return needTranslated;
    }

    /**
     * The setters change a built configuration directly, so flags can still be changed after
     * build().
     */
    public void setHasClothing(boolean hasClothing) {
        this.hasClothing = hasClothing;
    }

    public void setHasQrCode(boolean hasQrCode) {
        this.hasQrCode = hasQrCode;
    }

    public void setHasText(boolean hasText) {
        this.hasText = hasText;
    }

    public void setNeedTranslated(boolean needTranslated) {
        this.needTranslated = needTranslated;
    }

    /**
     * A {@link Builder} is an implementation of {@link VisionConfiguration.Builder},
     * which is the builder of {@link VisualIntentionConfiguration}
     */
    public static class Builder extends VisionConfiguration.Builder<VisualIntentionConfiguration.Builder> {
        /**
         * The builder defaults are all false. A configuration built without calling any
         * set...Detect method has all four features turned off, even though the field defaults
         * above are true.
         */
        private boolean hasText = false;
        private boolean needTranslated = false;
        private boolean hasClothing = false;
        private boolean hasQrCode = false;

        @Override
        public Builder self() {
            return this;
        }

        /**
         * Reads the builder's current flags once. Changing the builder later does not affect
         * configurations already built.
         */
        public VisualIntentionConfiguration build() {
            return new VisualIntentionConfiguration(this);
        }

        /**
         * Set Vison Intention Configuration hasClothing
         *
         * @param hasClothing boolean
         * @return {@link Builder}
         */
        public Builder setClothingDetect(boolean hasClothing) {
            this.hasClothing = hasClothing;
            return self();
        }

        /**
         * Set Vison Intention Configuration hasQrCode
         *
         * @param hasQrCode boolean
         * @return {@link Builder}
         */
        public Builder setQrCodeDetect(boolean hasQrCode) {
            this.hasQrCode = hasQrCode;
            return self();
        }

        /**
         * Set Vison Intention Configuration hasText
         *
         * @param hasText boolean
         * @return {@link Builder}
         */
        public Builder setTextDetect(boolean hasText) {
            this.hasText = hasText;
            return self();
        }

        /**
         * Set Vison Intention Configuration needTranslated
         *
         * @param needTranslated boolean
         * @return {@link Builder}
         */
        public Builder setTranslatedDetect(boolean needTranslated) {
            this.needTranslated = needTranslated;
            return self();
        }
    }
}
