/*
 * Static helpers for Android bitmaps: decoding from Base64, byte arrays, files, streams and
 * resources; scaling, rotating and JPEG compression; Deflate-plus-Base64 encoding; and saving to
 * or loading from disk, optionally through CommonAegisAESManager encryption.
 * decodeByteArraySafely, readBitmapFileRaw and readBitmapFile first read only the image bounds.
 * They refuse images whose pixel count overflows int or exceeds 31457280, before any pixels are
 * allocated. Encrypted files hold the AES output of a quality-100 JPEG, which readBitmapFile with
 * isDecrypt true turns back into a bitmap. The class keeps no state, and most I/O and decode
 * failures are logged and returned as null, an empty string or false rather than thrown.
 */
package com.huawei.wallet.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.Deflater;

public final class BitMapUtils {
    public static final String TAG = "BitMapUtils";
    /**
     * Pixel ceiling (width times height) for the safe decoders; the decode checks below use the
     * same value as a literal.
     */
    public static final int MAX_BITMAP_PIXELS = 31457280;

    /**
     * Carries a saved image together with the size and hash of its JPEG bytes; only hash and size
     * cross a Parcel, so an unparcelled instance has a null bitmap.
     */
    public static class BitmapWithFileInfo implements Parcelable {
        public static final Creator<BitmapWithFileInfo> CREATOR = new Creator<BitmapWithFileInfo>() {
            public BitmapWithFileInfo createFromParcel(Parcel source) {
                return new BitmapWithFileInfo(source);
            }

            public BitmapWithFileInfo[] newArray(int size) {
                return new BitmapWithFileInfo[size];
            }
        };
        public Bitmap bitmap;
        public String hash;
        public int size;

        public BitmapWithFileInfo() {
        }

        /**
         * Reads fields in the order writeToParcel writes them, hash then size; changing one order
         * without the other mixes up the fields.
         */
        public BitmapWithFileInfo(Parcel p) {
            this.hash = p.readString();
            this.size = p.readInt();
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public String getHash() {
            return this.hash;
        }

        public int getSize() {
            return this.size;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public int describeContents() {
            return 0;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.hash);
            dest.writeInt(this.size);
        }
    }

