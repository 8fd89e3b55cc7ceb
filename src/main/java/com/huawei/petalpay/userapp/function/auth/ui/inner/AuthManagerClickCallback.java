/*
 * Single-method listener that is called when a clickable text span is tapped.
 */
package com.huawei.petalpay.userapp.function.auth.ui.inner;

public interface AuthManagerClickCallback {
    void onSpanClick();
}
