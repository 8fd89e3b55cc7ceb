/*
 * Computes card overlap spacing and widths for card lists from window width, dimension resources,
 * device form and account region. getCardWidth narrows the window width to a card slot, halved by
 * getAvailableCardWidth for types 1002 to 1007 on screen status 1. It then scales a reference card
 * height to that slot and passes it to getCardSpacing. getCardSpacing subtracts a type-specific
 * strip from the height and returns the negated result. On a pad or screen status 1 without
 * isChina2, the spacing is 0.
 */
package com.huawei.wallet.customview.cardpackage;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class CardSpaceUtil {

    public static final String LOG_TAG = "CardSpaceUtil";

    /**
     * The card type whose height scales from cardgroup_card_hight_121dp; types 1004 to 1007 use
     * the 136dp resource and every other type uses the 211dp one.
     */
    public static final int SPACING_TYPE_DEFAULT = 2;

    /**
     * In getCardSpacing, only type 1004 routes its spacing through this check.
     */
    public static int getAdjustedSpacing(Context context, int spacing) {
        // 平板或大屏且 isChina2 为真时间距为0；其它情况使用传入的间距
        boolean isPad = UiUtil.isPad(context);
        boolean isLargeScreen = (UiUtil.getScreenStatusNew(context) == 1);
        if ((isPad || isLargeScreen) && AccountComonUtil.isChina2()) {
            return 0;
        } else {
            return spacing;
        }
    }

    /**
     * Shrinks the value to 43 percent, truncated, only for list types 0 and 5 outside tourist
     * China on a pad or a screen whose getScreenStatusNew is 1; for example, 300 becomes 129.
     * getCardSpacing feeds a spacing through it, not a width.
     */
    public static int getScaledCardWidth(Context context, int cardListViewType, int cardWidth) {
        boolean isCarProgressCard = false;
        boolean isCardListViewTypeTransportionCard = (0 == cardListViewType)
                || (5 == cardListViewType);

        boolean isChina = AccountComonUtil.isTouristChina(context);

        if (isCardListViewTypeTransportionCard && !isChina) {
            isCarProgressCard = true;
        }

        // 处理平板和大屏情况
        boolean isPad = UiUtil.isPad(context);
        boolean isLargeScreen = (UiUtil.getScreenStatusNew(context) == 1);
        if (!isChina && isCarProgressCard && (isPad || isLargeScreen)) {
            cardWidth = (int)(cardWidth * 0.43);
        }
        return cardWidth;
    }

    /**
     * On screen status 1 two cards share the row. For example, a 1080 px window with 48 px margins
     * and 24 px spacing gives (1080 - 96 - 24) / 2 = 480; otherwise one card spans 1080 - 96 =
     * 984.
     */
    public static int getAvailableCardWidth(Context context, int windowScreenWidth) {
        int screenMargin = (int)context.getResources().getDimension(R.dimen.margin_l);
        int cardListCardSpacing = (int)context.getResources().getDimension(R.dimen.common_margin_8dp);
        int screenStatus = UiUtil.getScreenStatusByConfig2(context, null);
        int cardWidth = 0;
        if (screenStatus == 1) {
            int availableSpace = (windowScreenWidth - 2 * screenMargin - cardListCardSpacing);
            cardWidth = availableSpace / 2;
        } else {
            cardWidth = windowScreenWidth - 2 * screenMargin;
        }
        return cardWidth;
    }

    /**
     * Returns the spacing from getCardSpacing, not a width. The slot is the window width minus
     * both margins, and the 312dp reference width together with a reference height chosen by type
     * gives the scaled card height.
     */
    public static int getCardWidth(Context context, int cardType) {
        int cardWidth;
        int cardHeight;
        int cardSpacing;
        DisplayMetrics windowMetrics = getDisplayMetrics2(context);
        int windowScreenWidth = windowMetrics.widthPixels;
        int screenMargin = (int)context.getResources().getDimension(R.dimen.margin_l);
        cardWidth = (int)context.getResources().getDimension(R.dimen.cardgroup_card_width_312dp);
        cardHeight = (int)context.getResources().getDimension(R.dimen.cardgroup_card_hight_121dp);
        int cardHeight136 = (int)context.getResources().getDimension(R.dimen.cardgroup_card_hight_136dp);
        int cardHeight211 = (int)context.getResources().getDimension(R.dimen.cardgroup_card_hight_211dp);
        int cardSlotWidth = windowScreenWidth - (screenMargin * 2);
        List<Integer> useAvailableSpaceList = Arrays.asList(1002, 1002, 1003, 1004, 1005, 1006, 1007);
        // The set holds types 1002 to 1007, which take their slot width from
        // getAvailableCardWidth.
        if (new HashSet<>(useAvailableSpaceList).contains(cardType)) {
            cardSlotWidth = getAvailableCardWidth(context, windowScreenWidth);
        }
        if (SPACING_TYPE_DEFAULT == cardType) {
            cardHeight = calculateScaledHeight(cardSlotWidth, cardWidth, cardHeight);
        } else if (1004 != cardType
                   && 1005 != cardType
                   && 1006 != cardType
                   && 1007 != cardType) {
            cardHeight = calculateScaledHeight(cardSlotWidth, cardWidth, cardHeight211);
        } else {
            cardHeight = calculateScaledHeight(cardSlotWidth, cardWidth, cardHeight136);
        }
        cardSpacing = getCardSpacing(context, cardSlotWidth, cardHeight, cardType);
        return cardSpacing;
    }

    /**
     * A null context returns 0 before any resource lookup.
     */
    public static int getCardWidthOrZero(Context context, int cardType) {
        if (context == null) {
            return 0;
        }
        return getCardWidth(context, cardType);
    }

    /**
     * 根据卡片高度计算卡片间距，返回负值；平板或大屏且 isChina2 为假时返回0
     */
    public static int getCardSpacing(Context context, int cardSlotWidth, int cardHeight, int cardType) {
        // Each type subtracts a visible strip from the card height: 74dp for 1002 and 1003, and
        // 64dp for 1004 to 1007 and for type 0 with service country code "ZA". Every other type
        // subtracts 48dp under isChina2 or 74dp otherwise, and the result then passes through
        // getScaledCardWidth. For example, a 400 px height less a 222 px strip gives 178, which is
        // returned as -178.
        int cardSpacing;
        if (1002 == cardType) {
            cardSpacing =
                cardHeight - (int)context.getResources().getDimension(R.dimen.common_74dp);
        } else if (1003 == cardType) {
            cardSpacing =
                cardHeight - (int)context.getResources().getDimension(R.dimen.common_74dp);
        } else if (1004 == cardType) {
            cardSpacing =
                cardHeight - (int)context.getResources().getDimension(R.dimen.common_64dp);
            // 平板和大屏时调整间距
            cardSpacing = getAdjustedSpacing(context, cardSpacing);
        } else if (1005 == cardType) {
            cardSpacing =
                cardHeight - (int)context.getResources().getDimension(R.dimen.common_64dp);
        } else if (1006 == cardType) {
            cardSpacing =
                cardHeight - (int)context.getResources().getDimension(R.dimen.common_64dp);
        } else if (1007 == cardType) {
            cardSpacing =
                cardHeight - (int)context.getResources().getDimension(R.dimen.common_64dp);
        } else if (0 == cardType
                && "ZA".equals(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())) {
            cardSpacing = cardHeight - (int)context.getResources()
                .getDimension(R.dimen.common_64dp);
        } else {
            cardSpacing = getScaledCardWidth(context, cardType, (cardHeight
                                                                 - (int)(AccountComonUtil.isChina2()
                                    ? context.getResources()
                                        .getDimension(R.dimen.cardgroup_card_space_48dp)
                                    : context.getResources()
                                        .getDimension(R.dimen.common_74dp))));
        }
        int negativeSpacing = -cardSpacing;
        LogC.info(LOG_TAG,
            "getCardSpacing [cardType #" + " W #" + " H #"
                + " -cardSpacing] : ["
                + cardType + " # " + cardSlotWidth + "#" + cardHeight + "#" + negativeSpacing + "]");
        // With getAdjustedSpacing, type 1004 gets 0 on a pad whichever way isChina2 goes. This
        // check uses getScreenStatusByConfig2, while getAdjustedSpacing uses getScreenStatusNew.
        if (UiUtil.isPad(context) || (UiUtil.getScreenStatusByConfig2(context, null) == 1)) {
            if (!AccountComonUtil.isChina2()) {
                LogC.info(LOG_TAG, "getCardSpacing cardSpacing is 0");
                return 0;
            }
        }

        return negativeSpacing;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics outMetrics;
        // An Activity reports its window's display metrics into a new object; any other context
        // falls back to its resources' metrics.
        if (context instanceof Activity) {
            outMetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        } else {
            outMetrics = context.getResources().getDisplayMetrics();
        }
        return outMetrics;
    }

    public static int calculateScaledHeight(int cardSlotWidth, int referenceWidth,
        int referenceHeight) {
        // referenceWidth must be nonzero. The safe side distance is removed from both sides before
        // scaling: a 1000 px slot with a margin of 20 becomes 960, and a 936 by 363 reference then
        // gives 960 * 363 / 936 = 372 after integer division.
        final int divisor = referenceWidth;

        // 安全侧边距
        int margin = UiUtil.getSafeSideDistance();
        if (margin > 0) {
            int extra = margin << 1;
            cardSlotWidth -= extra;
        }
        return (cardSlotWidth * referenceHeight) / divisor;
    }
}
