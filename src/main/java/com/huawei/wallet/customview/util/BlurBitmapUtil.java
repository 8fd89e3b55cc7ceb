package com.huawei.wallet.customview.util;

import android.graphics.Bitmap;

import com.huawei.wallet.oversea.apply.bankcard.util.BlurUtil;

/**
 * Stack blur of a whole bitmap; the result is an eighth of the source size.
 */
public final class BlurBitmapUtil {
    private BlurBitmapUtil() {
    }

    public static Bitmap stackBlur(Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1 || bitmap.getWidth() < 8 || bitmap.getHeight() < 8) {
            return bitmap;
        }
        return BlurUtil.blurWithRadius(bitmap, radius);
    }

    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        return stackBlur(bitmap, radius);
    }
}
