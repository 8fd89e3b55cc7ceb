/*
 * Sizes and styles views for the transport-card screens. measureTextSize measures a TextView's
 * text, setCardImageSizeAuto sizes a card image by screen type, and adjustItemLayout sets
 * wide-screen side margins. Four pickers choose a row background from whether the row is first,
 * last, both or neither in its group. The short public methods after them forward to those
 * pickers, apart from setDarkModeBackground, which forwards to setDarkCardBackground(View);
 * changing a picker therefore changes every method that forwards to it. Each method acts at once
 * on the view passed and keeps no state.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.nfc.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

public class TransportUIUtil {
    public static final String TAG = "TransportUIUtil";
    public static final int WIDE_SCREEN_MARGIN_DP = 24;

    /**
     * 获取读取到的文字的宽高
     *
     * @param context        上下文
     * @param constraintText textView
     * @return int[] 宽高
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int[] measureTextSize(Context context, TextView constraintText) {
        // A fresh Paint copies only the locale and text size from the TextView, so the view's
        // typeface and other paint settings are not part of the measurement.
        Paint textPaint = new Paint();
        textPaint.setTextLocale(context.getResources().getConfiguration().locale);
        textPaint.setTextSize(constraintText.getTextSize());
        int[] measureSize = new int[2];
        Rect rect = new Rect();
        // getTextBounds gives the tight box around the glyphs, so the height depends on which
        // characters appear. The result is [width, height] in pixels.
        textPaint.getTextBounds(constraintText.getText().toString(), 0, constraintText.getText().length(), rect);
        measureSize[0] = rect.width();
        measureSize[1] = rect.height();
        return measureSize;
    }

    /**
     * 设置卡片布局为8:5
     *
     * @param context   上下文
     * @param cardImage 卡图
     */
    public static void setCardImageSizeAuto(Context context, ImageView cardImage) {
        if (cardImage == null || context == null) {
            LogC.info(TAG, "setCardImageSizeAuto imageView is null");
            return;
        }
        int design = 5;
        // 8 / 5 = 1.6, the width-to-height ratio used for computed sizes.
        double cardImageScale = 8d / design;

        int imageWidth;
        int imageHeight;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Screen type 1 uses a fixed 328 x 202 dp size regardless of screen width; every other
        // type derives the size from the display width.
        if (UiUtil.getScreenType(context) == 1) {
            imageWidth = com.huawei.pay.ui.util.UiUtil.dp2px(context, 328f);
            imageHeight = com.huawei.pay.ui.util.UiUtil.dp2px(context, 202f);
        } else {
            int marginHorizontal = UiUtil.getExtraMargin() + (int) context.getResources().getDimension(R.dimen
                    .wallet_dimens_max_start);
            // Example: a 1080 px display with a 48 px side margin gives 1080 - 96 = 984 px width
            // and 984 / 1.6 = 615 px height; the int cast drops any fraction.
            imageWidth = dm.widthPixels - (marginHorizontal * 2);
            imageHeight = (int) (imageWidth / cardImageScale);
        }

        // The image's existing layout params are edited and set back so the new size takes effect
        // on the next layout pass.
        ViewGroup.LayoutParams layoutParams = cardImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        cardImage.setLayoutParams(layoutParams);
    }

    /**
     * 设置深色背景
     *
     * @param view view
     */
    public static void setDarkCardBackground(View view) {
        Drawable bg = view.getBackground();
        int bgColor = view.getContext().getResources()
                .getColor(com.huawei.wallet.transportationcard.R.color.emui_card_panel_bg_dark);
        GradientDrawable drawable;
        // An existing GradientDrawable is recoloured in place, keeping its shape and corners. Any
        // other background, or none, is replaced by a new plain GradientDrawable.
        if (bg instanceof GradientDrawable) {
            drawable = (GradientDrawable) bg;
        } else {
            drawable = new GradientDrawable();
            view.setBackground(drawable);
        }
        drawable.setColor(bgColor);
    }

    /**
     * 设置浅色下的背景
     *
     * @param view   item view
     * @param isFist 是否是第一行
     * @param isLast 是否是最后一行
     */
    public static void setSelectItemClickBackground(View view, boolean isFist, boolean isLast) {
        // The first-and-last case must be tested before the single checks, otherwise a lone row
        // would get only top corners. Example: first true and last false picks the top drawable;
        // both false picks the center one.
        if (isFist && isLast) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_item_click));
            return;
        }
        if (isFist) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_item_click_top));
            return;
        }
        if (isLast) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_item_click_bottom));
            return;
        }
        view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                .huaweipay_harmony_select_item_click_center));
    }

    /**
     * 设置默认按钮背景
     *
     * @param view   item view
     * @param isFist 是否是第一行
     * @param isLast 是否是最后一行
     */
    public static void setSelectPayItemBackground(View view, boolean isFist, boolean isLast) {
        // Same four-way choice as setSelectItemClickBackground, but a middle row gets the plain
        // white colour resource as its background.
        if (isFist && isLast) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_payitem_default));
            return;
        }
        if (isFist) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_payitem_default_top));
            return;
        }
        if (isLast) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_payitem_default_bottom));
            return;
        }
        view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.color.white));
    }

    /**
     * 设置深色下的背景
     *
     * @param view   item view
     * @param isFist 是否是第一行
     * @param isLast 是否是最后一行
     */
    public static void setSelectItemClickDarkBackground(View view, boolean isFist, boolean isLast) {
        // Dark counterpart of setSelectItemClickBackground, with the same order of checks.
        if (isFist && isLast) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_item_click_dark));
            return;
        }
        if (isFist) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_item_click_top_dark));
            return;
        }
        if (isLast) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_item_click_bottom_dark));
            return;
        }
        view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                .huaweipay_harmony_select_item_click_center_dark));
    }

    /**
     * 设置深色的default
     *
     * @param view   item view
     * @param isFist 是否是第一行
     * @param isLast 是否是最后一行
     */
    public static void setSelectPayItemDarkBackground(View view, boolean isFist, boolean isLast) {
        // Dark counterpart of setSelectPayItemBackground; a middle row gets the dark panel colour.
        if (isFist && isLast) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_payitem_default_dark));
            return;
        }
        if (isFist) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_payitem_default_top_dark));
            return;
        }
        if (isLast) {
            view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.drawable
                    .huaweipay_harmony_select_payitem_default_bottom_dark));
            return;
        }
        view.setBackground(view.getContext().getDrawable(com.huawei.wallet.transportationcard.R.color
                .emui_card_panel_bg_dark));
    }

    // Grouped rows: top and bottom corners are the same in either layout direction.
    public static void setItemBackground(View view, boolean isFirst, boolean isLast) {
        setSelectItemClickBackground(view, isFirst, isLast);
    }

    /**
     * Forwards to the same light click-background picker as setItemBackground.
     */
    public static void setLargeScreenItemBackground(View view, boolean isFirst, boolean isLast) {
        setSelectItemClickBackground(view, isFirst, isLast);
    }

    /**
     * No separate right-to-left drawables are chosen; the same light picker is used.
     */
    public static void setItemBackgroundRtl(View view, boolean isFirst, boolean isLast) {
        setSelectItemClickBackground(view, isFirst, isLast);
    }

    public static void setRoundBackground(View view, boolean isFirst, boolean isLast) {
        setSelectItemClickBackground(view, isFirst, isLast);
    }

    public static void setRoundBackgroundRtl(View view, boolean isFirst, boolean isLast) {
        setSelectItemClickBackground(view, isFirst, isLast);
    }

    public static void setItemStyle(View view, boolean isFirst, boolean isLast) {
        setSelectItemClickBackground(view, isFirst, isLast);
    }

    public static void setLargeScreenItemStyle(View view, boolean isFirst, boolean isLast) {
        setSelectItemClickBackground(view, isFirst, isLast);
    }

    /**
     * The dark-mode forwarders use setSelectItemClickDarkBackground.
     */
    public static void setDarkModeItemBackground(View view, boolean isFirst, boolean isLast) {
        setSelectItemClickDarkBackground(view, isFirst, isLast);
    }

    public static void setDarkItemBackground(View view, boolean isFirst, boolean isLast) {
        setSelectItemClickDarkBackground(view, isFirst, isLast);
    }

    /**
     * The card forwarders use the pay-item pickers rather than the click-background ones.
     */
    public static void setCardBackground(View view, boolean isFirst, boolean isLast) {
        setSelectPayItemBackground(view, isFirst, isLast);
    }

    public static void setDarkCardBackground(View view, boolean isFirst, boolean isLast) {
        setSelectPayItemDarkBackground(view, isFirst, isLast);
    }

    /**
     * Forwards to the single-argument setDarkCardBackground, which recolours the background
     * instead of picking a drawable.
     */
    public static void setDarkModeBackground(View view) {
        setDarkCardBackground(view);
    }

    /** Wide-screen rows keep a 24 dp margin at either side. */
    public static void adjustItemLayout(View itemLayout) {
        // A null view, or one whose params carry no margins, is left untouched.
        if (itemLayout == null || !(itemLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemLayout.getLayoutParams();
        // 24 dp becomes 72 px at a density of 3. Start and end margins follow the layout
        // direction, so both sides get the same value either way.
        int margin = UiUtil.dpToPx(itemLayout.getContext(), WIDE_SCREEN_MARGIN_DP);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        itemLayout.setLayoutParams(params);
    }
}
