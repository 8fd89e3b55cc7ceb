/*
 * Formats short card-art labels in four ways: it converts ASCII to full-width forms, pads short
 * text with hidden filler characters, stretches text with scaled ideographic spaces, and joins
 * strings. padToWidth writes the shared static padCount. buildSpannableText calls padToWidth and
 * then reads padCount, so its spans depend on that call coming first.
 */
package com.huawei.wallet.cardart.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;

import com.huawei.fastengine.fastview.download.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class AlignedTextUtils {
    public AlignedTextUtils() {
    }

    /**
     * Example: "ABCD" becomes "ＡＢＣＤ" with padCount 3, and fillers go in at index 2 then 1, giving
     * "Ａ正Ｂ正ＣＤ". Five or more characters come back converted but unpadded.
     */
    public static String padToWidth(String InputStr) {
        if(TextUtils.isEmpty(InputStr)) {
            return "";
        } else {
            String str = toFullWidth(InputStr);
            padCount = str.length() - 1;
            if(padCount >= 4) {
                return str;
            }

            StringBuilder builder = new StringBuilder(str);

            // Inserting from the highest index down keeps later, lower insert positions unshifted.
            for(int i = padCount - 1; i > 0; --i) {
                builder.insert(i, "正");
            }

            str = builder.toString();
            return str;
        }
    }

    public static SpannableString buildSpannableText(String text) {
        if(TextUtils.isEmpty(text)) {
            return null;
        } else {
            text = padToWidth(text);
            int length = text.length();
            // A result of four or fewer characters, such as three input characters plus one
            // filler, gets no spans, and null is returned.
            if(length <= 4) {
                return null;
            } else {
                spannable = new SpannableString(text);
                // Fillers exist only when padCount is 3; scaleFactor is then 1/3 and the fillers
                // are styled. Longer text is returned without spans.
                if(padCount == 3) {
                    scaleFactor = 0.3333333333333333D;
                } else {
                    return spannable;
                }

                // Each odd index is shrunk to one third and given colour 0, which is fully
                // transparent, so the filler only takes space.
                for(int i = 1; i < length - 1; i += 2) {
                    spannable.setSpan(new RelativeSizeSpan((float)scaleFactor), i, i + 1, 17);
                    ForegroundColorSpan span = new ForegroundColorSpan(0);
                    spannable.setSpan(span, i, i + 1, 17);
                }

                return spannable;
            }
        }
    }

    /**
     * Places an ideographic space between characters, each scaled horizontally by (padWidth -
     * charCount) / gaps. Example: two characters with padWidth 4 give one gap at 2.0, and three
     * give two gaps at 0.5. English locales return text without spaces unchanged.
     */
    public static SpannableStringBuilder buildStretchedText(String text, int padWidth) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if(TextUtils.isEmpty(text)) {
            return stringBuilder;
        } else if(TextUtils.equals(Locale.ENGLISH.getLanguage(), Locale.getDefault().getLanguage()) && !text.contains(" ")) {
            return stringBuilder.append(text);
        } else {
            char[] charArray = text.toCharArray();
            int charCount = charArray.length;
            // The single-character check also keeps index from being 0 in the division.
            if(charCount < padWidth && charArray.length != 1) {
                int index = charCount - 1;
                float blankWidth = (float)(padWidth - charCount) / (float)index;

                for(int i = 0; i < charCount; ++i) {
                    stringBuilder.append(charArray[i]);
                    if(i != index) {
                        SpannableString blankSpace = new SpannableString("　");
                        ScaleXSpan spans = new ScaleXSpan(blankWidth);
                        blankSpace.setSpan(spans, 0, 1, 33);
                        stringBuilder.append(blankSpace);
                    }
                }
            } else {
                stringBuilder.append(text);
            }

            return stringBuilder;
        }
    }

    /**
     * Returns null for a null or empty list. Example: ["a","b"] with "," builds "a,b," and is cut
     * to "a,b".
     */
    public static String joinWithSeparator(List<String> arrayOfStr, String separator) {
        if(arrayOfStr != null && !arrayOfStr.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            String str;

            for (String item : arrayOfStr) {
                builder.append(item);
                builder.append(separator);
            }

            str = builder.toString();
            if(StringUtils.isEmpty(str)) {
                str = "";
            } else {
                // Drops the trailing separator.
                str = str.substring(0, str.length() - separator.length());
            }

            return str;
        }

        return null;
    }

    /**
     * Maps a space to U+3000 and shifts each other char below 127 by 0xFEE0, so 'A' becomes 'Ａ';
     * other characters stay unchanged.
     */
    public static String toFullWidth(String address) {
        char[] chars = address.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            char tempChar = chars[i];
            if (tempChar == 32) {
                chars[i] = 12288;
            } else if (tempChar < 127) {
                chars[i] = (char) (tempChar + '\uff00' - 32);
            }
        }

        return new String(chars);
    }

    public static SpannableString spannable;
    /**
     * Full-width length minus one from the last padToWidth call.
     */
    public static int padCount;
    /**
     * Set to one third only when padCount is 3; otherwise it keeps its earlier value.
     */
    public static double scaleFactor;
}
