/*
 * Downscales an image held as a byte array and re-encodes it as JPEG bytes. The constructor clamps
 * the quality and reads only the image bounds from a stream over the bytes. compress() then
 * rewinds that same stream and picks a subsampling factor from the stored width and height through
 * calculateSampleSize(). It decodes the bitmap at that factor and writes it out. compress() works
 * entirely from the state the constructor left in the public fields, including decodeFailed.
 */
package com.huawei.wallet.bankcard.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 压缩图片
 */
public class CompImageUtils {
    public static final int QUALITY_70 = 70;

    public static final int QUALITY_80 = 80;

    public static final int MAX_QUALITY = 90;

    public static final int MIN_QUALITY = 60;

    public static final String TAG = "CompImageUtils";

    /**
     * 输入流
     */
    public InputStream inputStream;

    /**
     * 图片压缩质量
     */
    public int quality = 0;

    /**
     * 图片宽
     */
    public int imageWidth;

    /**
     * 图片高
     */
    public int imageHeight;

    /**
     * 读取图片尺寸是否失败
     */
    public boolean decodeFailed = false;

    /**
     * 压缩图片
     *
     * @param imgByte 图片字节数组
     * @param quality 压缩质量
     */
    public CompImageUtils(byte[] imgByte, int quality) {
        inputStream = new ByteArrayInputStream(imgByte);
        this.quality = quality;

        // The stored quality ends up in 60..90. For example, 50 becomes 60 and 95 becomes 90.
        if (quality < MIN_QUALITY) {
            this.quality = MIN_QUALITY;
        }
        if (quality > MAX_QUALITY) {
            this.quality = MAX_QUALITY;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            BitmapFactory.decodeStream(inputStream, null, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        } catch (IllegalArgumentException exp) {
            LogC.error(TAG, "getCompressedImg IllegalArgumentException", false);
            decodeFailed = true;
        } catch (OutOfMemoryError error) {
            LogC.error(TAG, "getCompressedImg OutOfMemoryError", false);
            decodeFailed = true;
        }
    }

    /**
     * Odd sides are first rounded up to even, which changes imageWidth and imageHeight in place.
     * The ratio of short side to long side then picks the branch. For example, 3000x4000 gives
     * ratio 0.75 and long side 4000, so the factor is 2. 1080x1920 gives a ratio of exactly
     * 0.5625, reaches the second-to-last branch and yields 1920 / 1280 = 1.
     */
    public final int calculateSampleSize() {
        int sampleSize = 1;
        if (imageWidth % 2 != 0) {
            imageWidth += 1;
        }
        if (imageHeight % 2 != 0) {
            imageHeight += 1;
        }
        int z = Math.max(imageWidth, imageHeight);
        int x = Math.min(imageWidth, imageHeight);
        float y = ((float) x) / z;

        if ((y <= 1 && y > 0.5625) && z < 1664) {
            sampleSize = 1;
        } else if ((y <= 1 && (y > 0.5625)) && (z < 4990)) {
            sampleSize = 2;
        } else if ((y <= 1 && (y > 0.5625)) && (z > 4990 && z < 10240)) {
            sampleSize = 4;
        } else if (y <= 1 && (y > 0.5625)) {
            sampleSize = z / 1280 != 0 ? z / 1280 : 1;
        } else if (y <= 0.5625 && y > 0.5) {
            sampleSize = z / 1280 != 0 ? z / 1280 : 1;
        } else {
            // Here z divided by (1280 / y) equals the short side over 1280, rounded up. For
            // example, 2000x20000 gives y = 0.1 and ceil(20000 / 12800) = 2.
            sampleSize = (int) Math.ceil(z / (1280.0 / y));
        }
        return sampleSize;
    }

    /**
     * 压缩图片
     *
     * @return 返回压缩图片后的字节数组
     */
    public byte[] compress() {
        if (decodeFailed) {
            LogC.logWarn(TAG, "CompressedImg isMax = " + decodeFailed);
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The bounds pass in the constructor consumed the stream, so it is rewound to the
            // start before the full decode.
            inputStream.reset();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateSampleSize();
            Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, options);
            if (bmp == null) {
                return new byte[0];
            }
            int maxLength = quality;
            // The output is JPEG whatever the source format, at the clamped quality.
            bmp.compress(Bitmap.CompressFormat.JPEG, maxLength, baos);
            bmp.recycle();
            // The byte array is taken before the finally block closes the stream. Every failure
            // path returns an empty array, not null.
            return baos.toByteArray();
        } catch (IOException e) {
            LogC.logError(TAG, "compImg reset error");
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "getCompressedImg IllegalArgumentException", false);
        } catch (OutOfMemoryError error) {
            LogC.error(TAG, "getCompressedImg OutOfMemoryError", false);
        } finally {
            IOUtils.closeQuietly(baos);
        }
        return new byte[0];
    }
}
