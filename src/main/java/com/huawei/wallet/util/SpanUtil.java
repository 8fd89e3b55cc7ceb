/*
 * Attaches styling and click spans to chosen substrings of a SpannableString: medium-weight
 * typeface, foreground color, or clickable text with or without underline. setSpanForText does the
 * shared work of finding the first occurrence and spanning it, and the plural setters loop their
 * varargs through it. The bold helpers that handle more occurrences scan with indexOf themselves.
 * Most other public methods are aliases that forward to one of these setters.
 */
package com.huawei.wallet.util;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

import java.util.ArrayList;
import java.util.List;

public final class SpanUtil {

    /**
     * Holds the matched text and hands it back to the listener on click, so one listener can tell
     * several spans apart. The color is applied in place of the default link color.
     */
    public static class TextClickSpan extends ClickableSpan {
        public int color;
        public TextClickListener listener;
        public String text;

        public TextClickSpan(TextClickListener listener, String text, int color) {
            this.listener = listener;
            this.text = text;
            this.color = color;
        }

        @Override
        @HAInstrumented
        public void onClick(View widget) {
            // A null listener skips the callback, but the click is still reported to the analytics
            // instrumentation.
            if (this.listener != null) {
                this.listener.onClick(this.text);
            }
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call sets up link drawing first, and the two lines after it replace its
            // underline and color.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(this.color);
        }
    }

    public static class TextClickUnderLineSpan extends TextClickSpan {
        public TextClickUnderLineSpan(TextClickListener listener, String text, int color) {
            super(listener, text, color);
        }

        /**
         * The parent turns the underline off before this line turns it back on, so the order of
         * calls decides the result.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
        }
    }

    /**
     * Receives the exact substring that the clicked span was created for.
     */
    public interface TextClickListener {
        void onClick(String str);
    }

    /**
     * Guards against null or empty text and null args, then bolds every occurrence of each arg.
     */
    @Deprecated
    public static void setBoldAllOccurrencesDeprecated(SpannableString text, String... args) {
        if (text != null && !TextUtils.isEmpty(text.toString()) && args != null) {
            for (String a : args) {
                setBoldAllOccurrences(text, a);
            }
        }
    }

    /**
     * Same guards as the deprecated variant, but it bolds at most the first two occurrences of
     * each arg.
     */
    public static void setBoldOccurrences(SpannableString text, String... args) {
        if (text != null && !TextUtils.isEmpty(text.toString()) && args != null) {
            for (String a : args) {
                setBoldTwoOccurrences(text, a);
            }
        }
    }

    /**
     * Collects all start indexes first and then spans them. Each search restarts one past the last
     * hit, so overlapping matches count: text "aaa" with "aa" gives indexes 0 and 1 and spans
     * [0,2) and [1,3).
     */
    public static void setBoldAllOccurrences(SpannableString text, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        int index = text.toString().indexOf(str);
        List<Integer> indexs = new ArrayList<>();
        while (index > -1) {
            indexs.add(Integer.valueOf(index));
            index = text.toString().indexOf(str, index + 1);
        }
        for (Integer indexL : indexs) {
            int endIndex = indexL.intValue() + str.length();
            // A new span object is created for each occurrence because a span object attached
            // again to the same Spannable moves instead of being duplicated.
            text.setSpan(new TypefaceSpan("sans-serif-medium"), indexL.intValue(), endIndex, 17);
        }
    }

    /**
     * Finds the first occurrence and then searches again from one past it. At most two spans are
     * added, and they may overlap, the same way as in setBoldAllOccurrences.
     */
    public static void setBoldTwoOccurrences(SpannableString text, String str) {
        if (!(text == null || TextUtils.isEmpty(text.toString()) || TextUtils.isEmpty(str))) {
            int index = text.toString().indexOf(str);
            if (index >= 0) {
                int endIndex = index + str.length();
                text.setSpan(new TypefaceSpan("sans-serif-medium"), index, endIndex, 17);
                index = text.toString().indexOf(str, index + 1);
                if (index >= 0) {
                    endIndex = index + str.length();
                    text.setSpan(new TypefaceSpan("sans-serif-medium"), index, endIndex, 17);
                }
            }
        }
    }

    /**
     * Each arg gets its own new span, and only its first occurrence is styled.
     */
    public static void setBoldSpans(SpannableString text, String... args) {
        if (args != null) {
            for (String a : args) {
                setSpanForText(text, a, new TypefaceSpan("sans-serif-medium"));
            }
        }
    }

