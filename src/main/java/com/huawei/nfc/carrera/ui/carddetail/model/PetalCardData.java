/*
 * Mutable holder for one card's display pieces: a title, a card image bitmap, a gradient
 * background and the issuer id the data was built for.
 */
package com.huawei.nfc.carrera.ui.carddetail.model;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;

public class PetalCardData {
    /**
     * All fields are public, so code can read or change them directly without the accessors.
     */
    public Bitmap cardImage;
    public String cardTitle;
    public GradientDrawable cardBackground;
    /** The issuer the card data was built for. */
    public String bankIssuerId;

    public String getCardTitle() {
        return cardTitle;
    }

    public GradientDrawable getCardBackground() {
        return cardBackground;
    }

    public Bitmap getCardImage() {
        return cardImage;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardBackground(GradientDrawable cardBackground) {
        this.cardBackground = cardBackground;
    }

    public void setCardImage(Bitmap cardImage) {
        this.cardImage = cardImage;
    }

    /**
     * bankIssuerId has this setter but no getter, so it can only be read through the public field.
     */
    public void setBankIssuerId(String bankIssuerId) {
        this.bankIssuerId = bankIssuerId;
    }
}
