/*
 * Stand-in for the ML kit's recognized text line with its border.
 */
package com.huawei.hms.mlsdk.text.entity.textplate.impl;

import android.graphics.Rect;

public class MLTextLine {
    private final String stringValue;
    private final Rect border;

    public MLTextLine(String stringValue, Rect border) {
        this.stringValue = stringValue;
        this.border = border;
    }

    public String getStringValue() {
        return stringValue;
    }

    public Rect getBorder() {
        return border;
    }
}
