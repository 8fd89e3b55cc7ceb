/*
 * Reports whether an OCR check passed, together with an optional error text, the side of the card
 * that was read and the card image.
 */
package com.huawei.wallet.idcard.pass.bean;

import android.graphics.Bitmap;

public class OcrCheckResult {
    private Bitmap cardBitmap;
    private String errorStr;
    private boolean result;
    /**
     * sideType defaults to 0, which equals IDCardLicenseContant.SIDE_TYPE_FRONT, when the
     * one-argument constructor is used.
     */
    private int sideType;

    public OcrCheckResult(boolean result) {
        this.result = result;
    }

    /**
     * sideType is unboxed, so passing a null Integer throws a NullPointerException before
     * cardBitmap is assigned.
     */
    public OcrCheckResult(boolean result, String errorStr, Integer sideType, Bitmap cardBitmap) {
        this.result = result;
        this.errorStr = errorStr;
        this.sideType = sideType.intValue();
        this.cardBitmap = cardBitmap;
    }

    public Bitmap getCardBitmap() {
        return this.cardBitmap;
    }

    public String getErrorStr() {
        return this.errorStr;
    }

    public boolean getResult() {
        return this.result;
    }

    public int getSideType() {
        return this.sideType;
    }

    public void setCardBitmap(Bitmap cardBitmap) {
        this.cardBitmap = cardBitmap;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSideType(int sideType) {
        this.sideType = sideType;
    }
}
