/*
 * Sizes card views from the screen width. Half the width is used when UIUtil reports the open
 * (unfolded) state, a quarter for product cells in that state, and the computed height is written
 * into the view's layout params.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

public class PetalPayCardUiUtil {
    private static final int PADDING = 48;
    private static final int PAD_PADDING = 72;
    private static final int PHONE_PADDING = 56;
    public static final float CARD_SCALE1 = 0.5625f;
    public static final float CARD_SCALE2 = 0.3333f;

    private PetalPayCardUiUtil() {
    }

    private static int calculationCardHeight(Context context, float cardHeightScale) {
        int cardWidth;
        // screen status 1: open (unfolded) state
        if (UIUtil.getScreenStatus(context) == UIUtil.OPEN_STATUS) {
            // Example: screen 2200 px, dip2px(48) returning 144 gives 2200/2 - 144 = 956 and, at
            // 0.5625, a height of 537. When closed, a 1080 px screen gives (1080 - 144) * 0.5625 =
            // 526.5, truncated to 526.
            cardWidth = UIUtil.getScreenWith(context) / 2 - UIUtil.dip2px(context, PADDING);
            LogPetalPay.info("PetalPayCardUIUtil", "calculationCardHeight is OPEN_STATUS,and cardWidth is " + cardWidth, false);
        } else {
            cardWidth = UIUtil.getScreenWith(context) - UIUtil.dip2px(context, PADDING);
        }
        return (int) (cardWidth * cardHeightScale);
    }

    private static int calculationHeight(Context context) {
        int cardWidth = 0;
        if (UIUtil.getScreenStatus(context) == UIUtil.OPEN_STATUS) {
            // Example with a closed 1080 px screen and dip2px(56) returning 168: (1080 - 168)/2 =
            // 456, times 0.5625 = 256.5, cast to 256.
            cardWidth = (UIUtil.getScreenWith(context) - UIUtil.dip2px(context, PAD_PADDING)) / 4;
        } else {
            cardWidth = (UIUtil.getScreenWith(context) - UIUtil.dip2px(context, PHONE_PADDING)) / 2;
        }
        return (int) (cardWidth * CARD_SCALE1);
    }

    /**
     * setCardHeadHeight.
     *
     * @param context    context
     * @param view       view
     * @param scale_rate scale_rate
     */
    @Deprecated
    public static void setCardHeadHeight(Context context, View view, float scale_rate) {
        // The view must already have layout params. Only the height is replaced, and
        // setLayoutParams reapplies them so the view is laid out again.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = calculationCardHeight(context, scale_rate);
        view.setLayoutParams(layoutParams);
    }

    /**
     * setProductHeight.
     *
     * @param context context
     * @param view    view
     */
    @Deprecated
    public static void setProductHeight(Context context, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = calculationHeight(context);
        view.setLayoutParams(layoutParams);
    }
}
