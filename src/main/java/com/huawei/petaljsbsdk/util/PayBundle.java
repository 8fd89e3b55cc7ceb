package com.huawei.petaljsbsdk.util;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Reads a bundle that came from another app or a saved state: a missing bundle reads as empty,
 * and a value that cannot be unparcelled reads as absent instead of throwing.
 */
public class PayBundle {
    private final Bundle bundle;

    public PayBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (RuntimeException e) {
            LogC.e("PayBundle", "getString failed", false);
            return null;
        }
    }

    public Parcelable getParcelable(String key) {
        try {
            return bundle.getParcelable(key);
        } catch (RuntimeException e) {
            LogC.e("PayBundle", "getParcelable failed", false);
            return null;
        }
    }
}
