/*
 * Builds ride-code QR bitmaps. Text content goes straight to QrCodeUtils.createQrCode. Byte
 * content is encoded with MultiFormatWriter into a BitMatrix, optionally cropped to the bounding
 * box of its set modules, and then painted into an ARGB_8888 bitmap. Set modules become black and
 * every other pixel stays 0, which is transparent. Null is returned when encoding fails.
 */
package com.huawei.wallet.transportationridecode.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.zxing.MultiFormatWriter;
import com.zxing.WriterException;
import com.zxing.common.BitMatrix;

/**
 * RideQrCodeUtil
 */
public class RideQrCodeUtil {
    /**
     * create QR code picture A QR code includes the text contents that you want to transfer.
     *
     * @param content     Information content
     * @param bigImageSize Large map required size
     * @param smallImageSize Small image required size
     * @param isBigImage   isBigImage
     * @return QRCODE
     */
    public static Bitmap createQrBitmap(String content, int bigImageSize, int smallImageSize,boolean isBigImage) {
        return QrCodeUtils.createQrCode(content, bigImageSize, smallImageSize, true);
    }

    public static Bitmap createQrCodeFromBytes(byte[] byteContent, int width, int height, boolean isBigImage) {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(byteContent, width, height);

            if (isBigImage) {
                matrix = cropToEnclosingRectangle(matrix);
            }

            int writeWidth = matrix.getWidth();
            int writeHeight = matrix.getHeight();
            // A new int array is all 0, which in ARGB is fully transparent, so only set modules
            // need writing.
            int[] pixels = new int[writeWidth * writeHeight];
            for (int y = 0; y < writeHeight; y++) {
                for (int x = 0; x < writeWidth; x++) {
                    if (matrix.get(x, y)) {
                        int pos = y * writeWidth + x;
                        if (pos >= 0 && pos < pixels.length) {
                            pixels[pos] = Color.BLACK;
                        }
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(writeWidth, writeHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, writeWidth, 0, 0, writeWidth, writeHeight);
            return bitmap;
        } catch (WriterException e) {
            LogC.warn("RideQrCodeutil", "createQRCode byte fail, WriterException.", false);
        } catch (IllegalArgumentException e) {
            LogC.warn("RideQrCodeutil", "createQRCode byte fail, IllegalArgumentException.", false);
        }
        return null;
    }

    /**
     * getEnclosingRectangle returns {left, top, width, height} of the set modules, and each module
     * is copied shifted by left and top. For example, rect {4,4,21,21} moves module (4,4) to (0,0)
     * in a 21-wide matrix, dropping the quiet-zone border.
     */
    public static BitMatrix cropToEnclosingRectangle(BitMatrix originalMatrix) {
        int[] rect = originalMatrix.getEnclosingRectangle();
        int width = rect[2];
        int height = rect[3];

        BitMatrix croppedMatrix = new BitMatrix(width, width);
        croppedMatrix.clear();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (originalMatrix.get(rect[0] + x, rect[1] + y)) {
                    croppedMatrix.set(x, y);
                }
            }
        }
        return croppedMatrix;
    }
}
