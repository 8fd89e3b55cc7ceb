package com.huawei.wallet.customview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.oversea.apply.bankcard.util.BlurUtil;

/**
 * Stack blur of a whole bitmap; the result is an eighth of the source size.
 */
public final class BlurBitmapUtil {
    private static final int DEFAULT_RADIUS = 15;

    private Context context;

    private int scale;

    private int radius;

    private String color;

    private BlurBitmapUtil() {
    }

    public BlurBitmapUtil(Context context, int scale) {
        this(context, scale, DEFAULT_RADIUS);
    }

    /**
     * scale shrinks the captured view before blurring (3 draws it at a third of its size).
     */
    public BlurBitmapUtil(Context context, int scale, int radius) {
        this.context = context;
        this.scale = Math.max(1, scale);
        this.radius = radius;
    }

    /**
     * A "#AARRGGBB" tint drawn over the blurred image.
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Draws sourceView, blurs the picture and shows it, tinted when a colour is set, as the
     * background of blurView. Nothing happens before sourceView has been laid out.
     */
    public void setViewBlur(View sourceView, View blurView) {
        if (sourceView == null || blurView == null || sourceView.getWidth() <= 0 || sourceView.getHeight() <= 0) {
            return;
        }
        Bitmap capture = Bitmap.createBitmap(Math.max(1, sourceView.getWidth() / scale),
                Math.max(1, sourceView.getHeight() / scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(capture);
        canvas.scale(1.0f / scale, 1.0f / scale);
        sourceView.draw(canvas);
        Bitmap blurred = stackBlur(capture, radius);
        if (blurred == null) {
            return;
        }
        if (!TextUtils.isEmpty(color) && UiUtil.isValidColorString(color)) {
            blurred = blurred.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(blurred).drawColor(Color.parseColor(color));
        }
        blurView.setBackground(new BitmapDrawable(context.getResources(), blurred));
    }

    public static Bitmap stackBlur(Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1 || bitmap.getWidth() < 8 || bitmap.getHeight() < 8) {
            return bitmap;
        }
        return BlurUtil.blurWithRadius(bitmap, radius);
    }

    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        return stackBlur(bitmap, radius);
    }
}
