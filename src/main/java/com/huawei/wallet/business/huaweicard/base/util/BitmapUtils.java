package com.huawei.wallet.business.huaweicard.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap helpers for the share posters.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * A copy of the bitmap drawn over an opaque background of the given color resource, so that
     * transparent parts do not turn black when the poster is saved or shared as JPEG.
     */
    public static Bitmap addBackground(Context context, int colorRes, Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(context.getColor(colorRes));
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }
}
