/*
 * Styles text by attaching spans to a `SpannableString` over substrings it contains. Each helper
 * loops over the strings it is given and hands each one to `spanText`, which finds the first
 * occurrence and sets the span there. Clickable spans pass their matched string to a
 * `TextClickListener` and then report the click to analytics instrumentation. The underline
 * variant reuses the plain clickable span's colors and turns the underline back on.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

/**
 * SpanUtil
 *
 */
public class SpanUtil {
    private SpanUtil(){}

    /**
     * adjustBalanceCurrency
     *
     * @param sourceText sourceText
     * @param tvMoneyMark tvMoneyMark
     * @param tvBalance tvBalance
     * @param fontSize fontSize
     */
    public static void adjustBalanceCurrency(String sourceText, String tvMoneyMark,
        TextView tvBalance, int fontSize) {
        // Returns without touching the view when any input is null. An empty mark still matches at
        // index 0 and gets a zero-length span.
        if (sourceText == null || tvBalance == null || tvMoneyMark == null) {
            return;
        }
        // Only the first occurrence of the mark is resized. For source "CNY 12.00" and mark "CNY",
        // start is 0 and the span covers 0..3.
        int start = sourceText.indexOf(tvMoneyMark);

        if (start > -1) {
            Spannable currencyText = new SpannableString(sourceText);
            // The size passed to `AbsoluteSizeSpan(int)` is in pixels. The rest of the text keeps
            // the TextView's own size.
            currencyText.setSpan(new AbsoluteSizeSpan(fontSize), start,
                start + tvMoneyMark.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBalance.setText(currencyText);
        } else {
            tvBalance.setText(sourceText);
        }
    }

    /**
     * bold originStr except its last subString.length() characters
     *
     * @param subString  subString
     * @param originStr  originStr
     * @return SpannableString
     */
    public static SpannableString boldText(String subString, String originStr) {
        if (TextUtils.isEmpty(subString) || TextUtils.isEmpty(originStr)) {
            return null;
        }
        SpannableString spanText = new SpannableString(originStr);
        // The bold span ends where the suffix begins. For origin "Total 100" and sub "100", it
        // covers 0..6, which is "Total ". The suffix is located by length alone, so its content is
        // not checked.
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, (originStr.length() - subString.length()),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanText;
    }

    /**
     * make Text Bold
     *
     * @param tvText  tvText
     * @param strs  strings
     */
    public static void makeTextBold(SpannableString tvText, String ... strs) {
        if (strs == null) {
            return;
        }
        for (String clickStr : strs) {
            // Medium weight is applied through a font family span rather than a bold style.
            spanText(tvText, clickStr, new TypefaceSpan("sans-serif-medium"));
        }
    }

    /**
     * make Text Clickable
     *
     * @param tvText  tvText
     * @param color color
     * @param listener listener
     * @param clickStr string
     */
    public static void makeTextClickable(SpannableString tvText, int color, TextClickListener listener, String ... clickStr) {
        if (clickStr == null) {
            return;
        }
        for (String str : clickStr) {
            // Each string gets its own span instance, which carries that string so the listener
            // learns which part was tapped.
            spanText(tvText, str, new TextClickSpan(listener, str, color));
        }
    }

    /**
     * make Text Clickable With UnderLine
     *
     * @param tvText  tvText
     * @param color color
     * @param listener listener
     * @param clickStr string
     */
    public static void makeTextClickableWithUnderLine(SpannableString tvText, int color, TextClickListener listener,  String ... clickStr) {
        if (clickStr == null) {
            return;
        }
        for (String str : clickStr) {
            spanText(tvText, str, new TextClickUnderLineSpan(listener, str, color));
        }
    }

    /**
     * span the text
     *
     * @param tvText  tvText
     * @param clickStr  clickStr
     * @param span  span
     */
    public static void spanText(SpannableString tvText, String clickStr, Object span) {
        // Does nothing for a null or empty target, an empty or null search string, or a null span,
        // so null entries inside the varargs are skipped.
        if (tvText == null || TextUtils.isEmpty(tvText.toString()) || TextUtils.isEmpty(clickStr) || span == null) {
            return;
        }
        // Only the first occurrence is spanned. A string that appears twice is styled once, and an
        // absent one is silently skipped.
        int start = tvText.toString().indexOf(clickStr);
        if (start < 0) {
            return;
        }
        tvText.setSpan(span,
                start,
                start + clickStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * set strike text
     *
     * @param tv textView
     * @param strikeContent content
     */
    public static void setStrikeThrough(TextView tv, String strikeContent) {
        if (tv == null) {
            return;
        }
        SpannableString spanString = new SpannableString(strikeContent);
        // Empty content is set on the view without a span, because a span over 0..0 would have
        // nothing to strike.
        if (!TextUtils.isEmpty(strikeContent)) {
            spanString.setSpan(new StrikethroughSpan(), 0, strikeContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spanString);
    }

    /**
     * set Text Color
     *
     * @param tvText  tvText
     * @param color color
     * @param strs  strs
     */
    public static void setTextColor(SpannableString tvText, int color, String ... strs) {
        if (strs == null) {
            return;
        }
        for (String clickStr : strs) {
            spanText(tvText, clickStr, new ForegroundColorSpan(color));
        }
    }

    /**
     * TextClickListener
     */
    public interface TextClickListener {
        /**
         * onClick
         *
         * @param clickText clickText
         */
        void onClick(String clickText);
    }

    /**
     * TextClickSpan
     */
    public static class TextClickSpan extends ClickableSpan {
        protected TextClickListener listener;
        protected String clickText;
        protected int textColor;

        public TextClickSpan(TextClickListener listener, String clickText, int textColor) {
            this.listener = listener;
            this.clickText = clickText;
            this.textColor = textColor;
        }

        @Override
        @HAInstrumented
        public void onClick(View widget) {
            // The listener is optional. The analytics call after it runs whether or not a listener
            // is set.
            if (listener != null) {
                listener.onClick(clickText);
            }
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass applies link color and underline first. Both are then overridden, so
            // the span shows `textColor` with no underline.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(textColor);
        }
    }

    /**
     * TextClickUnderLineSpan
     */
    public static class TextClickUnderLineSpan extends TextClickSpan {

        public TextClickUnderLineSpan(TextClickListener listener, String clickText, int textColor) {
            super(listener, clickText, textColor);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The chain runs the parent's no-underline and custom color first. Only the underline
            // is restored, so the color stays `textColor`.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
        }
    }
}
