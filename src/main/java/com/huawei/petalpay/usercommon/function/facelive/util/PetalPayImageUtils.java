/*
 * Decodes an image at a sample size from PetalPayComputeUtil and re-encodes it as JPEG to fit a
 * byte budget. The two constructors set up separate paths: the byte-array one feeds
 * getCompressedImg, which rewinds the in-memory stream, and the Context/Uri one feeds
 * getCompressedData, which reopens the content stream. Each constructor first reads only the image
 * bounds. If that throws, isMax is set and both compress methods return an empty array. Caught
 * failures return an empty array, not null.
 */
package com.huawei.petalpay.usercommon.function.facelive.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.huawei.petalpay.userapi.impl.common.util.IOUtils;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPayComputeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * PetalPay image utils
 */


public class PetalPayImageUtils {
    private static final String TAG = "PetalPayImageUtils";

    /**
     * image compress gradient step
     */
    public static final int QUALITY_90 = 90;
    public static final int QUALITY_80 = 80;
    public static final int QUALITY_70 = 70;
    public static final int QUALITY_60 = 60;
    public static final int QUALITY_40 = 40;
    public static final int QUALITY_30 = 30;

    public static final int MAX_512 = 512 * 1024;

    /**
     * DEFAULT_QUALITY_GRADIENT
     */
    public static final int[] DEFAULT_QUALITY_GRADIENT =
            new int[] {QUALITY_80, QUALITY_60, QUALITY_40, QUALITY_30};

    private InputStream srcImg;
    private int srcWidth;
    private int srcHeight;
    private Context mContext;
    private Uri mUri;
    /**
     * Set only by the Context/Uri constructor and read only by getCompressedData.
     */
    private int mTargetSize;
    private int[] mQualityGradient;
    /**
     * JPEG quality for getCompressedImg; only the byte-array constructor sets it, so it is 0
     * otherwise.
     */
    private int myQuality = 0;
    /**
     * Set when reading the bounds throws; both compress methods then return an empty array at
     * once.
     */
    private boolean isMax = false;

    public PetalPayImageUtils(byte[] faceBytes, int quality) {
        srcImg = new ByteArrayInputStream(faceBytes);
        myQuality = quality;
        // Caps values above 90 at 90, so 95 becomes 90; values at or below 90, including those
        // under 40, pass unchanged.
        if (myQuality >= PetalPayImageUtils.QUALITY_40 && myQuality > PetalPayImageUtils.QUALITY_90) {
            myQuality = PetalPayImageUtils.QUALITY_90;
        }
        initSize();
    }

    /**
     * The stream is opened only to read the bounds and is closed in finally, so getCompressedData
     * must reopen it from mUri. If opening fails, only an error is logged: isMax stays false and
     * both sizes stay 0.
     */
    public PetalPayImageUtils(Context context, Uri uri, int maxFileSize, int[] gradient) {
        this.mContext = context;
        this.mUri = uri;
        this.mTargetSize = maxFileSize;
        this.mQualityGradient = gradient;
        try {
            srcImg = mContext.getContentResolver().openInputStream(uri);
            initSize();
        } catch (FileNotFoundException e) {
            LogPetalPay.error(TAG, "open image fail");
        } finally {
            IOUtils.closeQuietly(srcImg);
        }
    }

    /**
     * 初始化图片宽高
     */
    private void initSize() {
        String msg = "";
        try {
            // 初始化图片宽高，设置inSampleSize属性为1，采样率，inSampleSize = 1表示不缩放,inSampleSize值为2
            // ，表示缩放原始图像一半的大小。
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 只去获取宽、高，不加载到内存
            options.inSampleSize = 1;
            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
            // allocating pixels.
            BitmapFactory.decodeStream(srcImg, null, options);

            srcWidth = options.outWidth;
            srcHeight = options.outHeight;
            return;
        } catch (IllegalArgumentException e) {
            msg = "getCompressedImg IllegalArgumentException";
        } catch (OutOfMemoryError e) {
            msg = "getCompressedImg OutOfMemoryError";
        }
        isMax = true;
        LogPetalPay.error(TAG, msg, false);
    }

