/*
 * Justifies the String text of a text view by drawing each line itself. onDraw takes the line
 * breaks and baselines from the view's Layout and passes each line to drawAlignedLine. That method
 * places the characters one at a time with equal extra gaps so the line spans the measured width
 * minus padding. The default drawing is used instead when the text is not a plain String, when
 * supportLanguages is set and lacks the locale language, or for the "ug" and "bo" languages.
 * Attributes are read once in the constructor, and the paint used is the view's own paint, set to
 * alignTextColor.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.wallet.customview.R;

import java.util.Locale;

public class AlignTextView extends AppCompatTextView {
    public static final String ITEM_TYPE_ONE = "1";

    public static final String ITEM_TYPE_TWO = "2";

    public static final String DEFAULT_TEXT_COLOR = "#ffffff";

    public TextPaint textPaint = new TextPaint();

    /**
     * When true and the layout has exactly one line, that line is justified even if itemType is
     * not "1". With more lines, this flag changes nothing.
     */
    public boolean alignOnlyOneLine;

    /**
     * "1" also justifies the last line. Any other value, including the default "2" set when the
     * attribute is empty, draws the last line plainly from the left padding.
     */
    public String itemType = "";

    /**
     * Matched with String.contains, so a value such as "zh,en" accepts the "en" language. A null
     * or empty value lets every language except "ug" and "bo" be justified.
     */
    public String supportLanguages;

    public int alignTextColor;

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AlignTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(context, attributeSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CharSequence text = getText();
        if (!(text instanceof String)) {
            super.onDraw(canvas);
            return;
        }
        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(this.supportLanguages) && !this.supportLanguages.contains(language)) {
            super.onDraw(canvas);
        } else if ("ug".equals(language) || "bo".equals(language)) {
            super.onDraw(canvas);
        } else {
            // In this branch super.onDraw is not called, so the loop below is the only thing that
            // draws the text.
            String str = (String) text;
            Layout layout = getLayout();
            if (layout != null) {
                for (int i = 0; i < layout.getLineCount(); i++) {
                    // Layout baselines are measured from the top of the layout, so the top padding
                    // is added to place them in view coordinates.
                    int lineBaseline = layout.getLineBaseline(i) + getPaddingTop();
                    int lineStart = layout.getLineStart(i);
                    int lineEnd = layout.getLineEnd(i);
                    if (!this.alignOnlyOneLine || layout.getLineCount() != 1) {
                        if (i != layout.getLineCount() - 1) {
                            drawAlignedLine(canvas, str.substring(lineStart, lineEnd), lineBaseline, Layout.getDesiredWidth(str, lineStart, lineEnd, this.textPaint));
                        } else if (TextUtils.equals(ITEM_TYPE_ONE, this.itemType)) {
                            drawAlignedLine(canvas, str.substring(lineStart, lineEnd), lineBaseline, Layout.getDesiredWidth(str, lineStart, lineEnd, this.textPaint));
                        } else {
                            // The last line is drawn from its start to the end of the string, at
                            // the left padding with no extra spacing.
                            canvas.drawText(str.substring(lineStart), (float) getPaddingLeft(), (float) lineBaseline, this.textPaint);
                        }
                    } else {
                        drawAlignedLine(canvas, str.substring(lineStart, lineEnd), lineBaseline, Layout.getDesiredWidth(str, lineStart, lineEnd, this.textPaint));
                    }
                }
            }
        }
    }

    /**
     * Draws the line character by character, spreading the free width evenly between the characters.
     */
    public final void drawAlignedLine(Canvas canvas, String str, float baseline, float lineWidth) {
        if (str.length() < 1) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        float x = (float) paddingLeft;
        // Example: measured width 300, padding 10 and 10, lineWidth 200 and 5 characters give 4
        // gaps, so spacing = (300 - 200 - 20) / 4 = 20 px added after each character.
        boolean endsWithNewLine = '\n' == str.charAt(str.length() - 1);
        int gapCount = str.length() - 1;
        if (!endsWithNewLine && gapCount != 0) {
            float spacing = (getMeasuredWidth() - lineWidth - paddingLeft - getPaddingRight()) / gapCount;
            for (int i = 0; i < str.length(); i++) {
                String character = String.valueOf(str.charAt(i));
                float desiredWidth = Layout.getDesiredWidth(character, this.textPaint);
                canvas.drawText(character, x, baseline, this.textPaint);
                x += desiredWidth + spacing;
            }
            return;
        }
        // A line ending in a newline, or a single character, has no gaps to spread, so it is drawn
        // as is.
        canvas.drawText(str, x, baseline, this.textPaint);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        // The TypedArray is recycled only after all four values have been read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.AlignTextView);
        this.alignOnlyOneLine = obtainStyledAttributes.getBoolean(R.styleable.AlignTextView_alignOnlyOneLine, false);
        this.itemType = obtainStyledAttributes.getString(R.styleable.AlignTextView_itemType);
        if (TextUtils.isEmpty(this.itemType)) {
            this.itemType = ITEM_TYPE_TWO;
        }
        this.supportLanguages = obtainStyledAttributes.getString(R.styleable.AlignTextView_supportLanague);
        // Without the attribute, the text color defaults to opaque white.
        this.alignTextColor = obtainStyledAttributes.getColor(R.styleable.AlignTextView_alignTextColor, Color.parseColor(DEFAULT_TEXT_COLOR));
        obtainStyledAttributes.recycle();
        // textPaint now points to the view's own paint, so this color also changes the paint used
        // by super.onDraw in the fallback branches.
        this.textPaint = getPaint();
        TextPaint textPaint = this.textPaint;
        int color = this.alignTextColor;
        textPaint.setColor(color);
    }
}
