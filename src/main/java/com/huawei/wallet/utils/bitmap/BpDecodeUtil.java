package com.huawei.wallet.utils.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Decodes bitmaps from resources and files without failing on missing input or lack of memory
 * (null then). A requested size makes the decoder sample the image down to about that size.
 */
public final class BpDecodeUtil {
    private static final String TAG = "BpDecodeUtil";

    private BpDecodeUtil() {
    }

    public static Bitmap decodeResource(Resources resources, int resId) {
        if (resources == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(resources, resId);
        } catch (OutOfMemoryError | RuntimeException e) {
            LogC.e(TAG, "decodeResource failed: " + e.getClass().getSimpleName(), false);
            return null;
        }
    }

    public static Bitmap getBitmapFromResource(Resources resources, int resId) { return decodeResource(resources, resId); }

    /**
     * The largest power of two that keeps the image at least the requested size.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }

    public static Bitmap decodeResourceWithSize(Resources resources, int resId, int width, int height) {
        if (resources == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(resources, resId, options);
        } catch (OutOfMemoryError | RuntimeException e) {
            LogC.e(TAG, "decodeResourceWithSize failed: " + e.getClass().getSimpleName(), false);
            return null;
        }
    }

    public static Bitmap decodeFile(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError | RuntimeException e) {
            LogC.e(TAG, "decodeFile failed: " + e.getClass().getSimpleName(), false);
            return null;
        }
    }

    public static Bitmap decodeBitmap(String path, int width, int height) { return decodeFile(path, width, height); }
}
