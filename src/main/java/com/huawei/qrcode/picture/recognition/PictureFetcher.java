package com.huawei.qrcode.picture.recognition;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.qrcode.util.LogX;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a code from a picture the user chose: off the main thread, scaled to at most 1024 pixels
 * a side; the text (null when none is found) comes back on the main thread.
 */
public class PictureFetcher {
    private static final int MAX_SIDE = 1024;

    private final Activity activity;

    /** Gets the text of the code found in the picture, or null. */
    public interface OnQRCodeCallback {
        void onQRCodeResult(String result);
    }

    public PictureFetcher(Activity activity) {
        this.activity = activity;
    }

    public void recognitionQrcodePicture(final Uri uri, final OnQRCodeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(uri);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onQRCodeResult(text);
                    }
                });
            }
        }, "PictureFetcher").start();
    }

    private String decode(Uri uri) {
        Bitmap bitmap = loadBitmap(uri);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            LogX.i("PictureFetcher: no code in the picture.", false);
            return null;
        }
    }

    private Bitmap loadBitmap(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!readBitmap(uri, options)) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, decodeOptions);
        } catch (IOException | SecurityException e) {
            LogX.i("PictureFetcher: picture not readable.", false);
            return null;
        }
    }

    private boolean readBitmap(Uri uri, BitmapFactory.Options options) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException | SecurityException e) {
            LogX.i("PictureFetcher: picture not readable.", false);
            return false;
        }
    }
}
