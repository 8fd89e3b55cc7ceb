/*
 * Builds styled Android text for transport card screens: it pads short labels to a fixed width
 * with scaled full-width spaces, and turns phone numbers, chosen substrings and web links inside a
 * string into spans. Phone numbers are found by one alternation regex scanned left to right with
 * Matcher.find, so each non-overlapping match gets its own span. Substrings named by the caller
 * are found with indexOf, so only their first occurrence is styled. The apply* methods write into
 * a SpannableString the caller passes in. The create*, build* and get* methods return a new one,
 * and many public names only forward to them.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlignedTextUtils {

    /**
     * At each position the alternatives are tried in order and the first that fits wins, not the
     * longest one. "0123-4567890" fails the first two and is taken whole by the third;
     * "12345678901" is taken by the eleven-digit branch; a bare 14-digit run starting with 2
     * yields only its first 12 digits. The scanning methods inline the same pattern text rather
     * than using this constant.
     */
    public static final String TEL_REGEX = "(00\\d{1,4}-\\d{3,8})|(\\d{3}-\\d{3,4}-\\d{3,8})|(\\d{3,4}-\\d{3,8})|(1\\d{10})|(\\d{5,12})";

    public static final int MIN_TEL_LENGTH = 5;

    /**
     * Widens text to targetLength character widths by placing a stretched full-width space after
     * every character but the last. For example, "AB" with targetLength 4 gives scale (4-2)/1 =
     * 2.0, one space drawn double width, and "ABC" with 5 gives 1.0 per gap. Null or empty text
     * yields an empty builder.
     */
    public static SpannableStringBuilder justifyText(String text, int targetLength) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(text)) {
            return spannableStringBuilder;
        }
        char[] chars = text.toCharArray();
        // Text already long enough comes back unchanged, and so does a single character, which
        // also keeps lastIndex from being zero in the division below.
        if (chars.length >= targetLength || chars.length == 1) {
            return spannableStringBuilder.append(text);
        }
        int length = chars.length;
        int lastIndex = length - 1;
        // spread the missing width evenly over the gaps between characters
        float scale = (float) (targetLength - length) / lastIndex;
        for (int k = 0; k < length; k++) {
            spannableStringBuilder.append(chars[k]);
            if (k != lastIndex) {
                SpannableString spannableString = new SpannableString("　");
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the scale covers only this space and
                // does not grow onto characters appended after it.
                spannableString.setSpan(new ScaleXSpan(scale), 0, 1, 33);
                spannableStringBuilder.append(spannableString);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Returns an empty SpannableString when context, notice or its content is null. Otherwise it
     * drops the last "|" and everything after it before linking numbers, so "Call 12345|x" is
     * scanned as "Call 12345".
     */
    public static SpannableString createNoticeTelLinks(Context context, CardNotice notice) {
        if (context != null && notice != null && notice.getContent() != null) {
            String content = notice.getContent();
            int separatorIndex = content.lastIndexOf("|");
            if (separatorIndex >= 0) {
                content = content.substring(0, separatorIndex);
            }
            return createUnderlinedTelLinks(context, content);
        }
        return new SpannableString("");
    }

    public static SpannableString createUnderlinedTelLinks(Context context, String text) {
        // Each match gets three spans over the same range: a ClickTelSpan holding the matched
        // string, bold (StyleSpan 1) and an underline. Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE.
        Matcher matcher = Pattern.compile("(00\\d{1,4}-\\d{3,8})|(\\d{3}-\\d{3,4}-\\d{3,8})|(\\d{3,4}-\\d{3,8})|(1\\d{10})|(\\d{5,12})").matcher(text);
        SpannableString spannableString = new SpannableString(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String str = text.substring(start, end);
            if (str.length() >= MIN_TEL_LENGTH) {
                spannableString.setSpan(new ClickTelSpan(context, str), start, end, 34);
                spannableString.setSpan(new StyleSpan(1), start, end, 34);
                spannableString.setSpan(new UnderlineSpan(), start, end, 34);
            }
        }
        return spannableString;
    }

    public static void setTelLinkText(Context context, TextView textView, String text, String telText) {
        setTelLinkView(context, textView, text, telText, telText);
    }

    /**
     * Does nothing when textView or context is null. LinkMovementMethod routes touches on the
     * TextView to its clickable spans; without it a span is drawn but gets no clicks.
     */
    public static void setTelLinkView(Context context, TextView textView, String text, String telText, String telNumber) {
        if (textView != null) {
            if (context == null) {
                return;
            }
            SpannableString spannableString = applyTelSpan(context, text, telText, telNumber);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString);
        }
    }

    /**
     * Same scan as createUnderlinedTelLinks, but with no length check, and each number is set in
     * the "HwChinese-medium" family instead of bold with an underline.
     */
    public static SpannableString createTypefaceTelLinks(Context context, String text) {
        Matcher matcher = Pattern.compile("(00\\d{1,4}-\\d{3,8})|(\\d{3}-\\d{3,4}-\\d{3,8})|(\\d{3,4}-\\d{3,8})|(1\\d{10})|(\\d{5,12})").matcher(text);
        SpannableString spannableString = new SpannableString(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String str = text.substring(start, end);
            spannableString.setSpan(new ClickTelSpan(context, str), start, end, 34);
            spannableString.setSpan(new TypefaceSpan("HwChinese-medium"), start, end, 34);
        }
        return spannableString;
    }

    /**
     * When spannable is null, a new one is built from text, or from "" if text is null. A
     * spannable that is passed in must hold the same characters as text, because the indices come
     * from text and setSpan rejects ranges past the spannable's end. Flag 18 is
     * SPAN_INCLUSIVE_INCLUSIVE.
     */
    public static SpannableString applyBoldSpan(String text, String boldText, SpannableString spannable) {
        if (spannable == null) {
            spannable = new SpannableString(text == null ? "" : text);
        }
        if (text != null && boldText != null && text.contains(boldText)) {
            int start = text.indexOf(boldText);
            int end = boldText.length() + start;
            spannable.setSpan(new StyleSpan(1), start, end, 18);
        }
        return spannable;
    }

    public static SpannableString createClickableText(Context context, String text, String clickText, View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(text);
        applyClickableSpan(context, text, clickText, listener, spannableString);
        return spannableString;
    }

    /**
     * Returns without a span when StringUtil reports either string empty or when clickText is
     * absent. The index rule of applyBoldSpan holds here too.
     */
    public static void applyClickableSpan(final Context context, String text, String clickText, final View.OnClickListener listener, SpannableString spannable) {
        if (StringUtil.isAnyEmpty(true, new String[]{text, clickText})) {
            return;
        }
        if (!text.contains(clickText)) {
            return;
        }
        int start = text.indexOf(clickText);
        int end = clickText.length() + start;
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            @HAInstrumented
            public void onClick(@NonNull View v) {
                // With a null listener the click is still passed to the instrumentation call.
                if (listener != null) {
                    listener.onClick(v);
                }
                ViewClickInstrumentation.clickOnView(v);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // The color is read through the captured context on each redraw. The underline
                // that ClickableSpan's default state turns on is switched off again here.
                textPaint.setColor(context.getResources().getColor(R.color.wallet_theme_color));
                textPaint.setUnderlineText(false);
            }
        };
        spannable.setSpan(clickableSpan, start, end, 34);
    }

    public static SpannableString createAllTelLinks(Context context, String text) {
        SpannableString spannableString = new SpannableString(text);
        applyAllTelSpans(context, spannableString);
        return spannableString;
    }

    public static SpannableString createTelLink(Context context, String text, String telText) {
        return applyTelSpan(context, text, telText, telText);
    }

    /**
     * The shown telText and the number given to ClickTelSpan are separate arguments, so a link's
     * label can differ from the number it holds. setTelLinkText and createTelLink pass the same
     * string for both.
     */
    public static SpannableString applyTelSpan(Context context, String text, String telText, String telNumber) {
        SpannableString spannableString = new SpannableString(text == null ? "" : text);
        if (text != null && telText != null && text.contains(telText)) {
            int start = text.indexOf(telText);
            int end = telText.length() + start;
            ClickTelSpan clickTelSpan = new ClickTelSpan(context, telNumber);
            spannableString.setSpan(clickTelSpan, start, end, 34);
        }
        return spannableString;
    }

    /**
     * Takes the string from the spannable itself, so the indices always fit it. Every match gets
     * an unstyled ClickTelSpan.
     */
    public static void applyAllTelSpans(Context context, SpannableString spannable) {
        String str = spannable.toString();
        Matcher matcher = Pattern.compile("(00\\d{1,4}-\\d{3,8})|(\\d{3}-\\d{3,4}-\\d{3,8})|(\\d{3,4}-\\d{3,8})|(1\\d{10})|(\\d{5,12})").matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String str1 = str.substring(start, end);
            ClickTelSpan clickTelSpan = new ClickTelSpan(context, str1);
            spannable.setSpan(clickTelSpan, start, end, 34);
        }
    }

    public static SpannableString createWebLink(Context context, String text, String linkText, String url) {
        return createWebLinkSpan(context, text, linkText, linkText, url);
    }

    public static SpannableString createWebLinkSpan(Context context, String text, String linkText, String title, String url) {
        SpannableString spannableString = new SpannableString(text);
        applyWebSpan(context, text, linkText, title, url, spannableString);
        return spannableString;
    }

    /**
     * createWebLink reuses linkText as the title passed to ClickableWebSpan.
     */
    public static void applyWebSpan(Context context, String text, String linkText, String title, String url, SpannableString spannable) {
        if (text != null && linkText != null && text.contains(linkText)) {
            int start = text.indexOf(linkText);
            int end = linkText.length() + start;
            ClickableWebSpan clickableWebSpan = new ClickableWebSpan(context, title, url);
            spannable.setSpan(clickableWebSpan, start, end, 34);
        }
    }

    public static SpannableStringBuilder alignText(String text, int targetLength) {
        return justifyText(text, targetLength);
    }

    /**
     * Unlike the overload above, this one adds no spacing; like the four methods after it, it only
     * forwards to createAllTelLinks.
     */
    public static SpannableString alignText(Context context, String text) {
        return createAllTelLinks(context, text);
    }

    public static SpannableString getAlignedText(Context context, String text) {
        return createAllTelLinks(context, text);
    }

    public static SpannableString buildLinkText(Context context, String text) {
        return createAllTelLinks(context, text);
    }

    public static SpannableString toLinkSpannable(Context context, String text) {
        return createAllTelLinks(context, text);
    }

    public static SpannableString getTelSpanString(Context context, String text) {
        return createAllTelLinks(context, text);
    }

    public static void applyTextStyle(Context context, SpannableString spannable) {
        applyAllTelSpans(context, spannable);
    }

    public static SpannableString highlightKeyword(String text, String keyword, SpannableString spannable) {
        return applyBoldSpan(text, keyword, spannable);
    }

    public static void setClickableSpan(Context context, String text, String clickText, View.OnClickListener listener, SpannableString spannable) {
        applyClickableSpan(context, text, clickText, listener, spannable);
    }

    public static void setLinkSpan(Context context, String text, String linkText, String title, String url, SpannableString spannable) {
        applyWebSpan(context, text, linkText, title, url, spannable);
    }

    public static SpannableString getLinkSpannable(Context context, String text, String linkText, String url) {
        return createWebLink(context, text, linkText, url);
    }

    public static SpannableString buildServiceLinkText(Context context, String text, String linkText, String url) {
        return createWebLink(context, text, linkText, url);
    }

    public static SpannableString buildNoticeText(Context context, CardNotice notice) {
        return createNoticeTelLinks(context, notice);
    }

    public static SpannableString getTelAndLinkSpanString(Context context, String text, String telText) {
        return createTelLink(context, text, telText);
    }

    public static SpannableString getPhoneNumberSpannable(Context context, String text, String telText) {
        return createTelLink(context, text, telText);
    }
}
