/*
 * Shrinks bitmaps toward a size limit and stores or loads byte arrays as encrypted files.
 * zoomImage measures a bitmap by compressing it to JPEG and, when it is too large, hands target
 * dimensions to scaleBitmap. saveEncryptedFile encrypts bytes with the shared
 * CommonAegisAESManager instance before writing them. readDecryptedFile reads a whole file and
 * decrypts it with that same instance, which pairs it with saveEncryptedFile.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.huawei.wallet.utils.CommonAegisAESManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * FileUtil
 */
public class FileUtil {

    public static final String LOG_TAG = "FileUtil";

    /**
     * zoomImage
     *
     * @param bitmap bitmap
     * @param maxKB  maxKB
     * @return Bitmap
     */
    public static Bitmap zoomImage(Bitmap bitmap, int maxKB) {
        if (bitmap == null) {
            return null;
        }
        Bitmap bitmap2 = bitmap;
        double d = (double) maxKB;
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            double length = (double) byteArrayOutputStream.toByteArray().length;
            double d2 = length / 1024.0d;
            if (d2 > d) {
                // Size is taken as the quality-100 JPEG in kilobytes. Pixel count grows with the
                // square of each side, so both sides are divided by the square root of the size
                // ratio. Example: 400 KB against maxKB 100 gives ratio 4 and root 2, so an 800x600
                // bitmap becomes 400x300, about a quarter of the pixels.
                double sqrt = Math.sqrt(d2 / d);
                double width = (double) bitmap2.getWidth();
                double height = (double) bitmap2.getHeight();
                bitmap2 = scaleBitmap(bitmap2, width / sqrt, height / sqrt);
            }
        } catch (IOException unused) {
            LogHuaweiCard.info(LOG_TAG, "imageZoom error", false);
        }
        // The input bitmap comes back unchanged when it is within the limit or when compression
        // throws. Scaling happens once, and the scaled result is not measured again.
        return bitmap2;
    }

    /**
     * Builds a new bitmap from the whole origin using a matrix whose scale on each axis is target
     * size over current size, so 800x600 to 400x300 gives factors 0.5 and 0.5. The final true
     * turns on filtering while scaling. origin must not be null.
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        float width = (float) origin.getWidth();
        float height = (float) origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * readDecryptedFile
     *
     * @param filePath filePath
     * @return byte[]
     */
    public static byte[] readDecryptedFile(String filePath) {
        FileInputStream fin = null;
        byte[] file = null;
        try {
            fin = new FileInputStream(new File(filePath));
            // The buffer is sized from available() and filled by a single read call, and the
            // logged count is what that call returned.
            file = new byte[fin.available()];
            int length = fin.read(file);
            LogHuaweiCard.info(LOG_TAG, "read buffer size:" + length, false);
            file = CommonAegisAESManager.getInstance().decryptAegisPersistentBytes(file);
        } catch (IOException e) {
            LogHuaweiCard.warn(LOG_TAG, "read bitmap byte failed", false);
            // Any IOException, including a missing file, yields an empty array rather than null.
            file = new byte[0];
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException closeException) {
                    LogHuaweiCard.warn(LOG_TAG, "fin close failed", false);
                }
            }
        }
        return file;
    }

    /**
     * saveEncryptedFile
     *
     * @param imageBytes imageBytes
     * @param picName    picName
     * @return boolean
     */
    public static boolean saveEncryptedFile(byte[] imageBytes, String picName) {
        // A null byte array or a null or empty path is rejected before the file system is touched.
        if ((imageBytes == null) || (TextUtils.isEmpty(picName))) {
            return false;
        }
        OutputStream fos = null;
        try {
            File file = new File(picName);
            if (file.exists() || !file.getParentFile().mkdirs() || file.createNewFile()) {
                byte[] encryptedImage = CommonAegisAESManager.getInstance().encryptAegisPersistentBytes(imageBytes);
                fos = new BufferedOutputStream(new FileOutputStream(file));
                fos.write(encryptedImage);
                fos.flush();
                // true is returned only after the encrypted bytes are written and flushed, and the
                // finally block still closes the stream.
                return true;
            }
        } catch (IOException e) {
            LogHuaweiCard.warn(LOG_TAG, "save faceAuth failed", false);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeException) {
                    LogHuaweiCard.warn(LOG_TAG, "fos close failed", false);
                }
            }
        }
        // Reached when the file-preparation condition is false or an IOException is caught.
        return false;
    }
}
