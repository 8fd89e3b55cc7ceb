/*
 * Shared static display helpers for card package views. They scale a width to a card height, mask
 * card numbers and names, compute card width from the screen size and column mode, load card
 * background images, and set the visibility of the default angel image and of single cards. The
 * class holds no state, and the block at the end only forwards to these methods under other names.
 * computeViewWidth branches the most, since several later checks can replace the width chosen from
 * the screen mode.
 */
package com.huawei.wallet.customview.cardpackage.reversion.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.OffScreenConvenientCardUtil;

import java.util.Locale;

public class CardPackageCommonUtils {

    public static final String TAG = "CARD_PACKAGE_" + CardPackageCommonUtils.class.getSimpleName();

    /**
     * cardDesignHeight / cardDesignWidth is the ratio that toScaledWidth applies.
     */
    public static final int cardDesignWidth = 328;

    public static final int cardDesignHeight = 88;

    public static final int cardRefWidth = 328;

    public static final int cardRefHeight = 88;

    /**
     * Column count handed to HwColumnSystem in computeViewWidth.
     */
    public static final int columnCount = 3;

    public static final int baseMargin = 16;

    /**
     * Sets the frame drawable as the background and inset the content by 1px on each side, so the
     * frame stays visible around the image.
     */
    public static void setCardFrame(Context ctx, ImageView iv) {
        iv.setBackgroundResource(R.drawable.card_package_frame);
        iv.setPadding(1, 1, 1, 1);
    }

    /**
     * Uses the same formula as toScaledWidth; getCardHeight passes a card width in here to get its
     * height.
     */
    public static int toScaledHeight(int designHeight) {
        return toScaledWidth(designHeight);
    }

    /**
     * Multiplies before dividing, so integer truncation happens once: 328 gives 88, and 984 gives
     * 264 (86592 / 328). Inputs above about 24 million would overflow the int product.
     */
    public static int toScaledWidth(int designWidth) {
        return designWidth * cardDesignHeight / cardDesignWidth;
    }

    /**
     * 卡号脱敏：不足4位全部遮盖，不足11位保留前三位，否则保留前三位和后四位
     */
    public static String maskCardNumber(boolean isDebug, String cardNo) {
        // Empty or null input returns "" before the debug check, so neither mode returns null.
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        if (isDebug) {
            return cardNo;
        }
        // Examples: "12" gives "**"; "1234567" (7 chars) gives "123****"; a 16-character number
        // keeps 3 leading and 4 trailing digits with 9 stars between. The output length always
        // equals the input length.
        int len = cardNo.length();
        StringBuffer temp = new StringBuffer();
        int i = 0;
        if (len < 4) {
            for (i = 0; i < len; i++) {
                temp.append("*");
            }
            return temp.toString();
        } else if (len < 11) {
            temp.append(cardNo.substring(0, 3));
            for (i = 3; i < len; i++) {
                temp.append("*");
            }
            return temp.toString();
        } else {
            temp.append(cardNo.substring(0, 3));
            for (i = 3; i < len - 4; i++) {
                temp.append("*");
            }
            temp.append(cardNo.substring(len - 4, len));
            return temp.toString();
        }
    }

    /**
     * 脱敏操作，只保留第一个字符
     */
    public static String maskName(boolean isDebug, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (isDebug) {
            return value;
        }
        // A single character is returned as it is. Longer values keep the first char plus a fixed
        // "**", e.g. "Alice" gives "A**", so the output length does not follow the input.
        if (value.length() > 1) {
            return String.format(Locale.ROOT, "%s%s", value.substring(0, 1), "**");
        }
        return value;
    }

    /**
     * 根据屏幕显示宽度和列数模式，计算卡片视图宽度
     */
    public static int getViewWidth(Context context, int mScreenMode) {
        // Always measures the window, never the content view.
        return computeViewWidth(context, mScreenMode, false);
    }

    /**
     * With useContentView set and an Activity context, it measures the content view. It falls back
     * to the window metrics when that view's width is still 0, as it is before its first layout.
     */
    public static int computeViewWidth(Context context, int mScreenMode, boolean useContentView) {
        final int[] viewWidth = {-1};
        int screenWidth;
        if (useContentView && context instanceof Activity) {
            View container = ((Activity) context).getWindow().findViewById(android.R.id.content);
            if (container.getWidth() == 0) {
                screenWidth = UiUtil.getWindowMetrics(context).widthPixels;
            } else {
                screenWidth = container.getWidth();
            }
        } else {
            screenWidth = UiUtil.getWindowMetrics(context).widthPixels;
        }

        LogC.i(TAG, "getViewWidth screenWidth = " + screenWidth, false);
        // Mode 2 takes the width minus 72dp and splits it in three, mode 1 takes the width minus
        // 40dp and splits it in two, and mode 0 takes the width minus 32dp. Any other mode leaves
        // -1 unless a check below replaces it. E.g. 1080px at density 3 in mode 0 gives 1080 - 96
        // = 984.
        if (mScreenMode == 2) {
            LogC.i(TAG, "getViewWidth three column", false);
            viewWidth[0] = (screenWidth - UiUtil.dp2px(context, 72.0F)) / 3;
        } else {
            if (mScreenMode == 1) {
                LogC.i(TAG, "getViewWidth two column", false);
                viewWidth[0] = (screenWidth - UiUtil.dp2px(context, 40.0F)) / 2;
            } else {
                if (mScreenMode == 0) {
                    LogC.i(TAG, "getViewWidth one column", false);
                    viewWidth[0] = screenWidth - UiUtil.dp2px(context, 32.0F);
                } else {
                    LogC.i(TAG, "getViewWidth width other devices", false);
                }
            }
        }
        LogC.i(TAG, "getViewWidth width = " + viewWidth[0], false);
        // These column-system checks run after the mode branch and replace its result whatever the
        // mode. The narrow-margin check runs second, so it wins when both are true.
        HwColumnSystem mHwColumnSystem = new HwColumnSystem(context, columnCount);
        if (UiUtil.isTwoColumnWideMargin(mHwColumnSystem)) {
            viewWidth[0] = (screenWidth - UiUtil.dp2px(context, 80.0F)) / 2;
        }
        if (UiUtil.isTwoColumnNarrowMargin(mHwColumnSystem)) {
            viewWidth[0] = (screenWidth - UiUtil.dp2px(context, 60.0F)) / 2;
        }
        // Split screen is checked last, so in a primary or secondary split window the
        // single-column width replaces every earlier result.
        if ((context instanceof Activity) && ((Activity) context).isInMultiWindowMode()) {
            // 分屏模式下按单列重新计算宽度
            if (UiUtil.isSplitScreenPrimary((Activity) context) || UiUtil.isSplitScreenSecondary((Activity) context)) {
                viewWidth[0] = screenWidth - UiUtil.dp2px(context, 32.0F);
            }
        }
        return viewWidth[0];
    }

