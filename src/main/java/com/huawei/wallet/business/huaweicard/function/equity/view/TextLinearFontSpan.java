/*
 * Draws a text range with a linear gradient shader instead of a flat color. createSpannable
 * attaches the span to a whole string. getSize measures the range and keeps its width in
 * textWidth. draw then builds a vertical or horizontal LinearGradient from gradientColors and
 * gradientPositions, sets it on the paint and draws the text.
 */
package com.huawei.wallet.business.huaweicard.function.equity.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import org.jetbrains.annotations.NotNull;

/**
 * 文字线性渐变效果类
 *
 */
public class TextLinearFontSpan extends ReplacementSpan {
    /**
     * 垂直渐变
     */
    public static final int GRADIENT_VERTICAL = 0;

    /**
     * 水平渐变
     */
    public static final int GRADIENT_HORIZONTAL = 1;

    /**
     * Colors and positions are paired by index, with four of each by default.
     */
    public int[] gradientColors = new int[] { 0xFFFFFFFF, 0xFFC0CFE7, 0xFFC7D3E6, 0xFFFFFFFF, };

    public float[] gradientPositions = new float[] { 0.3f, 0.5f, 0.75f, 0.9f, };

    /**
     * Defaults to 0, which is GRADIENT_VERTICAL; any value other than 0 selects the horizontal
     * branch in draw.
     */
    public int gradientDirection;

    /**
     * Written by getSize and read by draw, which Android's text layout calls after getSize, to set
     * the length of the horizontal gradient.
     */
    public int textWidth;

    /**
     * 创建含有 ReplacementSpan 的文本内容字符串
     *
     * @param text 文本内容
     * @return SpannableString 含有 ReplacementSpan 的文本内容
     */
    public SpannableString createSpannable(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(this, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 设置渐变的方法
     *
     * @param gradientColors 渐变颜色
     * @param gradientPositions 渐变位置
     */
    public void setGradient(int[] gradientColors, float[] gradientPositions) {
        // The arrays are cloned, so later edits by the caller do not change the span.
        this.gradientColors = ((gradientColors == null) ? null : gradientColors.clone());
        this.gradientPositions = ((gradientPositions == null) ? null : gradientPositions.clone());
    }

    /**
     * 渐变方向
     *
     * @param newDirection 渐变方向，如 GRADIENT_VERTICAL/GRADIENT_HORIZONTAL
     */
    public void setDirection(int newDirection) {
        gradientDirection = newDirection;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        textWidth = Math.round(paint.measureText(text, start, end));
        Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
        // Copying the paint's metrics keeps the line height the same as for unspanned text.
        if (fontMetricsInt != null) {
            fontMetricsInt.top = paintMetrics.top;
            fontMetricsInt.ascent = paintMetrics.ascent;
            fontMetricsInt.descent = paintMetrics.descent;
            fontMetricsInt.bottom = paintMetrics.bottom;
        }
        return textWidth;
    }

    @Override
    public void draw(@NotNull Canvas canvas, CharSequence text, int start, int end, float left, int top, int baseline, int bottom, @NotNull Paint paint) {
        Shader shader = null;
        if (gradientDirection == GRADIENT_VERTICAL) {
            shader = new LinearGradient(0, 0, 0, (paint.descent()) - (paint.ascent()), gradientColors, gradientPositions, Shader.TileMode.REPEAT);
        } else {
            // Runs from x = textWidth to 0, so the first color sits at the right end of the text.
            shader = new LinearGradient(textWidth, 0, 0, 0, gradientColors, gradientPositions, Shader.TileMode.REPEAT);
        }
        paint.setShader(shader);
        canvas.drawText(text, start, end, left, baseline, paint);
    }
}
