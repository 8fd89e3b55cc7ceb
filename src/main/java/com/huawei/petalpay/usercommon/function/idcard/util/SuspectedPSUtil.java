/*
 * Builds the styled hint text shown when an ID card photo is blurred, reflective or
 * black-and-white. The public builder joins a title and five bullet items from string resources
 * with line separators, then a private helper makes the title bold, and a size span shrinks the
 * blank line under the title.
 */
package com.huawei.petalpay.usercommon.function.idcard.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;

/**
 * ps 工具类
 */

public class SuspectedPSUtil {
    private static final String TAG = "SuspectedPSUtil";

    /**
     * Bullet placed before each of the five tip items.
     */
    private static final String ITEM_SYMBOL = "•";

    /**
     * 获取图片模糊、反射、黑白图提示富文本
     *
     * @param context context
     * @return 提示富文本
     */
    public static SpannableString obtainFuzzBlurOrWhiteBlackTips(Context context) {
        // A null context yields an empty SpannableString instead of an exception, so callers can
        // always set the result on a view.
        if (context == null) {
            LogPetalPay.error(TAG, "context is null");
            return new SpannableString("");
        }
        String title =
            context.getResources().getString(R.string.petalpay_suspected_ps_fuzz_blur_white_black_tip);
        String first = System.lineSeparator() + System.lineSeparator();
        String item1 =
            context.getResources().getString(R.string.petalpay_suspected_ps_fuzz_blur_white_black_tip_1);
        String item2 = System.lineSeparator();
        String item2Content =
            context.getResources().getString(R.string.petalpay_suspected_ps_fuzz_blur_white_black_tip_2);
        String item3 = System.lineSeparator();
        String item3Content =
            context.getResources().getString(R.string.petalpay_suspected_ps_fuzz_blur_white_black_tip_3);
        String item4 = System.lineSeparator();
        String item4Content =
            context.getResources().getString(R.string.petalpay_suspected_ps_fuzz_blur_white_black_tip_4);
        String item5 = System.lineSeparator();
        String item5Content =
            context.getResources().getString(R.string.petalpay_suspected_ps_fuzz_blur_white_black_tip_5);
        // The layout is the title, two line separators, then each item with a bullet, each item
        // after the first on a new line; items 2 to 5 reuse a single separator as their line
        // break.
        SpannableString sourceResult = new SpannableString(
            title + first + ITEM_SYMBOL + item1 + item2 + ITEM_SYMBOL + item2Content + item3 + ITEM_SYMBOL
            + item3Content + item4 + ITEM_SYMBOL + item4Content + item5 + ITEM_SYMBOL + item5Content);
        // The bold span covers exactly indices 0 to title.length(), so only the title is bold and
        // the bullet items keep their normal weight.
        setItemFontWeightSpannable(sourceResult, title.length());
        AbsoluteSizeSpan padOffsetSpan = new AbsoluteSizeSpan(
            context.getResources().getDimensionPixelOffset(R.dimen.dp_4));
        // With a one-character line separator, as on Android, this covers the second separator
        // after the title; for example, a 10-character title gives the range 11 to 12. Sizing that
        // character to the dp_4 dimension makes the gap between the title and the list a small
        // spacer instead of a full blank line.
        sourceResult.setSpan(padOffsetSpan, title.length() + 1, title.length() + 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sourceResult;
    }

    /**
     * Applies a bold StyleSpan from the start of word up to titleLength, exclusive on both ends,
     * so text typed at either edge does not take the style.
     */
    private static void setItemFontWeightSpannable(SpannableString word, int titleLength) {
        StyleSpan weightSpan = new StyleSpan(Typeface.BOLD);
        word.setSpan(weightSpan, 0, titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
