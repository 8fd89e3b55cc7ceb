/*
 * Stretches a bitmap over the whole canvas and then fills the canvas with a diagonal linear
 * gradient, drawing both with one shared Paint, so the alpha and color filter set here apply to
 * both. It reports itself as translucent, so views beneath it are not assumed hidden.
 */
package com.huawei.wallet.customview.cardpackage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * define gradient drawable
 *
 */
public class CardGradientDrawable extends Drawable {
    public Bitmap bitmap;

    public int[] colors;

    public float[] positions;

    public Paint paint;

    public Matrix matrix;

    /**
     * colors and positions go to LinearGradient unchanged: positions may be null for even spacing,
     * and otherwise must match colors in length.
     */
    public CardGradientDrawable(Bitmap bitmap, int[] colors, float[] positions) {
        this.bitmap = bitmap;
        this.colors = colors;
        this.positions = positions;
        this.paint = new Paint();
        this.matrix = new Matrix();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Rebuilt on every draw, so the gradient always runs from the canvas's top-left to its
        // bottom-right corner.
        Shader shader = new LinearGradient(0, 0, canvas.getWidth(), canvas.getHeight(), colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Per-axis scale that fills the canvas without keeping the aspect ratio: a 100x50 bitmap
        // on a 300x200 canvas is scaled by 3.0 and 4.0.
        matrix.setScale(canvas.getWidth() / (float) bitmap.getWidth(), canvas.getHeight() / (float) bitmap.getHeight());
        canvas.drawBitmap(bitmap, matrix, paint);
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRect(rectF, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
