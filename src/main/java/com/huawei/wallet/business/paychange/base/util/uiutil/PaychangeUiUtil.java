/*
 * Sizes card views from the screen width, the fold state and fixed ratios. Each sizing method
 * first picks a usable width by subtracting side margins, halving or quartering it on an unfolded
 * foldable. It then multiplies that width by a height ratio and truncates the result to an int.
 * The setters apply those heights to a view's layout params or minimum height. The remaining
 * helpers report right-to-left layout from the default locale and clear a card's upper-right tip
 * text.
 */
package com.huawei.wallet.business.paychange.base.util.uiutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

import java.util.Locale;

/**
 * UI布局工具类
 */
public class PaychangeUiUtil {
    public static final float ONE_THIRD_RATIO = 0.3333f;
    /**
     * Height-to-width ratio of 9:16, used by getCardImageHeight; CARD_RATIO_WIDE below is 5:8.
     */
    public static final float CARD_ASPECT_RATIO = 0.5625f;
    public static final float CARD_RATIO_LARGE = 0.7136f;
    public static final float CARD_RATIO_MEDIUM = 0.42f;
    public static final float CARD_RATIO_WIDE = 0.625f;
    /**
     * Side margins in dp, converted to pixels with UiUtil.dp2px before being subtracted from the
     * screen width.
     */
    public static final int SIDE_MARGIN_2_COLUMN = 56;
    public static final int SIDE_MARGIN_4_COLUMN = 72;
    public static final int SIDE_MARGIN_DEFAULT = 48;

    /**
     * Returns the card height in pixels: the screen width, halved when the fold status is 1, minus
     * 48dp, times cardAspectRatio, truncated. Example: on a 1080px screen where 48dp converts to
     * 144px, with ratio 0.5625, the folded case gives (1080 - 144) * 0.5625 = 526.5, returned as
     * 526. The open case gives (540 - 144) * 0.5625 = 222.75, returned as 222.
     */
    public static int calculateCardHeight(Context context, float cardAspectRatio) {
        int cardWidth;
        // 1 表示折叠屏展开状态（OPEN_STATUS）
        if (UiUtil.getFoldStatus(context) == 1) {
            int cardMargin = UiUtil.dp2px(context, (float) SIDE_MARGIN_DEFAULT);
            cardWidth = (UiUtil.getScreenWidth(context) / 2) - cardMargin;
            LogPayChange.logWarn("PaychangeUiUtil", "calculationCardHeight is OPEN_STATUS,and cardWidth is " + cardWidth, false);
        } else {
            int dimSize48 = UiUtil.dp2px(context, (float) SIDE_MARGIN_DEFAULT);
            cardWidth = UiUtil.getScreenWidth(context) - dimSize48;
        }
        return (int) (((float) cardWidth) * cardAspectRatio);
    }

    public static int getCardImageHeight(Context context) {
        int cardWidth;
        if (UiUtil.getFoldStatus(context) == 1) {
            // Open foldables fit four cards per row and others two. Integer division drops the
            // remainder before the ratio is applied, so a 1080px screen with 56dp as 168px gives
            // (1080 - 168) / 2 = 456 and a height of 256.
            cardWidth = (UiUtil.getScreenWidth(context) - UiUtil.dp2px(context, (float) SIDE_MARGIN_4_COLUMN)) / 4;
        } else {
            cardWidth = (UiUtil.getScreenWidth(context) - UiUtil.dp2px(context, (float) SIDE_MARGIN_2_COLUMN)) / 2;
        }
        return (int) (((float) cardWidth) * CARD_ASPECT_RATIO);
    }

    public static boolean isRtlLayout() {
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL, so this is true for right-to-left
        // locales such as Arabic or Hebrew.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    /**
     * Writes both width and height into the view's current layout params, and the height is always
     * 0.625 of the width, so a 1000px width gives 625px. On a foldable, a nonzero initWidth
     * overrides every screen calculation. When the screen status is 1, the width is half the
     * display minus one margin_l and half of dim_margin_12.
     */
    public static void setCardLayoutSize(Context context, int initWidth, View view) {
        int cardWidth;
        int dimensionMargin = (int) context.getResources().getDimension(R.dimen.margin_l);
        if (!WalletPhoneStateUtil.isFoldableScreen()) {
            cardWidth = (ScreenUtils.getDisplayWidth(context) - (dimensionMargin * 2)) - (UiUtil.getHorizontalPadding() * 2);
        } else if (initWidth != 0) {
            cardWidth = initWidth;
        } else if (UiUtil.getScreenStatusByConfig(context, null) == 1) {
            cardWidth = (ScreenUtils.getDisplayWidth(context) / 2) - dimensionMargin;
            cardWidth -= ((int) context.getResources().getDimension(R.dimen.dim_margin_12)) / 2;
        } else {
            cardWidth = (ScreenUtils.getDisplayWidth(context) - (dimensionMargin * 2)) - (UiUtil.getHorizontalPadding() * 2);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = cardWidth;
        layoutParams.height = (int) (CARD_RATIO_WIDE * ((float) cardWidth));
        view.setLayoutParams(layoutParams);
    }

    @Deprecated
    public static void setViewHeightByRatio(Context context, View view, float cardRatio) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = calculateCardHeight(context, cardRatio);
        view.setLayoutParams(layoutParams);
    }

    public static void setMinimumHeightByRatio(Context context, View view, float cardRatio) {
        // A null context or view makes this a silent no-op instead of a crash.
        if (context != null && view != null) {
            view.setMinimumHeight(calculateCardHeight(context, cardRatio));
        }
    }

    @Deprecated
    public static void setViewHeightToCardHeight(Context context, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getCardImageHeight(context);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 清除右上角角标
     *
     * @param context  context
     * @param cardView cardView
     * @param infoNo   未使用
     */
    public static void clearUpperRightTips(Context context, CardGlView cardView, String infoNo) {
        if (cardView == null) {
            return;
        }
        // Clearing means setting the tip to an empty string; a null cardView returns before that.
        cardView.setUpperRightTips("");
    }
}