    public static void setForegroundColorSpans(SpannableString text, int color, String... args) {
        if (args != null) {
            for (String a : args) {
                setSpanForText(text, a, new ForegroundColorSpan(color));
            }
        }
    }

    /**
     * The span keeps the arg itself as its text, so the listener receives the same string that was
     * matched.
     */
    public static void setUnderlineClickSpans(SpannableString text, int color, TextClickListener listener, String... args) {
        if (args != null) {
            for (String a : args) {
                setSpanForText(text, a, new TextClickUnderLineSpan(listener, a, color));
            }
        }
    }

    public static void setClickSpans(SpannableString text, int color, TextClickListener listener, String... args) {
        if (args != null) {
            for (String a : args) {
                setSpanForText(text, a, new TextClickSpan(listener, a, color));
            }
        }
    }

    /**
     * Forwards unchanged to setBoldSpans.
     */
    public static void a(SpannableString text, String... args) {
        setBoldSpans(text, args);
    }

    public static void setTextStyle(SpannableString text, String... args) {
        setBoldSpans(text, args);
    }

    public static void applyTextStyle(SpannableString text, String... args) {
        setBoldSpans(text, args);
    }

    public static void applyStyle(SpannableString text, String... args) {
        setBoldSpans(text, args);
    }

    public static void setColorSpan(SpannableString text, int color, String... args) {
        setForegroundColorSpans(text, color, args);
    }

    public static void setSpanColor(SpannableString text, int color, String... args) {
        setForegroundColorSpans(text, color, args);
    }

    /**
     * Forwards unchanged to setClickSpans.
     */
    public static void b(SpannableString text, int color, TextClickListener listener, String... args) {
        setClickSpans(text, color, listener, args);
    }

    public static void makeTextClickable(SpannableString text, int color, TextClickListener listener, String... args) {
        setClickSpans(text, color, listener, args);
    }

    public static void setClickableSpan(SpannableString text, int color, TextClickListener listener, String... args) {
        setClickSpans(text, color, listener, args);
    }

    public static void setClickableText(SpannableString text, int color, TextClickListener listener, String... args) {
        setClickSpans(text, color, listener, args);
    }

    public static void setClickSpan(SpannableString text, int color, TextClickListener listener, String... args) {
        setClickSpans(text, color, listener, args);
    }

    // The same spans under the names their callers use.
    public static void setTextStyleSpans(SpannableString text, String... args) { setBoldSpans(text, args); }
    public static void setTextStyleSpan(SpannableString text, String... args) { setBoldSpans(text, args); }
    public static void setTextSpans(SpannableString text, String... args) { setBoldSpans(text, args); }
    public static void setTextSpan(SpannableString text, String... args) { setBoldSpans(text, args); }
    public static void setStyleSpan(SpannableString text, String... args) { setBoldSpans(text, args); }
    public static void setBoldSpan(SpannableString text, String... args) { setBoldSpans(text, args); }
    public static void markTexts(SpannableString text, String... args) { setBoldSpans(text, args); }
    public static void applyTextSpan(SpannableString text, String... args) { setBoldSpans(text, args); }
    public static void applySpans(SpannableString text, String... args) { setBoldSpans(text, args); }
    public static void applyLinkStyle(SpannableString text, String... args) { setBoldSpans(text, args); }
    public static void setColorSpans(SpannableString text, int color, String... args) { setForegroundColorSpans(text, color, args); }
    public static void setClickableSpans(SpannableString text, int color, TextClickListener listener, String... args) { setClickSpans(text, color, listener, args); }
    public static void setStyledClickSpan(SpannableString text, int color, TextClickListener listener, String... args) { setClickSpans(text, color, listener, args); }
    public static void addClickSpan(SpannableString text, int color, TextClickListener listener, String... args) { setClickSpans(text, color, listener, args); }

    /**
     * Does nothing when the text, the substring or the span is null or empty, or when the
     * substring is not found. Otherwise only the first match is spanned: "Terms and Terms" with
     * "Terms" spans [0,5) only.
     */
    public static void setSpanForText(SpannableString text, String str, Object span) {
        if (text != null && !TextUtils.isEmpty(text.toString()) && !TextUtils.isEmpty(str) && span != null) {
            int startIndex = text.toString().indexOf(str);
            if (startIndex >= 0) {
                int endIndex = str.length() + startIndex;
                text.setSpan(span, startIndex, endIndex, 17);
            }
        }
    }
}
