/*
 * Stand-in for the ML kit's image conversion: a bitmap as JPEG at the given quality.
 */
package com.huawei.hms.mlkit.common.internal.client;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ImageConvertUtils {
    private ImageConvertUtils() {
    }

    public static byte[] bitmap2Jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