    /**
     * Decodes Base64 without line wrapping, then hands the bytes to decodeByteArraySafely, so
     * oversized or undecodable images also come back null.
     */
    public static Bitmap base64ToBitmap(String data) {
        if (TextUtils.isEmpty(data)) {
            LogC.errorRaw(TAG, "source data string is empty", false);
            return null;
        }
        try {
            return decodeByteArraySafely(Base64.decode(data, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            LogC.errorRaw(TAG, "base64ToBitmap, illegalException error!", false);
            return null;
        }
    }

    /**
     * Returns a power of two for BitmapFactory.Options.inSampleSize. Example: 4000x3000 into
     * 1200x900 goes 1, then 2 (2000 is still too wide), then 4 (1000x750 fits), giving 4. Images
     * already within bounds get 1.
     */
    public static int calculateInSampleSize(int widthOriginal, int heightOriginal, int widthRatio, int heightRatio) {
        int inSampleSize = 1;
        if (widthOriginal > widthRatio || heightOriginal > heightRatio) {
            // Double the sample size until both dimensions fit the requested bounds
            while (widthOriginal / inSampleSize > widthRatio || heightOriginal / inSampleSize > heightRatio) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * A null bitmap throws NullPointerException, which is not caught here. If even quality 0 stays
     * above the limit, those last bytes are returned anyway.
     */
    public static byte[] compressBitmapToBytes(Bitmap bmpPara) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // The check divides by 1024 with integer division, so up to 103423 bytes still counts
            // as 100 KB. Quality goes 70, 65, 60 and so on, down to 0 at most.
            int quality = 70;
            bmpPara.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            // Lower the JPEG quality step by step until the result is at most 100 KB
            while (baos.toByteArray().length / 1024 > 100 && quality > 0) {
                baos.reset();
                quality -= 5;
                bmpPara.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            try {
                byte[] toByteArray = baos.toByteArray();
                return toByteArray;
            } catch (Exception e) {
                LogC.errorRaw(TAG, "Hit Exception while compressBmpToBytes" + e.getClass().getSimpleName(), false);
                return new byte[0];
            }
        } catch (IOException e2) {
            LogC.errorRaw(TAG, "Hit Exception while compressBmpToBytes " + e2.getClass().getSimpleName(), false);
            return new byte[0];
        }
    }

    /**
     * Compresses with a default Deflater, which produces zlib-format output, and Base64-encodes it
     * without line breaks; null or empty input returns null, as does an IOException.
     */
    public static String deflateToBase64(byte[] uncompressedData) {
        if (uncompressedData == null || uncompressedData.length <= 0) {
            return null;
        }
        Deflater deflater = new Deflater();
        deflater.reset();
        deflater.setInput(uncompressedData);
        deflater.finish();
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            // Drains output in 1 KB chunks; the zero-count break stops the loop if no more output
            // comes before finished() turns true.
            while (!deflater.finished()) {
                int byteCount = deflater.deflate(buffer);
                if (byteCount == 0) {
                    break;
                }
                bos.write(buffer, 0, byteCount);
            }
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogC.e(TAG, "compressForDeflater IO Exception");
            return null;
        } finally {
            // Frees the Deflater's native memory on every path out, including the exception path.
            deflater.end();
        }
    }

    /**
     * These aliases only forward to the methods above, so their behavior changes with those
     * methods.
     */
    public static String compressForDeflater(byte[] data) { return deflateToBase64(data); }
    public static String encodeImage(byte[] data) { return deflateToBase64(data); }
    public static String encodeImageData(byte[] data) { return deflateToBase64(data); }
    public static String encodeBase64(byte[] data) { return deflateToBase64(data); }
    public static String encodeToBase64(byte[] data) { return deflateToBase64(data); }
    public static String encode(byte[] data) { return deflateToBase64(data); }
    public static byte[] compressBitmap(Bitmap bitmap) { return compressBitmapToBytes(bitmap); }
    public static String bitmapToBase64(Bitmap bitmap) { return convertBmpToBase64String(bitmap); }
    public static void saveBitmap(Bitmap bitmap, String path) { saveBitmapToFile(bitmap, path); }

    /**
     * java.nio.file.Files needs API level 26. An empty name or a read error gives an empty string,
     * but an empty file gives null, because deflateToBase64 rejects zero-length input.
     */
    @TargetApi(26)
    public static String deflateFileToBase64(String fileName) {
        String compData = "";
        if (TextUtils.isEmpty(fileName)) {
            return compData;
        }
        try {
            return deflateToBase64(Files.readAllBytes(new File(fileName).toPath()));
        } catch (IOException e) {
            LogC.errorRaw(TAG, "compressMp4ForDeflater error.", false);
            return compData;
        }
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG with no size limit, then as Base64 without line
     * breaks; an empty string signals failure.
     */
    public static String convertBmpToBase64String(Bitmap bitmap) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            try {
                String encodeToString = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                return encodeToString;
            } catch (Exception e) {
                LogC.errorRaw(TAG, "Hit Exception while convertBmpToBase64String " + e.getClass().getSimpleName(), false);
                return "";
            }
        } catch (IOException e2) {
            LogC.errorRaw(TAG, "Hit Exception while convertBmpToBase64String " + e2.getClass().getSimpleName(), false);
            return "";
        }
    }

    public static Bitmap decodeBytes(byte[] data, int offset, int length) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        option.inBitmap = BitmapFactory.decodeByteArray(data, offset, length, option);
        option.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, offset, length, option);
    }

