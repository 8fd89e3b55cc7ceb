/*
 * Decodes a bitmap from a stream and closes the stream afterwards. An OutOfMemoryError during
 * decoding is logged and gives null instead of propagating.
 */
package com.huawei.petalpay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.hms.utils.IOUtils;

import java.io.InputStream;

public final class BitmapDecoder {
    /**
     * 解析Bitmap
     *
     * @param inputStream 输入流
     * @return Bitmap
     */
    public static Bitmap decodeBitmap(InputStream inputStream) {
        Bitmap bitmap = null;
        try {
            // decodeStream also returns null for data it cannot decode, so null covers both bad
            // data and out-of-memory.
            bitmap = BitmapFactory.decodeStream(inputStream);
            IOUtils.closeQuietly(inputStream);
        } catch (OutOfMemoryError exception) {
            PetalPayLogger.info("BitmapUtil, decodeStream transfer is OutOfMemoryError");
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return bitmap;
    }

}
