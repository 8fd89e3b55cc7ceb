/*
 * Converts, stores and sizes bitmaps for the pay-change module. The three byte-based loaders
 * (Base64 text, plain file, encrypted file) all end in decodeBitmapSafely, which reads the bounds
 * first and refuses sizes that would overflow or exceed MAX_PIXEL_COUNT. saveEncryptedBitmap
 * writes JPEG bytes encrypted by CommonAegisAESManager, and loadBitmap decrypts them again before
 * decoding. The other helpers shrink data: they lower JPEG quality, scale down to fit 1200×900,
 * and apply Deflater compression with Base64 output.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.IOUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.Deflater;

public final class BitMapUtils {
    /**
     * Upper bound on width × height. For example, 6000 × 6000 = 36,000,000 pixels is above it, so
     * such an image is rejected before any pixel memory is allocated.
     */
    public static final int MAX_PIXEL_COUNT = 31457280;
    public static final String TAG_BITMAP_UTILS = "BitMapUtils";

    /**
     * Empty input or malformed Base64 (IllegalArgumentException) gives null, as does any image
     * that decodeBitmapSafely refuses.
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            LogPayChange.errorNoTag("source data string is empty", false);
            return null;
        }
        try {
            return decodeBitmapSafely(Base64.decode(base64, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            LogPayChange.errorNoTag("base64ToBitmap, illegalException error!", false);
            return null;
        }
    }

    /**
     * Starts at JPEG quality 70 and re-encodes 5 lower while the output is over 100 KB (integer
     * KB, so from 103,424 bytes). After at most 14 retries quality reaches 0, and that last result
     * is returned even if it is still above 100 KB.
     */
    public static byte[] compressToJpegBytes(Bitmap bitmap) {
        int quality = 70;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        while (byteArrayOutputStream.toByteArray().length / 1024 > 100 && quality > 0) {
            byteArrayOutputStream.reset();
            quality -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }
        try {
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            LogPayChange.error(TAG_BITMAP_UTILS, "Hit Exception while compressBmpToBytes", false);
            return new byte[0];
        }
    }

    /**
     * Compresses with a default Deflater (zlib format) and returns one-line Base64. Null or empty
     * input returns null.
     */
    public static String deflateToBase64(byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }
        Deflater deflater = new Deflater();
        deflater.reset();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int length = deflater.deflate(buffer);
            // A zero-byte deflate result ends the loop, so it cannot spin if the deflater stops
            // producing output before reporting finished.
            if (length == 0) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, length);
        }
        deflater.end();
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * java.nio.file.Files exists only from Android API level 26. An empty path or a read failure
     * returns "", while an empty file yields null from deflateToBase64.
     */
    @TargetApi(26)
    public static String compressFileToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try {
            return deflateToBase64(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            LogPayChange.error(TAG_BITMAP_UTILS, "compressMp4ForDeflater error.", false);
            return "";
        }
    }

    /**
     * The first pass with inJustDecodeBounds only fills outWidth and outHeight, which are not
     * positive when the bytes are no decodable image. The division test refuses sizes whose
     * product would overflow int before the next branch multiplies them.
     */
    public static Bitmap decodeBitmapSafely(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth;
        if (width <= 0 || options.outHeight <= 0 || options.outHeight > Integer.MAX_VALUE / width) {
            LogPayChange.info(TAG_BITMAP_UTILS, "size is oom", false);
            return null;
        } else if (options.outHeight * options.outWidth > MAX_PIXEL_COUNT) {
            LogPayChange.info(TAG_BITMAP_UTILS, "size is out of safe", false);
            return null;
        } else {
            options.inJustDecodeBounds = false;
            try {
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (OutOfMemoryError e) {
                LogPayChange.error(TAG_BITMAP_UTILS, "OutOfMemoryError", false);
                return null;
            }
        }
    }

    /**
     * Counterpart of saveEncryptedBitmap: it reads the file and decrypts it before decoding.
     */
    public static Bitmap loadBitmap(String path) {
        return BitMapUtils.loadBitmapWithDecrypt(path, true);
    }

    /**
     * With decrypt true the bytes are decrypted via CommonAegisAESManager before decoding; otherwise
     * they are decoded as-is. A missing file raises FileNotFoundException, an IOException, so the
     * result is null.
     */
    public static Bitmap loadBitmapWithDecrypt(String path, boolean decrypt) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(path));
            // The buffer is sized from available() before a single read call.
            byte[] bytes = new byte[fileInputStream.available()];
            LogPayChange.info(TAG_BITMAP_UTILS, "read buffer size:" + fileInputStream.read(bytes), false);
            if (decrypt) {
                bytes = CommonAegisAESManager.getInstance().decrypt(bytes);
            }
            return decodeBitmapSafely(bytes);
        } catch (IOException e) {
            LogPayChange.warn(TAG_BITMAP_UTILS, "read bitmap byte failed", false);
            return null;
        } finally {
            IOUtils.closeStream(fileInputStream);
        }
    }

    /**
     * Same as loadBitmapWithDecrypt with decrypt false, returning null on any IOException.
     */
    public static Bitmap loadBitmapFromFile(String path) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(path));
            byte[] bytes = new byte[fileInputStream.available()];
            LogPayChange.info(TAG_BITMAP_UTILS, "read buffer size:" + fileInputStream.read(bytes), false);
            return decodeBitmapSafely(bytes);
        } catch (IOException e) {
            LogPayChange.warn(TAG_BITMAP_UTILS, "read bitmap byte failed", false);
            return null;
        } finally {
            IOUtils.closeStream(fileInputStream);
        }
    }

    /**
     * Writes the bitmap as quality-100 JPEG, encrypted, to path.
     */
    public static boolean saveEncryptedBitmap(Bitmap bitmap, String path) {
        if (!(bitmap == null || TextUtils.isEmpty(path))) {
            OutputStream outputStream = null;
            try {
                File file = new File(path);
                // Writing goes ahead when the file exists, when mkdirs returns false, or when
                // createNewFile succeeds after mkdirs created the parent. Otherwise the method
                // falls through to false.
                if (file.exists() || !file.getParentFile().mkdirs() || file.createNewFile()) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byte[] encrypted = CommonAegisAESManager.getInstance().encrypt(byteArrayOutputStream.toByteArray());
                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    outputStream.write(encrypted);
                    outputStream.flush();
                    return true;
                }
            } catch (IOException e) {
                LogPayChange.warn(TAG_BITMAP_UTILS, "save bitmap failed", false);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        LogPayChange.warn(TAG_BITMAP_UTILS, "fos close failed", false);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shrinks proportionally by the larger of the two ratios. For example, 2400 × 900 gives ratios
     * 2.0 and 1.0, so the scale is 0.5 and the result is 1200 × 450. An image already within both
     * limits is returned as the same object.
     */
    public static Bitmap scaleDownBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float widthRatio = width * 1.0f / 1200.0f;
        float heightRatio = height * 1.0f / 900.0f;
        if (!(widthRatio > 1.0f) && !(heightRatio > 1.0f)) {
            return bitmap;
        }
        float max = Math.max(widthRatio, heightRatio);
        Matrix matrix = new Matrix();
        float scale = 1.0f / max;
        matrix.setScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        LogPayChange.info(TAG_BITMAP_UTILS, scaled.getWidth() + ":" + scaled.getHeight(), false);
        return scaled;
    }

    /**
     * The app's own icon, used as the default contact picture.
     */
    public static Bitmap getBitmapFromApk(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }
}
