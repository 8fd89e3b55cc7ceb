/*
 * Measures how many characters of a string fit into a given width, one line at a time, for the tag
 * layout pass. measureLine grows the range one character at a time and stops at an overflow, an
 * exact fit, a newline or the text end. Every call fills and returns the same result object, so a
 * caller must read it before the next call.
 */
package com.huawei.wallet.business.insurance.widget.tagview;

import android.graphics.Paint;

public class TagTextMeasureMan {

    public static final float EPSILON = 1e-6f;
    public final TagTextMeasureResult result;

    public TagTextMeasureMan() {
        result = new TagTextMeasureResult();
    }

    /**
     * Example at 20px per character, width 50, text "abcd" from 0: widths 20 and 40 fit, 60
     * overflows, so i steps back to 2, giving endIndex 2, width 40, wrapped. A first character
     * wider than the width yields endIndex equal to startIndex and width 0. For "ab\ncd" the
     * newline ends the line at endIndex 3, past the newline, with width 40 and hardBreak set.
     */
    public TagTextMeasureResult measureLine(float availableWidth, String text, Paint paint,
                                            int startIndex) {
        float prevWidth = 0;
        result.wrapped = false;
        result.hardBreak = false;
        result.startIndex = startIndex;
        if (availableWidth <= 0 || text == null || text.length() == 0
                || startIndex >= text.length()) {
            result.endIndex = startIndex;
            result.width = 0;
            return result;
        }
        int i = startIndex + 1;
        while (i > startIndex) {
            if ('\n' == text.charAt(i - 1)) {
                result.width = prevWidth;
                result.wrapped = true;
                result.hardBreak = true;
                break;
            } else {
                float currWidth = paint.measureText(text, startIndex, i);
                if (currWidth > availableWidth) {
                    result.wrapped = true;
                    i = i - 1;
                    if (prevWidth < currWidth) {
                        result.width = prevWidth;
                        break;
                    }
                } else if (Math.abs(currWidth - availableWidth) < EPSILON
                        || i == text.length()) {
                    result.width = currWidth;
                    if (!result.wrapped) {
                        result.wrapped = Math.abs(currWidth - availableWidth) < EPSILON;
                    }
                    break;
                } else {
                    i = i + 1;
                    if (prevWidth > currWidth) {
                        result.width = prevWidth;
                        break;
                    }
                }
                prevWidth = currWidth;
            }
        }
        result.endIndex = i;
        return result;
    }

    public static class TagTextMeasureResult {

        public int startIndex;

        public int endIndex;

        public float width;

        public boolean wrapped;

        public boolean hardBreak;
    }
}
