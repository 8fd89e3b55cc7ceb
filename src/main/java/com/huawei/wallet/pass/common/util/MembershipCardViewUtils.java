/*
 * Sizes card images to the screen's column grid while keeping their aspect ratio, and shows or
 * hides the card shadow according to the theme. getCardWidth picks a width from the screen class
 * and layout mode. The two apply methods turn that width into a height using the 328 by 205 ratio,
 * or 328 by 196 in the centered variant when the card height type is positive. Context comes from
 * BaseCommonContext rather than from the caller.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class MembershipCardViewUtils
{
    /**
     * Width and height units of the card aspect ratio: a card's height is its width times 205 over
     * 328.
     */
    public static final int CARD_RATIO_LONG = 328;
    public static final int CARD_RATIO_SHORT = 205;
    public static final int SHADOW_COLOR_FLAG_ON = 1;
    
    /**
     * Does nothing if the view has no layout params yet. Multiplying before dividing keeps integer
     * precision; e.g. width 984 gives 984 * 205 / 328 = 615.
     */
    public static void applyCardSize(final ImageView imageView) {
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        final int cardWidth = getCardWidth();
        layoutParams.height = (layoutParams.width = cardWidth) * 205 / 328;
        imageView.setLayoutParams(layoutParams);
    }
    
    public static void applyCardSizeCentered(final View view) {
        // The view must sit in a RelativeLayout, because its params are cast to
        // RelativeLayout.LayoutParams. With a positive height type, width 984 gives 984 * 196 /
        // 328 = 588.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        final int cardWidth = getCardWidth();
        int heightRatio;
        if (UiUtil.getCardHeightType() > 0) {
            heightRatio = 196;
        }
        else {
            heightRatio = 205;
        }
        layoutParams.height = (layoutParams.width = cardWidth) * heightRatio / 328;
        layoutParams.addRule(14);
        view.setLayoutParams(layoutParams);
    }
    
    /**
     * A null shadow view is ignored. The shadow is hidden in dark mode and shown otherwise, and
     * the flag passed equals SHADOW_COLOR_FLAG_ON.
     */
    public static void bindCardImage(final ShadowImgView shadowImgView, final ImageView cardImage) {
        if (shadowImgView != null) {
            shadowImgView.setCardImage(cardImage);
            shadowImgView.setCustomShadowColorFlag(1);
            if (ThemeUtil.isDarkMode(BaseCommonContext.getInstance().getContext())) {
                shadowImgView.setVisibility(View.GONE);
            }
            else {
                shadowImgView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Returns a width in pixels, with dimensions truncated to int. Large column screens are
     * checked before medium ones, so a screen that matches both gets the five-column width.
     */
    public static int getCardWidth() {
        final Context context = BaseCommonContext.getInstance().getContext();
        final int screenWidth = UiUtil.getScreenWidth(context, null);
        final int margin = (int)context.getResources().getDimension(R.dimen.margin_l);
        final int gap = (int)context.getResources().getDimension(R.dimen.common_margin_8dp);
        final HwColumnSystem hwColumnSystem = new HwColumnSystem(context, 3);
        // width spans columns plus the gutters between them
        if (UiUtil.isLargeColumnScreen(hwColumnSystem)) {
            return UiUtil.getLargeColumnWidth(context) * 5 + UiUtil.getLargeGutterWidth(context) * 4;
        }
        if (UiUtil.isMediumColumnScreen(hwColumnSystem)) {
            return UiUtil.getMediumColumnWidth(context) * 4 + UiUtil.getMediumGutterWidth(context) * 3;
        }
        // two cards side by side, otherwise full width
        if (UiUtil.getLayoutMode(context, null) == 1 || UiUtil.isWideScreen(context)) {
            if (!UiUtil.isSingleColumnMode(context)) {
                // E.g. screen width 1080, margin 48 and gap 24 give (1080 - 96 - 24) / 2 = 480 per
                // card.
                return (screenWidth - margin * 2 - gap) / 2;
            }
        }
        // With the same numbers this gives 1080 - 96 = 984.
        return screenWidth - margin * 2;
    }
}
