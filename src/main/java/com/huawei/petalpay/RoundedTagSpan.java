/*
 * Draws a string as a filled, rounded tag inline in text, replacing the spanned characters. The
 * tag width is measured once in the constructor. draw centres the rectangle on the line's font box
 * and the text inside the rectangle, and getSize reports that same width to the layout.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RoundedTagSpan extends ReplacementSpan {
    public final Context context;

    public final String text;

    public final int textSize;

    public final float height;

    public final float width;

    /**
     * Colors and radius are public and default to 0, meaning a transparent color and square
     * corners, until a caller sets them before drawing.
     */
    public int backgroundColor;

    public int textColor;

    public float cornerRadius;

    public RoundedTagSpan(Context context, String str, int size, int tagHeight) {
        this.context = context;
        this.text = str;
        this.textSize = size;
        this.height = tagHeight;
        // height is assigned before this call because measureText reads it.
        this.width = measureText(str);
    }

    public final float measureText(String str) {
        // A single character gets a tag as wide as it is high. Longer text gets its bounds width
        // plus 4dp of padding on each side, for example 30 px plus 2 × 12 px = 54 px when 4dp
        // converts to 12 px.
        if (str.length() == 1) {
            return this.height;
        }
        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(this.textSize);
        paint.getTextBounds(str, 0, str.length(), rect);
        return ViewUtil2.cdpToPx(this.context, 4.0f) * 2 + rect.width();
    }

    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(this.backgroundColor);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float left = x + 0.0f;
        // With ascent -40, descent 10 and height 36, rectTop is y + (50 - 36) / 2 - 40 = y - 33.
        float rectTop = (((((fontMetricsInt.descent - fontMetricsInt.ascent) - this.height) / 2.0f) + fontMetricsInt.ascent) + y) - 0.0f;
        canvas.drawRoundRect(new RectF(left, rectTop, this.width + left, this.height + rectTop), this.cornerRadius, this.cornerRadius, backgroundPaint);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(this.textColor);
        textPaint.setTextSize(this.textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt textMetrics = textPaint.getFontMetricsInt();
        canvas.drawText(this.text, x + (this.width / 2.0f) + 0.0f, rectTop + (((this.height - (textMetrics.bottom - textMetrics.top)) / 2.0f) - textMetrics.top), textPaint);
    }

    @Override
    public final int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        return (int) (0.0f + this.width + 0.0f);
    }
}
