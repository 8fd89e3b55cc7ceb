/*
 * Renders text as Android bitmaps through ZXing. It draws either a Code 128 barcode in a colour
 * the caller picks, or a QR code in opaque black on white that can be trimmed to its dark area.
 * Each renderer builds the same hints (UTF-8, error correction M, zero margin) and asks
 * MultiFormatWriter for a BitMatrix of the requested size. It then copies that matrix row by row
 * into an ARGB int array and hands the array to Bitmap.setPixels. Encoder errors become a null
 * return, so callers must check for null.
 */
package com.huawei.wallet.commonbase.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

public class ThirdPhoneQrCodeUtils {
    public static final String TAG = "ThirdPhoneQrCodeUtils";

    /**
     * Dark cells get qrcode_Color. Light cells keep the array's default 0, which in ARGB_8888 is
     * fully transparent, so the bars show over whatever is drawn behind the bitmap.
     */
    public static Bitmap createOneDCode(String qrcodeInfo, int bitmapWidth, int bitmapHeight, int qrcode_Color) {
        Map<EncodeHintType, Object> paseMap = new HashMap<>();
        paseMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        paseMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        paseMap.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(qrcodeInfo, BarcodeFormat.CODE_128, bitmapWidth, bitmapHeight, paseMap);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // The buffer is row-major: cell (x, y) goes to y * width + x. For example, column 5 of
            // row 2 in a 200-wide matrix is index 405, which matches the stride of width passed to
            // setPixels.
            int[] pixel = new int[(width * height)];
            LogC.info(TAG, "createOneDCode loop start " + height + " x " + width, false);
            for (int outerInd = 0; outerInd < height; outerInd++) {
                for (int innerInd = 0; innerInd < width; innerInd++) {
                    if (matrix.get(innerInd, outerInd)) {
                        pixel[(outerInd * width) + innerInd] = qrcode_Color;
                    }
                }
            }
            LogC.info(TAG, "createOneDCode loop end", false);
            Bitmap scaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            scaleBitmap.setPixels(pixel, 0, width, 0, 0, width, height);
            return scaleBitmap;
        } catch (WriterException e) {
            LogC.error("QrCodeUtils", "createQRCode fail, WriterException.", false);
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * With cut true the bitmap takes the trimmed matrix's size, so it can be smaller than
     * bitmapWidth x bitmapHeight.
     */
    public static Bitmap createQRCode(String qrcodeInfo, int bitmapWidth, int bitmapHeight, boolean cut) {
        Map<EncodeHintType, Object> paseMap = new HashMap<>();
        paseMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        paseMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        paseMap.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(qrcodeInfo, BarcodeFormat.QR_CODE, bitmapWidth, bitmapHeight, paseMap);
            // Trimming happens before width and height are read, so the pixel buffer and the
            // bitmap both follow the trimmed size.
            if (cut) {
                matrix = cutBitMatrix(matrix);
            }
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixel = new int[(width * height)];
            int mLength = pixel.length;
            LogC.info(TAG, "createQRCode loop start " + height + " x " + width, false);
            for (int outerInd = 0; outerInd < height; outerInd++) {
                for (int innerInd = 0; innerInd < width; innerInd++) {
                    int pos = (outerInd * width) + innerInd;
                    if (matrix.get(innerInd, outerInd)) {
                        if (pos >= 0 && pos < mLength) {
                            // -16777216 is 0xFF000000, opaque black, and the -1 below is
                            // 0xFFFFFFFF, opaque white. Unlike createOneDCode, every pixel here is
                            // opaque.
                            pixel[pos] = -16777216;
                        }
                    } else {
                        pixel[pos] = -1;
                    }
                }
            }
            LogC.info(TAG, "createQRCode loop end", false);
            Bitmap scaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            scaleBitmap.setPixels(pixel, 0, width, 0, 0, width, height);
            return scaleBitmap;
        } catch (WriterException e) {
            LogC.error("QrCodeUtils", "createQRCode fail, WriterException.", false);
        } catch (IllegalArgumentException e) {
            LogC.error("QrCodeUtils", "createQRCode fail, IllegalArgumentException.", false);
        }
        return null;
    }

    /**
     * Draws the same black-on-white QR bitmap as createQRCode with cut false, but without loop
     * logging and without logging on bad input.
     */
    public static Bitmap createQRCodeTheme(String qrcodeInfo, int bitmapWidth, int bitmapHeight) {
        Map<EncodeHintType, Object> paseMap = new HashMap<>();
        paseMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        paseMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        paseMap.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(qrcodeInfo, BarcodeFormat.QR_CODE, bitmapWidth, bitmapHeight, paseMap);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixel = new int[(width * height)];
            int mLength = pixel.length;
            for (int outerInd = 0; outerInd < height; outerInd++) {
                for (int innerInd = 0; innerInd < width; innerInd++) {
                    if (matrix.get(innerInd, outerInd)) {
                        int pos = (outerInd * width) + innerInd;
                        if (pos >= 0 && pos < mLength) {
                            pixel[pos] = -16777216;
                        }
                    } else {
                        int pos2 = (outerInd * width) + innerInd;
                        if (pos2 >= 0 && pos2 < mLength) {
                            pixel[pos2] = -1;
                        }
                    }
                }
            }
            Bitmap scaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            scaleBitmap.setPixels(pixel, 0, width, 0, 0, width, height);
            return scaleBitmap;
        } catch (WriterException e) {
            LogC.error("QrCodeUtils", "createQRCodeTheme fail, WriterException.", false);
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Copies the smallest rectangle holding every set bit into a new matrix whose origin is that
     * rectangle's corner. Example: if a 300 x 300 matrix has dark cells spanning x 20..279 and y
     * 20..279, the rectangle is {20, 20, 260, 260} and the result is 260 x 260, with source (20,
     * 20) at (0, 0).
     */
    public static BitMatrix cutBitMatrix(BitMatrix bitMatrix) {
        // The array holds left, top, width, height in that order.
        int[] enclosingRectangle = bitMatrix.getEnclosingRectangle();
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int qrCodeWidth = enclosingRectangle[2];
        int qrCodeHeight = enclosingRectangle[3];
        BitMatrix cutBitMatrix = new BitMatrix(qrCodeWidth, qrCodeHeight);
        cutBitMatrix.clear();
        for (int xAxis = 0; xAxis < qrCodeWidth; xAxis++) {
            for (int yAxis = 0; yAxis < qrCodeHeight; yAxis++) {
                if (bitMatrix.get(left + xAxis, top + yAxis)) {
                    cutBitMatrix.set(xAxis, yAxis);
                }
            }
        }
        return cutBitMatrix;
    }
}
