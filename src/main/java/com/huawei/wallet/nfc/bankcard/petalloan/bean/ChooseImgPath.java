/*
 * Pairs a Bitmap with a boolean flag in one mutable holder whose getters return whatever was last
 * stored.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.bean;

import android.graphics.Bitmap;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ChooseImgPath {
    private Bitmap bitmap;

    private boolean isNoSuccess;

    /**
     * No argument is checked, so a null bitmap is stored and later returned as null.
     */
    public ChooseImgPath(Bitmap bitmap, boolean flag) {
        isNoSuccess = flag;
        this.bitmap = bitmap;
    }

    public Bitmap getBitMap() {
        return bitmap;
    }

    public boolean isNoSuccess() {
        return isNoSuccess;
    }

    public void setBitMap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setNoSuccess(boolean flag) {
        isNoSuccess = flag;
    }
}
