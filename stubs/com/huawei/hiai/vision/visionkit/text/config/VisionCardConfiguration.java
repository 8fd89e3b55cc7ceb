/*
 * Stand-in for the on-device AI engine's card recognition settings: the card kind (1 passport,
 * 2 driver licence, 3 vehicle permit).
 */
package com.huawei.hiai.vision.visionkit.text.config;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

public class VisionCardConfiguration extends VisionConfiguration {
    private final int cardType;

    private VisionCardConfiguration(Builder builder) {
        super(builder);
        this.cardType = builder.cardType;
    }

    public int getCardType() {
        return cardType;
    }

    public static class Builder extends VisionConfiguration.Builder<Builder> {
        private int cardType;

        public Builder setCardType(int cardType) {
            this.cardType = cardType;
            return this;
        }

        @Override
        public Builder self() {
            return this;
        }

        public VisionCardConfiguration build() {
            return new VisionCardConfiguration(this);
        }
    }
}
