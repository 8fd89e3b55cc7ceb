/*
 * Picks a convenience card out of a card list in one of two ways. The first-match methods return
 * the first card whose group qualifies and whose own dual-click or off-screen flag is set. The
 * newest methods return the qualifying card with the latest status update time, regardless of that
 * flag. Group membership comes from ConvenientCardUtils. isAllCardsInExcludedGroups separately
 * tests the card groups of the whole list.
 */
package com.huawei.wallet.util;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class CardListUtil {
    public static final String LOG_TAG = "HiWallet:CardListUtil";

    /**
     * Returns the first match in list order, not the newest, or null when nothing matches. Both
     * ConvenientCardUtils.isDualClickCardGroup and the dual-click flag must hold. A null list throws.
     */
    public static CardListItem getDualClickCardItem(List<CardListItem> cardItemList) {
        for (CardListItem item : cardItemList) {
            if (ConvenientCardUtils.isDualClickCardGroup(item)) {
                if (item.isDualClickConvenientCard()) {
                    LogC.m(LOG_TAG, "getDualClickCardItem, aid: " + item.getAid() + ", refId: " + StringUtil.mask(item.getReferenceId()), false);
                    return item;
                }
            }
        }
        LogC.m(LOG_TAG, "getDualClickCardItem return null", false);
        return null;
    }

    /**
     * Only the group test applies here, not isDualClickConvenientCard. Times are compared with a
     * strict > starting from 0, so a card with time 0 or less is never chosen and the earlier card
     * wins a tie: times [5, 9, 9] pick the second card. The log line prints the previous best
     * time, not the new one. A null list throws, and no candidate gives null.
     */
    public static CardListItem getDualClickNewestCardItem(List<CardListItem> cardItemList) {
        long newestTime = 0;
        CardListItem newestItem = null;
        for (CardListItem item : cardItemList) {
            if (ConvenientCardUtils.isDualClickCardGroup(item)) {
                long cardStatusUpdateTime = item.getStatusUpdateTime();
                if (cardStatusUpdateTime > newestTime) {
                    LogC.m(LOG_TAG, "getDualClickCardNewestItem, aid: " + item.getAid() + ", newestTime:" + newestTime, false);
                    newestTime = cardStatusUpdateTime;
                    newestItem = item;
                }
            }
        }
        return newestItem;
    }

    /**
     * Same rule as getDualClickCardItem, using ConvenientCardUtils.isOffScreenCardGroup and the off-screen flag.
     */
    public static CardListItem getOffScreenCardItem(List<CardListItem> cardItemList) {
        for (CardListItem item : cardItemList) {
            if (ConvenientCardUtils.isOffScreenCardGroup(item)) {
                if (item.isOffScreenConvenientCard()) {
                    LogC.m(LOG_TAG, "getOffScreenCardItem, aid: " + item.getAid() + ", refId: " + StringUtil.mask(item.getReferenceId()), false);
                    return item;
                }
            }
        }
        LogC.m(LOG_TAG, "getOffScreenCardItem return null", false);
        return null;
    }

    /**
     * Same selection as getDualClickNewestCardItem, using the off-screen group test: strict > from
     * 0, with the earlier card kept on ties.
     */
    public static CardListItem getOffScreenNewestCardItem(List<CardListItem> cardItemList) {
        long newestTime = 0;
        CardListItem newestItem = null;
        for (CardListItem item : cardItemList) {
            if (ConvenientCardUtils.isOffScreenCardGroup(item)) {
                long cardStatusUpdateTime = item.getStatusUpdateTime();
                if (cardStatusUpdateTime > newestTime) {
                    LogC.m(LOG_TAG, "getOffScreenCardNewestItem, aid: " + item.getAid() + ", newestTime:" + newestTime, false);
                    newestTime = cardStatusUpdateTime;
                    newestItem = item;
                }
            }
        }
        return newestItem;
    }

    /**
     * Returns true when ListUtils.b(cardItemList) holds. Otherwise it returns false at the first
     * card whose group is neither 5 nor 9, so groups [5, 9, 5] give true and [5, 2] give false.
     */
    public static boolean isAllCardsInExcludedGroups(List<CardListItem> cardItemList) {
        if (!ListUtils.b(cardItemList)) {
            for (CardListItem item : cardItemList) {
                if (item.getCardGroup() != 5 && item.getCardGroup() != 9) {
                    return false;
                }
            }
        }
        return true;
    }
}