    /**
     * 按梯度进行质量压缩
     *
     * @return compressed image bytes, empty on failure
     */
    public byte[] getCompressedData() {
        // Requires the Context/Uri constructor, because it uses mContext, mUri, mTargetSize and
        // mQualityGradient, which the byte-array constructor leaves unset.
        LogPetalPay.info(TAG, "getCompressedData by quality gradient");
        if (isMax) {
            LogPetalPay.warn(TAG, "CompressedImg isMax = true", false);
            return new byte[] {};
        }
        String msg = "";
        try {
            // 需要重新打开一次流
            srcImg = mContext.getContentResolver().openInputStream(mUri);

            // 初始化
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = PetalPayComputeUtil.computeSize(srcWidth, srcHeight);
            // 获取bitmap对象
            Bitmap photoBmp = BitmapFactory.decodeStream(srcImg, null, options);
            if (photoBmp == null) {
                LogPetalPay.info(TAG, "decode bitmap is null");
                return new byte[0];
            }
            // 按梯度压缩
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int size;
            // Tries each quality in order. For example, with {80, 60, 40, 30} and a 512 KB target,
            // getting 600 KB at 80 and then 400 KB at 60 returns the quality-60 result.
            for (int i = 0; i < mQualityGradient.length; i++) {
                int quality = mQualityGradient[i];
                // 第一次直接压，否则重置
                if (i != 0) {
                    baos.reset();
                }
                photoBmp.compress(
                        Bitmap.CompressFormat.JPEG,
                        quality, // 图像质量范围0～100
                        baos);
                size = baos.toByteArray().length;

                LogPetalPay.info(TAG, "getCompressedImg quality = " + quality + ", size: " + size);
                // 比目标文件小直接返回，当前质量是最大值
                if (size <= mTargetSize) {
                    return baos.toByteArray();
                }
            }
            // If no quality fits, the last and lowest-quality attempt is returned even though it
            // exceeds the target; an empty gradient yields an empty array.
            return baos.toByteArray();
        } catch (IOException e) {
            LogPetalPay.error(TAG, "compressImg reset error");
            return new byte[0];
        } catch (IllegalArgumentException e) {
            msg = "getCompressedImg IllegalArgumentException";
        } catch (OutOfMemoryError e) {
            msg = "getCompressedImg OutOfMemoryError";
        } finally {
            // Closes the reopened stream on every exit, including the returns inside try.
            IOUtils.closeQuietly(srcImg);
        }
        LogPetalPay.error(TAG, msg, false);
        return new byte[0];
    }

    /**
     * get simpls image - compress by android inSampleSize
     *
     * @return simple image compressed
     */
    public byte[] getCompressedImg() {
        // Requires the byte-array constructor, since it rewinds srcImg and uses myQuality.
        LogPetalPay.info(TAG, "getCompressedImg quality = " + myQuality);
        if (isMax) {
            LogPetalPay.warn(TAG, "CompressedImg isMax = true", false);
            return new byte[] {};
        }
        String msg = "";
        try {
            // Rewinds the ByteArrayInputStream to its start, undoing the read done by initSize.
            srcImg.reset();

            // 初始化
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = PetalPayComputeUtil.computeSize(srcWidth, srcHeight);
            // 获取bitmap对象
            Bitmap photoBmp = BitmapFactory.decodeStream(srcImg, null, options);
            if (photoBmp == null) {
                return new byte[0];
            }

            // 质量压缩
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            photoBmp.compress(Bitmap.CompressFormat.JPEG, myQuality, baos);

            // 质量为40时逐步降低质量，直到小于30K
            int quality = myQuality;
            // Only quality 40 gets the step-down loop; any other quality is compressed once,
            // whatever the resulting size.
            if (myQuality == QUALITY_40) {
                // 30720 equals TARGET_SIZE in PetalPayCompressUtils. For example, output at 40
                // that is over the limit leads to tries at 30, 20 and 10; if 10 is still over, the
                // quality drops to 0 and the loop breaks just after the reset, so an empty array
                // is returned.
                while (baos.toByteArray().length > 30720) {
                    baos.reset();
                    quality -= 10;
                    if (quality < 10) {
                        break;
                    }
                    photoBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }
                LogPetalPay.info(TAG, "getCompressedImg quality = " + quality);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            LogPetalPay.error(TAG, "compImg reset error");
            return new byte[0];
        } catch (IllegalArgumentException e) {
            msg = "getCompressedImg IllegalArgumentException";
        } catch (OutOfMemoryError e) {
            msg = "getCompressedImg OutOfMemoryError";
        }
        LogPetalPay.error(TAG, msg, false);
        return new byte[0];
    }
}
