/*
 * Applies fixed text styling to CardTextInfo objects used for card display. The instance methods
 * restyle a caller's object in place, and the static method builds a new one. Each takes its color
 * from the theme-aware primary or secondary text color resource of the given context.
 */
package com.huawei.wallet.pass.cardstore.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.huawei.base.R;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;

public class DefaultThemeConfig {

    /**
     * Main text gets size 15 with the primary color. A null info is ignored, but context must not
     * be null.
     */
    public void setMainInfo(Context context, CardTextInfo info) {
        if (info != null) {
            info.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            info.setTextColor(
                    context.getResources().getColor(R.color.attr_text_color_primary, context.getTheme()));
            info.setTextSize(15.0f);
        }
    }

    public void setMirrorInfo(Context context, CardTextInfo info) {
        if (info != null) {
            info.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            info.setTextColor(
                    context.getResources().getColor(R.color.attr_text_color_secondary, context.getTheme()));
            info.setTextSize(13.0f);
        }
    }

    /**
     * Unlike the other two setters, this leaves the typeface untouched and sets only size 15 and
     * the primary color.
     */
    public void setCardTypeInfo(Context context, CardTextInfo info) {
        if (info != null) {
            info.setTextSize(15.0f);
            info.setTextColor(
                    context.getResources().getColor(R.color.attr_text_color_primary, context.getTheme()));
        }
    }

    /**
     * Always returns a new object, built with a null constructor argument and styled with size 13
     * and the secondary color.
     */
    public static CardTextInfo getCardMoreTypeInfo(Context context) {
        CardTextInfo cardTextInfo = new CardTextInfo(null);
        cardTextInfo.setTextSize(13.0f);
        cardTextInfo.setTextColor(
                context.getResources().getColor(R.color.attr_text_color_secondary, context.getTheme()));
        return cardTextInfo;
    }
}
