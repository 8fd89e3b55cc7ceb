/*
 * Callback that hands a Bitmap to its caller once it is ready.
 */
package com.huawei.wallet.customview.cardpackage.reversion.utils;

import android.graphics.Bitmap;

/**
 * @Description 自定义callback，返回bitmap
 */
public interface BitmapCallBack {
    void onBitmapReady(Bitmap bitmap);
}
