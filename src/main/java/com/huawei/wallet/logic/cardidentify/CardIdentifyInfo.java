package com.huawei.wallet.logic.cardidentify;

import android.graphics.Bitmap;

/**
 * A bank card read by the camera: its number, expiry date (YYMM, when read) and picture.
 */
public class CardIdentifyInfo {
    private final String cardNumber;

    private final String expiryDate;

    private final Bitmap cardBitmap;

    public CardIdentifyInfo(String cardNumber, String expiryDate, Bitmap cardBitmap) {
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
        this.cardBitmap = cardBitmap;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardNum() {
        return cardNumber;
    }

    public String getPan() {
        return cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public Bitmap getCardBitmap() {
        return cardBitmap;
    }

    public Bitmap getBitmap() {
        return cardBitmap;
    }

    public Bitmap getCardImage() {
        return cardBitmap;
    }
}
