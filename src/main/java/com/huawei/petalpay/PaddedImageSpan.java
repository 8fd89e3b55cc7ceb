package com.huawei.petalpay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自定义ImageSpan，重写draw()使图标与文字垂直居中对齐，getSize()可追加额外宽度
 */
public final class PaddedImageSpan extends ImageSpan {
    /**
     * Width in pixels added to the span's reported width by getSize; the default 0 keeps
     * ImageSpan's own width.
     */
    public float extraWidth = 0F;

    public PaddedImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start,
                     int end, float leftX, int xStart, int xEnd, int bottomY, @NonNull Paint paint) {
        float xOffset = 0F;
        // The offset is always 0 here, so the icon's left edge sits at leftX.
        drawWithSymmetryOffsetCentered(canvas, text, start, end, leftX, xOffset, xStart, xEnd, bottomY, paint);
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // The cast truncates the sum, so a base width of 40 with extraWidth 2.7 reports 42.
        return (int) (super.getSize(paint, text, start, end, fm) + 0F + extraWidth);
    }

    /**
     * 默认实现，图标底部与 text 的 baseline 对齐，重写改为文字与图标垂直居中对齐
     *
     * @param canvas 画布
     * @param text 文字
     * @param start 绘制开始
     * @param end 绘制结束
     * @param leftX 左侧x
     * @param offset 偏移
     * @param xStart xStart
     * @param xEnd xEnd
     * @param bottomY bottomY
     * @param paint 画笔
     */
    private void drawWithSymmetryOffsetCentered(@NonNull Canvas canvas, CharSequence text, int start,
                                                int end, float leftX, float offset, int xStart, int xEnd, int bottomY,
                                                @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetrics ascent = paint.getFontMetrics();
        // 文字 y 轴上的中分线
        float mid = (ascent.ascent + xEnd + xEnd + ascent.descent) * 0.5F;
        // 图标中线与文字中线对齐
        int drawableBottom = (int) (mid - (drawable.getBounds().bottom + drawable.getBounds().top) / 2);
        // Save and restore keep this translation from affecting anything drawn after the span on
        // the same canvas.
        canvas.save();
        canvas.translate(leftX + offset, drawableBottom);
        drawable.draw(canvas);
        canvas.restore();
    }
}
