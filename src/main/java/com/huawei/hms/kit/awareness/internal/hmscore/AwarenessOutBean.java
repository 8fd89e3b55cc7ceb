/*
 * Pairs an int result code with an optional Parcelable payload, and exposes the payload either raw
 * or as a typed PendingIntent or Intent.
 */
package com.huawei.hms.kit.awareness.internal.hmscore;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcelable;

public class AwarenessOutBean {
    private final int code;

    private final Parcelable parcelable;

    public AwarenessOutBean(int code, Parcelable parcel) {
        this.code = code;
        parcelable = parcel;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null when the payload is null or of another type; getIntent follows the same rule
     * for Intent.
     */
    public final PendingIntent getPendingIntent() {
        return parcelable instanceof PendingIntent ? (PendingIntent) parcelable : null;
    }

    public final Intent getIntent() {
        return parcelable instanceof Intent ? (Intent) parcelable : null;
    }

    public Parcelable getParcelable() {
        return parcelable;
    }
}