    /**
     * Picks one source by priority: a non-empty albumUrl, else a non-zero imgResource, else
     * defaultResID. All three share the same request tag and options: 24dp rounded corners, with
     * defaultResID as the error, fallback and placeholder image.
     */
    public static void loadCardImage(Context context, ImageView imageView, String albumUrl, int imgResource, int defaultResID) {
        LogC.d(TAG, "initImg", false);
        Context ctx = context;
        ImageView iv = imageView;
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dp2px(ctx, 24.0F)));
        options = options.error(defaultResID);
        options = options.fallback(defaultResID);
        options = options.placeholder(defaultResID);
        if (!TextUtils.isEmpty(albumUrl)) {
            WalletImageRequest req = new WalletImageRequest(false, "CardPackageCommonUtils_initImg_card_bg", ctx, iv);
            req = req.setUrl(albumUrl);
            req = req.setOptions(options);
            WalletImageLoader.load(req);
        } else if (imgResource != 0) {
            WalletImageRequest req = new WalletImageRequest(false, "CardPackageCommonUtils_initImg_card_bg", ctx, iv);
            req = req.setResId(imgResource);
            req = req.setOptions(options);
            WalletImageLoader.load(req);
        } else {
            WalletImageRequest req = new WalletImageRequest(false, "CardPackageCommonUtils_initImg_card_bg", ctx, iv);
            req = req.setResId(defaultResID);
            req = req.setOptions(options);
            WalletImageLoader.load(req);
        }
    }

    /**
     * Hides the image when no access card is present or when intelligent swipe or the off-screen
     * convenient card is on. Only when all three allow it is the image shown, using the overseas
     * drawable for a non-domestic account and the domestic one otherwise.
     */
    public static void updateDefaultAngelImage(final Context context, HwImageView defaultAngelImageView, boolean isAccessCardPresent) {
        final boolean isSmartSwipeEnabled = IntelligentSwipeUtil.isIntelligentSwipeOpen();
        final boolean isConveientCard = OffScreenConvenientCardUtil.getInstance().isConvenientCardEnabled();
        if (!isAccessCardPresent || isSmartSwipeEnabled || isConveientCard) {
            defaultAngelImageView.setVisibility(View.GONE);
            return;
        }

        defaultAngelImageView.setVisibility(View.VISIBLE);
        final boolean isOverSeas = !AccountComonUtil.isDomesticAccount(context);
        if (isOverSeas) {
            defaultAngelImageView.setImageResource(R.drawable.ic_overseas_default_angel);
        } else {
            defaultAngelImageView.setImageResource(R.drawable.img_angle_default);
        }
    }

    /**
     * A card can be hidden only in modes 0 and 2, and only when its type is 3 and its level is 4
     * or more. Every other case sets the view visible, so a view that was set GONE is shown again.
     */
    public static void updateVisibilityForCard(CardViewBeanEx card, int mScreenMode, View view) {
        if (mScreenMode == 0 ||
                mScreenMode == 2) {
            if (card.getCardType() == 3) {
                if (card.getCardLevel() >= 4) {
                    view.setVisibility(View.GONE);
                    return;
                }
            }

            view.setVisibility(View.VISIBLE);
            LogC.i(TAG, "getViewWidth width other devices", false);
            return;
        }

        view.setVisibility(View.VISIBLE);
        LogC.i(TAG, "getViewWidth width other devices", false);
    }

    // Other names callers use for the methods above.
    public static int getCardWidth(Context context, int mScreenMode) {
        return getViewWidth(context, mScreenMode);
    }

    public static int getCardWidth(Context context, int mScreenMode, boolean useContentView) {
        return computeViewWidth(context, mScreenMode, useContentView);
    }

    /**
     * Takes a card width, e.g. from getCardWidth, and returns width * 88 / 328.
     */
    public static int getCardHeight(int cardWidth) {
        return toScaledHeight(cardWidth);
    }

    public static String formatNumber(boolean isDebug, String cardNo) {
        return maskCardNumber(isDebug, cardNo);
    }

    /**
     * isDefault is forwarded as isAccessCardPresent, so false always hides the image.
     */
    public static void setDefaultImageVisibility(Context context, HwImageView imageView, boolean isDefault) {
        updateDefaultAngelImage(context, imageView, isDefault);
    }

    public static int getItemWidth(Context context, int mScreenMode, boolean useContentView) {
        return computeViewWidth(context, mScreenMode, useContentView);
    }
}
