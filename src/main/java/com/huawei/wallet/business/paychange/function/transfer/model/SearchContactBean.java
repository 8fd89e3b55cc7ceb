package com.huawei.wallet.business.paychange.function.transfer.model;

import android.graphics.Bitmap;

/**
 * One contact found by the transfer search.
 */
public class SearchContactBean {
    private final String name;
    private final String phoneNumber;
    private final Bitmap bitmap;

    public SearchContactBean(String name, String phoneNumber, Bitmap bitmap) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
