/*
 * Shrinks a TextView's text size one pixel at a time on each draw until the text fits its padded
 * box, and can grant extra lines once the floor size is reached. The constructor reads the
 * extra-lines count and records the starting size and line limit. onDraw runs fitText, which
 * derives a line budget from the view height at the minimum font size, then loops on isNeedScale;
 * isNeedScale both decides whether to shrink and, at the floor, raises the line limit.
 * onTextChanged restores the starting size and line limit, so each new text is fitted from
 * scratch.
 */
package com.huawei.wallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;

public class AutoFitTextView extends TextView {
    /**
     * Floor size, given in sp here; initAttributes converts it to pixels in place before any
     * fitting runs.
     */
    private int minTextSize = 10;

    /**
     * Extra lines added to the limit when text still overflows at the floor size; 0 means none are
     * added.
     */
    private int moreLines = 0;

    private float originalTextSize;

    private float currentTextSize;

    private int originalMaxLines;

    /**
     * Set when this view has itself changed the line limit; while set, fitText does nothing until
     * onTextChanged clears it.
     */
    private boolean isMaxLinesSet = false;

    private Context context;

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.hcoin_fragment);
        initAttributes(a);
    }

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rounds to the nearest pixel: with scaledDensity 2.0, 10 sp gives 10 * 2 + 0.5 = 20.5,
     * truncated to 20.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public int getFontHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full glyph height, rounded up so that
        // whole lines are never overcounted.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    private void initAttributes(TypedArray a) {
        minTextSize = sp2px(context, minTextSize);
        originalTextSize = getTextSize();
        currentTextSize = originalTextSize;
        originalMaxLines = getMaxLines();
        try {
            // A missing or non-numeric value throws, leaving moreLines at 0; the finally block
            // recycles the array either way.
            String tempMoreLines = a.getString(0);
            moreLines = Integer.parseInt(tempMoreLines);
        } catch (Exception e) {
            LogC.e("AutoFitTextView", "moreLines is not a number,Ignored it", false);
        } finally {
            a.recycle();
        }
    }

    private void fitText(String text, int textWidth) {
        if (isMaxLinesSet) {
            return;
        }

        if ((text == null) || (textWidth <= 0)) {
            return;
        }

        Paint paint = new Paint();
        paint.set(getPaint());
        // The loop compares the text's single-line width against the padded width times the
        // allowed line count.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int currentTextWidth = measureTextBounds(paint, text).width();
        // This is the current line count, not a pixel height; isNeedScale compares it with the
        // line budget.
        int currentTextHeight = getLineCount();
        // Line budget at the smallest font: with 120 px of padded height and a 30 px font height,
        // maxLines is 4.
        int maxLines = availableHeight / getFontHeight(minTextSize);
        int settingsMaxLines = originalMaxLines;

        // A limit of 0 or less, or Integer.MAX_VALUE, means no usable limit was set, so the
        // height-derived budget becomes both the limit and the width multiplier.
        if (originalMaxLines <= 0 || originalMaxLines == Integer.MAX_VALUE) {
            setMaxLines(maxLines);
            isMaxLinesSet = true;
            settingsMaxLines = maxLines;
        } else if (originalMaxLines > maxLines) {
            LogC.i("AutoFitTextView", text + ": settingsMaxLines exceed limit line number", false);
        }

        do {
            if (isNeedScale(currentTextWidth, availableWidth, settingsMaxLines, currentTextHeight, maxLines)) {
                currentTextSize--;
                paint.setTextSize(currentTextSize);
                currentTextWidth = measureTextBounds(paint, text).width();
            } else {
                break;
            }
            // After each shrink, one sp's worth of pixels is added to the measured width before
            // the next check.
            currentTextWidth += sp2px(context, 1);
        } while (true);
        // setTextSize triggers a new layout and draw, which calls fitText again; currentTextSize
        // carries over, so shrinking resumes from where it stopped.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
    }

    private Rect measureTextBounds(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Without this reset, a shorter new text would keep the shrunken size from the previous
        // text.
        currentTextSize = originalTextSize;
        if (isMaxLinesSet) {
            isMaxLinesSet = false;
            setMaxLines(originalMaxLines);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitText(getText().toString(), getWidth());
    }

    /**
     * Returns whether the text overflows and can still shrink; when it overflows
     * at the minimum size, extra lines are granted if configured.
     */
    public boolean isNeedScale(int currentTextWidth, int availableWidth, int size, int currentTextHeight,
                               int availableLines) {
        // Overflow check, for example width 500 against available 200 with 2 lines: 500 > 400, so
        // the text shrinks while currentTextSize is above the floor.
        if (currentTextWidth > (availableWidth * size) ||
                currentTextHeight > availableLines) {
            if (currentTextSize > minTextSize) {
                return true;
            } else {
                if (moreLines > 0) {
                    setMaxLines(size + moreLines);
                    isMaxLinesSet = true;
                }
            }
        }
        return false;
    }
}
