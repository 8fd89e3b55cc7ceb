package com.huawei.wallet.ui.idencard.camera.base;

import android.graphics.Bitmap;

/**
 * Holds the bitmaps of the last recognised card between the capture screen and the screen it
 * returns to.
 */
public final class CardResultInfoManager {
    private static final CardResultInfoManager INSTANCE = new CardResultInfoManager();
    private Bitmap numberBitmap;
    private Bitmap cardBitmap;

    private CardResultInfoManager() {
    }

    public static CardResultInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setNumberBitmap(Bitmap bitmap) {
        this.numberBitmap = bitmap;
    }

    public synchronized void setCardBitmap(Bitmap bitmap) {
        this.cardBitmap = bitmap;
    }

    public synchronized void removeCardBitmap() {
        this.cardBitmap = null;
    }

    public synchronized void clear() {
        this.numberBitmap = null;
        this.cardBitmap = null;
    }
}
