package com.huawei.wallet.commonbase.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.huawei.wallet.commonbase.log.LogC;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes and one-dimensional bar codes (CODE 128, Codabar) as bitmaps, and puts a logo in
 * the middle of a QR code. Empty content, a size below 1 or content the format cannot hold gives
 * null.
 */
public class QrCodeUtils {
    private static final String TAG = "QrCodeUtils";

    /**
     * Part of the QR code's width that addLogo gives the logo when no ratio is passed.
     */
    private static final float DEFAULT_LOGO_RATIO = 0.2f;

    private static final int QR_TEXT_SIZE_PX = 750;

    protected QrCodeUtils() {
    }

    /**
     * The code as a bitmap of the size, dark modules in the colour, the rest white. Without
     * margin the quiet zone around a QR code is left out.
     */
    private static Bitmap encode(String content, BarcodeFormat format, int width, int height, int color, boolean noMargin,
        ErrorCorrectionLevel level) {
        return encode(content, format, width, height, color, noMargin, level, StandardCharsets.UTF_8.name());
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height, int color, boolean noMargin,
        ErrorCorrectionLevel level, String charset) {
        if (content == null || content.isEmpty() || width < 1 || height < 1) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, charset);
        if (format == BarcodeFormat.QR_CODE) {
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
            hints.put(EncodeHintType.MARGIN, noMargin ? 0 : 1);
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            LogC.e(TAG, "encode " + format + " failed: " + e.getClass().getSimpleName(), false);
            return null;
        }
    }

    public static Bitmap createQRCode(String content, int width, int height, int color, boolean noMargin) {
        return encode(content, BarcodeFormat.QR_CODE, width, height, color, noMargin, ErrorCorrectionLevel.M);
    }

    public static Bitmap createQRCode(String content, int width, int height) { return createQRCode(content, width, height, Color.BLACK, false); }
    public static Bitmap createQRCode(String content, int width, int height, boolean noMargin) { return createQRCode(content, width, height, Color.BLACK, noMargin); }

    /**
     * A QR code of binary content, each byte one ISO-8859-1 character.
     */
    public static Bitmap createQRCode(byte[] content, int width, int height, boolean noMargin) {
        return content == null ? null : encode(new String(content, StandardCharsets.ISO_8859_1), BarcodeFormat.QR_CODE, width,
            height, Color.BLACK, noMargin, ErrorCorrectionLevel.M, StandardCharsets.ISO_8859_1.name());
    }

    public static Bitmap createQrCode(String content, int width, int height) { return createQRCode(content, width, height); }
    public static Bitmap createQrCode(String content, int width, int height, boolean noMargin) { return createQRCode(content, width, height, noMargin); }
    /**
     * A QR code of QR_TEXT_SIZE_PX square (the size the pass views draw theirs at) with the message
     * and then the tips written under it, one line each, centred; empty lines are left out.
     */
    public static Bitmap createQrCodeBitmap(String content, String message, String tips) {
        Bitmap qrCode = createQRCode(content, QR_TEXT_SIZE_PX, QR_TEXT_SIZE_PX);
        if (qrCode == null) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(QR_TEXT_SIZE_PX / 20f);
        paint.setTextAlign(Paint.Align.CENTER);
        int lineHeight = (int) (paint.getFontSpacing() + 0.5f);
        String[] lines = {message, tips};
        int count = 0;
        for (String line : lines) {
            count += (line == null || line.isEmpty()) ? 0 : 1;
        }
        Bitmap result = Bitmap.createBitmap(QR_TEXT_SIZE_PX, QR_TEXT_SIZE_PX + count * lineHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qrCode, 0, 0, null);
        float baseline = QR_TEXT_SIZE_PX - paint.ascent();
        for (String line : lines) {
            if (line != null && !line.isEmpty()) {
                canvas.drawText(line, QR_TEXT_SIZE_PX / 2f, baseline, paint);
                baseline += lineHeight;
            }
        }
        return result;
    }

    public static Bitmap createQrCodeBitmap(String content, int width, int height) { return createQRCode(content, width, height); }
    public static Bitmap createQrCodeBitmap(String content, int width, int height, int color) { return createQRCode(content, width, height, color, false); }
    public static Bitmap createQrCodeBitmap(String content, int width, int height, boolean noMargin) { return createQRCode(content, width, height, noMargin); }
    public static Bitmap createQrBitmap(String content, int width, int height) { return createQRCode(content, width, height); }
    public static Bitmap createQrBitmapWithRatio(String content, int width, int height) { return createQRCode(content, width, height, true); }

    /**
     * A QR code with the highest error correction, so that a logo may cover its middle.
     */
    public static Bitmap createQrBitmapWithLogo(String content, int width, int height) {
        return encode(content, BarcodeFormat.QR_CODE, width, height, Color.BLACK, false, ErrorCorrectionLevel.H);
    }

    public static Bitmap createOneDCode(String content, int width, int height, int color) {
        return encode(content, BarcodeFormat.CODE_128, width, height, color, false, ErrorCorrectionLevel.M);
    }

    public static Bitmap createOneDCode(String content, int width, int height) { return createOneDCode(content, width, height, Color.BLACK); }
    public static Bitmap createBarCode(String content, int width, int height) { return createOneDCode(content, width, height); }
    public static Bitmap createBarCodeBitmap(String content, int width, int height) { return createOneDCode(content, width, height); }
    public static Bitmap createBarcodeBitmap(String content, int width, int height) { return createOneDCode(content, width, height); }

    public static Bitmap createCodabarBitmap(String content, int width, int height) {
        return encode(content, BarcodeFormat.CODABAR, width, height, Color.BLACK, false, ErrorCorrectionLevel.M);
    }

    public static Bitmap createCodabarCode(String content, int width, int height) { return createCodabarBitmap(content, width, height); }

    /**
     * A copy of the QR code with the logo drawn in its middle, scaled to ratio of the code's width
     * (the default when ratio is not above 0); with a frame, a white border surrounds the logo.
     * Without a code the result is null; without a logo, the code.
     */
    public static Bitmap addLogo(Bitmap qrCode, Bitmap logo, float ratio, boolean withFrame, boolean recycleLogo) {
        if (qrCode == null || logo == null) {
            return qrCode;
        }
        int size = (int) (qrCode.getWidth() * (ratio > 0 ? ratio : DEFAULT_LOGO_RATIO));
        if (size < 1) {
            return qrCode;
        }
        Bitmap result = qrCode.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int left = (result.getWidth() - size) / 2;
        int top = (result.getHeight() - size) / 2;
        if (withFrame) {
            int frame = Math.max(size / 10, 1);
            Rect border = new Rect(left - frame, top - frame, left + size + frame, top + size + frame);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawRect(border, paint);
        }
        canvas.drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        if (recycleLogo) {
            logo.recycle();
        }
        return result;
    }

    public static Bitmap addLogo(Bitmap qrCode, Bitmap logo, float ratio, boolean withFrame) { return addLogo(qrCode, logo, ratio, withFrame, false); }
    public static Bitmap addLogo(Bitmap qrCode, Bitmap logo) { return addLogo(qrCode, logo, DEFAULT_LOGO_RATIO, false, false); }
    public static Bitmap addLogoToQrCode(Bitmap qrCode, Bitmap logo) { return addLogo(qrCode, logo); }
}
