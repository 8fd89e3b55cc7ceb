/*
 * Result of visual intention detection as four int flags for text, translation need, clothing and
 * QR code. copyData overwrites all four from another result, and the setters change them one at a
 * time.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

/**
 * Visual intention detect result
 *
 *
 */
public class VisualIntentionResult {
    /**
     * -1 is the default for each flag, so an untouched result reads -1 from every getter.
     */
    private int hasText = -1;
    private int needTranslated = -1;
    private int hasClothing = -1;
    private int hasQrCode = -1;

    public void copyData(VisualIntentionResult visionDetectorResult) {
        // A null source leaves all four flags unchanged.
        if (visionDetectorResult != null) {
            this.hasText = visionDetectorResult.getHasText();
            this.needTranslated = visionDetectorResult.getNeedTranslated();
            this.hasClothing = visionDetectorResult.getHasClothing();
            // Reads the field directly rather than through getHasQrCode; both give the same value.
            this.hasQrCode = visionDetectorResult.hasQrCode;
        }
    }

    public int getHasClothing() {
        return hasClothing;
    }

    public int getHasQrCode() {
        return hasQrCode;
    }

    public int getHasText() {
        return hasText;
    }

    public int getNeedTranslated() {
        return needTranslated;
    }

    public void setHasClothing(int hasClothing) {
        this.hasClothing = hasClothing;
    }

    public void setHasQrCode(int hasQrCode) {
        this.hasQrCode = hasQrCode;
    }

    public void setHasText(int hasText) {
        this.hasText = hasText;
    }

    public void setNeedTranslated(int needTranslated) {
        this.needTranslated = needTranslated;
    }
}
