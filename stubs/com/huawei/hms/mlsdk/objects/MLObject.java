/*
 * Stand-in for the ML kit's detected object: its border.
 */
package com.huawei.hms.mlsdk.objects;

import android.graphics.Rect;

public class MLObject {
    private final Rect border;

    public MLObject(Rect border) {
        this.border = border;
    }

    public Rect getBorder() {
        return border;
    }
}