    /**
     * Turns an OutOfMemoryError during decoding into a null result and a warning; any other
     * result, including null from BitmapFactory, passes through unchanged.
     */
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(pathName, opts);
        } catch (OutOfMemoryError e) {
            LogC.warn("BitMapUtils", "OutOfMemoryError bitmap decode");
        }
        return bitmap;
    }

    public static Bitmap decodeResource(Resources res, int id) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        option.inBitmap = BitmapFactory.decodeResource(res, id, option);
        option.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, id, option);
    }

    /**
     * Same OutOfMemoryError-to-null handling as decodeFile, applied to a stream.
     */
    public static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(is, outPadding, opts);
        } catch (OutOfMemoryError e) {
            LogC.warn("BitMapUtils", "OutOfMemoryError bitmap decode");
        }
        return bitmap;
    }

    /**
     * Null data throws NullPointerException at data.length.
     */
    public static Bitmap decodeByteArraySafely(byte[] data) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, option);
        // Reject images whose pixel count would overflow or exceed the safe limit
        if (option.outWidth <= 0 || option.outHeight <= 0 || option.outHeight > Integer.MAX_VALUE / option.outWidth) {
            LogC.i(TAG, "size is oom", false);
            return null;
        } else if (option.outWidth * option.outHeight > 31457280) {
            LogC.i(TAG, "size is out of safe", false);
            return null;
        } else {
            option.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, option);
        }
    }

    /**
     * The drawable must be a BitmapDrawable, or the cast throws ClassCastException. Filtering is
     * on; at 90 degrees width and height swap, and for angles that are not multiples of 90 the
     * result grows to the rotated bounding box.
     */
    public static Drawable rotateDrawable(Context cx, Drawable drawable, int angle) {
        Bitmap srcBmp = ((BitmapDrawable) drawable).getBitmap();
        Matrix matrix = new Matrix();
        matrix.postRotate((float) angle);
        return new BitmapDrawable(cx.getResources(), Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true));
    }

    /**
     * Deletes only regular files; a directory or missing path is logged and left alone, and an
     * empty path is ignored silently.
     */
    public static void deleteImageFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                if (!file.delete()) {
                    LogC.e(TAG, "delete image cache failed", false);
                    return;
                }
                return;
            }
            LogC.e(TAG, "not file,plz check", false);
        }
    }

    public static Bitmap readBitmapDecrypted(String path) {
        return readBitmapFile(path, true);
    }

    /**
     * Applies the same bounds-then-decode checks as decodeByteArraySafely to the whole file, read
     * into memory without decryption.
     */
    public static Bitmap readBitmapFileRaw(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            byte[] buffer = new byte[fis.available()];
            LogC.i(TAG, "read buffer size:" + fis.read(buffer), false);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opt);
            if (opt.outWidth <= 0 || opt.outHeight <= 0 || opt.outHeight > Integer.MAX_VALUE / opt.outWidth) {
                LogC.i(TAG, "size is oom", false);
                return null;
            } else if (opt.outWidth * opt.outHeight > 31457280) {
                LogC.i(TAG, "size is out of safe", false);
                return null;
            } else {
                opt.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opt);
            }
        } catch (IOException e) {
            LogC.e(TAG, "read bitmap byte failed", false);
            return null;
        } finally {
            // Closes the stream by hand on every path, including the early null returns.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogC.e(TAG, "fin close failed", false);
                }
            }
        }
    }

    /**
     * With isDecrypt true, the file bytes pass through CommonAegisAESManager decryption before
     * decoding, matching what saveBitmapEncrypted and saveBitmapWithInfo write; with false it
     * behaves like readBitmapFileRaw.
     */
    public static Bitmap readBitmapFile(String path, boolean isDecrypt) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            byte[] buffer = new byte[fis.available()];
            LogC.i(TAG, "read buffer size:" + fis.read(buffer), false);
            byte[] decryptedBytes = buffer;
            if (isDecrypt) {
                decryptedBytes = CommonAegisAESManager.getInstance().decryptAegisPersistentBytes(buffer);
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(decryptedBytes, 0, decryptedBytes.length, opt);
            if (opt.outWidth <= 0 || opt.outHeight <= 0 || opt.outHeight > Integer.MAX_VALUE / opt.outWidth) {
                LogC.i(TAG, "size is oom", false);
                return null;
            } else if (opt.outWidth * opt.outHeight > 31457280) {
                LogC.i(TAG, "size is out of safe", false);
                return null;
            } else {
                opt.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeByteArray(decryptedBytes, 0, decryptedBytes.length, opt);
                return bitmap;
            }
        } catch (IOException e) {
            LogC.e(TAG, "read bitmap byte failed", false);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogC.e(TAG, "fin close failed", false);
                }
            }
        }
    }

    /**
     * Only the encrypted save is supported: isEncryptPara false returns null before anything is
     * written. The returned info holds the caller's bitmap plus size and hash, so it can be
     * parcelled without the pixels.
     */
    public static BitmapWithFileInfo saveBitmapWithInfo(Bitmap bitmap, String path, boolean isEncryptPara) {
        if (!isEncryptPara) {
            LogC.i(TAG, "plz check the param", false);
            return null;
        } else if (bitmap == null || TextUtils.isEmpty(path)) {
            return null;
        } else {
            OutputStream outputStream = null;
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                BitmapWithFileInfo info = new BitmapWithFileInfo();
                info.setBitmap(bitmap);
                File file = new File(path);
                // Writing goes ahead when the file already exists, when mkdirs creates no
                // directory, or when directories were just created and createNewFile succeeds; in
                // every other case the method returns null.
                if (file.exists() || !file.getParentFile().mkdirs() || file.createNewFile()) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] imageBytes = baos.toByteArray();
                    // Size and hash describe the plain JPEG bytes, before encryption
                    info.setSize(imageBytes.length);
                    info.setHash(SHA.b(HexUtil.b(imageBytes)));
                    byte[] saveBytes = CommonAegisAESManager.getInstance().encryptAegisPersistentBytes(imageBytes);
                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    outputStream.write(saveBytes);
                    return info;
                }
                return null;
            } catch (IOException e3) {
                LogC.e(TAG, "save bitmap failed", false);
                return null;
            } finally {
                // The stream is closed here rather than in the resource list, and closing it
                // flushes the buffered bytes into the file.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        LogC.e(TAG, "fos close failed", false);
                    }
                }
            }
        }
    }

    /**
     * Uses the same write path as saveBitmapWithInfo but reports only success; true is returned
     * after the try-with-resources has flushed and closed the file.
     */
    public static boolean saveBitmapEncrypted(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            File file = new File(path);
            if (file.exists() || !file.getParentFile().mkdirs() || file.createNewFile()) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] encryptedBytes = CommonAegisAESManager.getInstance().encryptAegisPersistentBytes(baos.toByteArray());
                try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
                    outputStream.write(encryptedBytes);
                }
                return true;
            }
            return false;
        } catch (IOException e3) {
            LogC.e(TAG, "save bitmap failed", false);
        }
        return false;
    }

    /**
     * Writes an unencrypted quality-100 JPEG. Failures are only logged, so callers cannot tell
     * whether the file was written.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap != null && !TextUtils.isEmpty(path)) {
            OutputStream outputStream = null;
            try {
                File file = new File(path);
                if (file.exists() || !file.getParentFile().mkdirs() || file.createNewFile()) {
                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    // compress streams straight into the buffered file stream; the close in
                    // finally flushes it to disk.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
            } catch (IOException e2) {
                LogC.e(TAG, "save bitmap failed", false);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        LogC.e(TAG, "fos close failed", false);
                    }
                }
            }
        }
    }

    /**
     * Fits the bitmap inside 1200x900 by way of scaleBitmap.
     */
    public static Bitmap scaleToDefaultSize(Bitmap oriBitmap) {
        return scaleBitmap(oriBitmap, 1200, 900);
    }

    /**
     * Scales down by the larger of the two ratios, so the result fits both bounds and keeps its
     * aspect ratio. Example: 2400x1200 into 1200x900 gives ratios 2.0 and 1.33, a scale of 0.5,
     * and a 1200x600 result. Bitmaps already within bounds are returned as the same instance and
     * are never enlarged.
     */
    public static Bitmap scaleBitmap(Bitmap oriBitmap, int width, int height) {
        int oriWidth = oriBitmap.getWidth();
        int oriHeight = oriBitmap.getHeight();
        float ratioWidth = (((float) oriWidth) * 1.0f) / ((float) width);
        float ratioHeight = (((float) oriHeight) * 1.0f) / ((float) height);
        if (ratioWidth > 1.0f || ratioHeight > 1.0f) {
            float ratio = Math.max(ratioWidth, ratioHeight);
            Matrix matrix = new Matrix();
            matrix.setScale(1.0f / ratio, 1.0f / ratio);
            Bitmap bitmap = Bitmap.createBitmap(oriBitmap, 0, 0, oriBitmap.getWidth(), oriBitmap.getHeight(), matrix, true);
            LogC.i(TAG, bitmap.getWidth() + ":" + bitmap.getHeight(), false);
            return bitmap;
        }
        return oriBitmap;
    }

    /**
     * An ARGB_8888 copy of the image for encoding, independent of the recognizer's buffer.
     */
    public static Bitmap getBitmap(Bitmap image) {
        // Passing false makes the copy immutable; null input returns null.
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, false);
    }
}
