/*
 * Draws a TextView's text one character at a time at computed x positions, spreading the
 * characters across a chosen width. setxPaddingCumtomize captures the paint, color, baseline and
 * text, derives the gap between characters and fills charOffsets through computeCharOffsets. Once
 * customized is set, onDraw uses those offsets instead of normal TextView drawing.
 */
package com.huawei.wallet.ui.withhold;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomizeTextView extends TextView {
    public String text = null;
    public int[] charOffsets = null;
    public boolean customized = false;
    public TextPaint textPaint = null;
    public float baseline;
    public float xPadding;

    public CustomizeTextView(Context context) {
        super(context);
    }

    public CustomizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void computeCharOffsets(String text) {
        this.text = text;
        int length = text.length();
        this.charOffsets = new int[length];
        float textSize = getTextSize();
        int totalPadding = 0;
        for (int i = 0; i < length; i++) {
            // Each offset advances by textSize plus xPadding and is truncated to int at every
            // step; for example, textSize 40 and xPadding 10 give 0, 50, 100.
            this.charOffsets[i] = totalPadding;
            totalPadding = (int) (((float) totalPadding) + (this.xPadding + textSize));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Falls back to normal drawing when the text is empty or customization has not run. If
        // customization has run but the paint or the offsets are missing, nothing is drawn.
        if (TextUtils.isEmpty(this.text) || !this.customized) {
            super.onDraw(canvas);
        } else if (!(this.textPaint == null || this.charOffsets == null)) {
            for (int i = 0; i < this.text.length(); i++) {
                canvas.drawText(String.valueOf(this.text.charAt(i)), (float) this.charOffsets[i], this.baseline, this.textPaint);
            }
        }
    }

    public float getxPadding() {
        return this.xPadding;
    }

    // Spreads the characters evenly so the text fills the given width.
    public void setxPaddingCumtomize(float width, int color) {
        this.textPaint = getPaint();
        this.textPaint.setColor(color);
        // Using the text size as the baseline puts each glyph's baseline one text size below the
        // top of the view.
        this.baseline = getTextSize();
        this.text = getText().toString();
        int length = this.text.length();
        // The gap is the width left over after the characters, divided by the spaces between them.
        // For width 200 and 4 characters at size 40, the gap is 40 / 3 ≈ 13.33, which gives
        // offsets 0, 53, 106 and 159.
        this.xPadding = (width - (((float) length) * getTextSize())) / ((float) (length - 1));
        computeCharOffsets(this.text);
        this.customized = true;
    }
}
