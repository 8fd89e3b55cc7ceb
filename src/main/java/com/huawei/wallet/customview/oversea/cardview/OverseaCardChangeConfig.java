/*
 * Resizes a card view once layout happens. attachCardLayoutListener registers a listener on the
 * card's ViewTreeObserver. When that listener fires, it computes a width from the column system or
 * the screen width, derives the height from the given ratio, centres the card horizontally and
 * unregisters itself. If the card is not in a RelativeLayout, or either ratio value is zero,
 * nothing changes and the listener stays registered.
 */
package com.huawei.wallet.customview.oversea.cardview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;

public class OverseaCardChangeConfig {
    public static final String TAG = "OverseaCardChangeConfig";

    public void attachCardLayoutListener(Context context, View cardView, int width, int height) {
        CardOnGlobalLayoutListener cardOnGlobalLayoutListener =
                new CardOnGlobalLayoutListener(context, cardView, width, height);
        cardView.getViewTreeObserver().addOnGlobalLayoutListener(cardOnGlobalLayoutListener);
    }

    /**
     * The private constructor means instances come only from code in OverseaCardChangeConfig, here
     * attachCardLayoutListener.
     */
    public static class CardOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public Context context;
        public View view;
        public int ratioWidth;
        public int ratioHeight;

        private CardOnGlobalLayoutListener(Context context, View view, int ratioWidth, int ratioHeight) {
            this.context = context;
            this.view = view;
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }

        /**
         * Large column mode spans 5 columns and 4 gutters, and medium mode spans 4 columns and 3
         * gutters. Otherwise two cards share a row when the orientation value is 1 or the screen
         * is wide, and a single card fills the screen width minus both side margins. For example,
         * with screenWidth 1080, margin 48 and minSpacing 24, two-up gives (1080 - 96 - 24) / 2 =
         * 480 and one-up gives 984.
         */
        public final int computeCardWidth() {
            int width = 0;
            int minSpacing = (int) (context.getResources().getDimension(R.dimen.common_margin_8dp));
            int margin = (int) (context.getResources().getDimension(R.dimen.margin_l));
            int screenWidth = UiUtil.getScreenWidth(context, null);
            LogC.infoWithFlag(TAG, " getCardItemWidth  screenWidth = " + screenWidth, false);
            HwColumnSystem hwColumnSystem = new HwColumnSystem(context, 3);
            if (UiUtil.isLargeColumnMode(hwColumnSystem)) {
                width += UiUtil.getLargeColumnWidth(context) * 5;
                width += UiUtil.getLargeGutterWidth(context) * 4;
            } else if (UiUtil.isMediumColumnMode(hwColumnSystem)) {
                width += UiUtil.getMediumColumnWidth(context) * 4;
                width += UiUtil.getMediumGutterWidth(context) * 3;
            } else {
                int orientation = UiUtil.getOrientation(context, null);
                if ((orientation == 1) || UiUtil.isWideScreen(context)) {
                    width = (screenWidth - margin * 2 - minSpacing) / 2;
                } else {
                    width = screenWidth - margin * 2;
                }
            }
            return width;
        }

        @Override
        public void onGlobalLayout() {
            LogC.info(TAG, "onGlobalLayout start");
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
                LogC.error(TAG, "onGlobalLayout layoutParams not instanceof RelativeLayout.LayoutParams");
                return;
            }
            // ratioWidth is the divisor below, and a zero ratioHeight would collapse the card to
            // height 0.
            if (ratioWidth == 0 || ratioHeight == 0) {
                LogC.errorWithFlagRaw(TAG, "onGlobalLayout width == 0 || height == 0 ", false);
                return;
            }
            int cardImageWidth = computeCardWidth();
            LogC.infoWithFlag(TAG, "onGlobalLayout cardImageWidth == " + cardImageWidth, false);
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            // For example, width 480 with ratio 328:136 gives a height of 480 * 136 / 328 = 199
            // after integer truncation.
            relativeLayoutParams.width = cardImageWidth;
            //按设计稿比例缩放
            relativeLayoutParams.height = cardImageWidth * ratioHeight / ratioWidth;
            LogC.infoWithFlag(TAG, "onGlobalLayout width == " + relativeLayoutParams.width + " # height = " +
                    relativeLayoutParams.height, false);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            view.setLayoutParams(relativeLayoutParams);
            // Unregistered after the first resize so that later layout passes, including the one
            // setLayoutParams requests, do not run it again.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
