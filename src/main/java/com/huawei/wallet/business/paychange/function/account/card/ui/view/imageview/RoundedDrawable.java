package com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap clipped to a rounded rectangle or an oval, with an optional border, placed in
 * its bounds by the scale type RoundedImageView hands on.
 */
public class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final BitmapShader shader;

    private final Matrix shaderMatrix = new Matrix();

    private final RectF bitmapRect;

    private final RectF drawRect = new RectF();

    private final RectF borderRect = new RectF();

    private float cornerRadius;

    private float borderWidth;

    private ColorStateList borderColors = ColorStateList.valueOf(-16777216);

    private boolean oval;

    private ScaleType scaleType = ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColors.getDefaultColor());
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /**
     * Layers of a LayerDrawable are wrapped one by one; a drawable that cannot be drawn to a bitmap
     * is handed back unchanged.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                layers.setDrawable(i, fromDrawable(layers.getDrawable(i)));
            }
            return layers;
        }
        Bitmap bm = toBitmap(drawable);
        return bm == null ? drawable : new RoundedDrawable(bm);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        try {
            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bm;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    public RoundedDrawable setScaleType(ScaleType type) {
        scaleType = type == null ? ScaleType.FIT_CENTER : type;
        updateShaderMatrix();
        return this;
    }

    public RoundedDrawable setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        updateShaderMatrix();
        return this;
    }

    public RoundedDrawable setBorderColor(ColorStateList colors) {
        borderColors = colors == null ? ColorStateList.valueOf(0) : colors;
        borderPaint.setColor(borderColors.getColorForState(getState(), borderColors.getDefaultColor()));
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setOval(boolean isOval) {
        oval = isOval;
        invalidateSelf();
        return this;
    }

    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShaderMatrix();
    }

    @Override
    public boolean isStateful() {
        return borderColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = borderColors.getColorForState(state, 0);
        if (borderPaint.getColor() != color) {
            borderPaint.setColor(color);
            return true;
        }
        return super.onStateChange(state);
    }

    private void updateShaderMatrix() {
        RectF bounds = new RectF(getBounds());
        float half = borderWidth / 2;
        borderRect.set(bounds);
        shaderMatrix.reset();
        switch (scaleType) {
            case CENTER:
                drawRect.set(bounds);
                shaderMatrix.setTranslate((int) ((bounds.width() - bitmapRect.width()) * 0.5f + 0.5f),
                    (int) ((bounds.height() - bitmapRect.height()) * 0.5f + 0.5f));
                break;
            case CENTER_CROP:
                drawRect.set(bounds);
                float scale = Math.max(bounds.width() / bitmapRect.width(), bounds.height() / bitmapRect.height());
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate((bounds.width() - bitmapRect.width() * scale) * 0.5f + bounds.left,
                    (bounds.height() - bitmapRect.height() * scale) * 0.5f + bounds.top);
                break;
            case FIT_XY:
                drawRect.set(bounds);
                shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.FILL);
                break;
            default:
                Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                    : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                if (scaleType == ScaleType.CENTER_INSIDE && bitmapRect.width() <= bounds.width()
                    && bitmapRect.height() <= bounds.height()) {
                    shaderMatrix.setTranslate((bounds.width() - bitmapRect.width()) * 0.5f + bounds.left,
                        (bounds.height() - bitmapRect.height()) * 0.5f + bounds.top);
                    shaderMatrix.mapRect(drawRect, bitmapRect);
                    borderRect.set(drawRect);
                    break;
                }
                shaderMatrix.setRectToRect(bitmapRect, bounds, fit);
                shaderMatrix.mapRect(drawRect, bitmapRect);
                borderRect.set(drawRect);
                break;
        }
        borderRect.inset(half, half);
        shader.setLocalMatrix(shaderMatrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            canvas.drawOval(drawRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
