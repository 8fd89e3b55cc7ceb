/*
 * A text view that, each time text is set, restores the first recorded font size and then shrinks
 * it 1px at a time until the text fits on one line at the current width or the 9dp floor is
 * reached. Line counts come from a StaticLayout built with the view's own text settings.
 */
package com.huawei.wallet.business.huaweicard.function.detail.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Single line display auto-adjust font size textview
 *
 */
public class OneLineTextView extends HwTextView {

    /**
     * Floor in dp; initMinTextSize converts it to pixels for the current density.
     */
    public static final int MIN_TEXT_SIZE_DP = 9;

    /**
     * First text size seen in setText, in px; 0 means it has not been recorded yet.
     */
    public float originalTextSize;

    public int minTextSize;

    public OneLineTextView(Context context) {
        super(context);
        initMinTextSize();
    }

    public OneLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMinTextSize();
    }

    public OneLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMinTextSize();
    }

    /**
     * Mirrors the view's alignment, spacing, padding, break and hyphenation settings so that the
     * measured lines match what the view would draw. Unlimited maxLines (-1) becomes
     * Integer.MAX_VALUE, and ellipsizing applies only when the text has no key listener.
     */
    public final StaticLayout buildLayout(int width) {
        StaticLayout.Builder builder =
                StaticLayout.Builder.obtain(getText(), 0, getText().length(), getPaint(), width)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                        .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                        .setIncludePad(getIncludeFontPadding())
                        .setBreakStrategy(getBreakStrategy())
                        .setHyphenationFrequency(getHyphenationFrequency())
                        .setMaxLines(getMaxLines() == -1 ? Integer.MAX_VALUE : getMaxLines());
        builder.setJustificationMode(getJustificationMode());
        if (getEllipsize() != null && getKeyListener() == null) {
            builder.setEllipsize(getEllipsize()).setEllipsizedWidth(width);
        }
        return builder.build();
    }

    public final int getLineCountForWidth(int width) {
        // Compound paddings are removed so that only the text area is measured, for example 300 -
        // 10 - 10 = 280px.
        int calNewLines = buildLayout(width - getCompoundPaddingLeft() - getCompoundPaddingRight())
                .getLineCount();
        int maxLines = getMaxLines();
        // The count is capped at maxLines when a limit is set, as the view would do.
        if (maxLines == -1 || maxLines > calNewLines) {
            return calNewLines;
        } else {
            return maxLines;
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (originalTextSize == 0) {
            originalTextSize = getTextSize();
        }
        // reset font size
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);

        int targetWidthCurrentInner = getWidth();
        // A width of 0 means the view has not been laid out yet, so the text keeps the original
        // size.
        if (targetWidthCurrentInner == 0 || originalTextSize == 0) {
            return;
        }

        float targetFontSizeInner = getTextSize();
        // Example: from 42px with a 27px floor it tries 41, 40 and so on down to 27. A size such
        // as 27.5 stops there, because 26.5 would fall below the floor.
        while (getLineCountForWidth(targetWidthCurrentInner) > 1) {
            if (targetFontSizeInner > minTextSize) {
                targetFontSizeInner -= 1;
                if (targetFontSizeInner < minTextSize) {
                    break;
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, targetFontSizeInner);
            } else {
                break;
            }
        }
    }

    private void initMinTextSize() {
        minTextSize = UiUtil.dpToPx(getContext(), MIN_TEXT_SIZE_DP);
    }

    /**
     * Builds an equivalent layout with the StaticLayout constructor, using the same width as both
     * the layout width and the ellipsized width.
     */
    public final StaticLayout createStaticLayout(int targetWidthCurrentInner) {
        return new StaticLayout(getText(), 0, getText().length(), getPaint(),
                targetWidthCurrentInner, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
                getLineSpacingExtra(), getIncludeFontPadding(), getEllipsize(),
                targetWidthCurrentInner);
    }
}
