package com.huawei.wallet.df.idcard.icrplugin;

/**
 * Settings of one ID card capture: which side of the card is wanted.
 */
public class IcrCaptureConfig {
    private final boolean isFront;

    private IcrCaptureConfig(boolean isFront) {
        this.isFront = isFront;
    }

    public boolean isFront() {
        return isFront;
    }

    /**
     * Builds a config; the front side is wanted unless set otherwise.
     */
    public static class Factory {
        private boolean isFront = true;

        public Factory setFront(boolean isFront) {
            this.isFront = isFront;
            return this;
        }

        public IcrCaptureConfig create() {
            return new IcrCaptureConfig(isFront);
        }
    }
}
