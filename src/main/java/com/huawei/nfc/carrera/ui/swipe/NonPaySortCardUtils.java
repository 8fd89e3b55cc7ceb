/*
 * Keeps a short history of recently used non-payment cards and uses it, together with the default
 * card and a requested target card, to reorder the card list. History entries are "group|key#"
 * strings stored in PaymentCodePreferences, under one all-card key or a per-group key. The transit
 * group instead reads and writes the last transaction card through the bank card manager. Keys
 * come from getUniCardSortKey when saving and from getCardSortKey when matching, so both must map
 * each group the same way. sortByRecentAndTarget moves matched recent cards to the front, then the
 * default item, then the target item, so each later move takes index 0.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketMembershipBean;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NonPaySortCardUtils {

    public static final String TAG = "NonPaySortCardUtils";
    public static final String RECENT_CARD_LIST_GROUP_KEY_PREFIX = "nonpay_recent_card_list_for_card_group_";
    public static final String RECENT_CARD_LIST_ALL_KEY = "nonpay_recent_card_list_for_all_card";

    /**
     * Set by moveDefaultItemToFront: true only when its latest call found and moved a default
     * item. It is static, so all callers share it.
     */
    public static volatile boolean defaultItemPinned = false;

    /**
     * Bounds the entries taken from a list: saveRecentUseCardList writes at most three, and
     * saveRecentUseCardToAll keeps the new entry plus up to three older ones.
     */
    public static final int MAX_RECENT_CARD_COUNT = 3;
    public static final int CARD_GROUP_ALL = -1;
    public static final int CARD_GROUP_ZERO = 0;
    public static final int CARD_GROUP_TRANSIT = 1;
    public static final int CARD_GROUP_TWO = 2;
    public static final String RIDE_CODE_ID = "rideCodeId";

    /**
     * Membership cards sort by the title of their first payment card. A missing or empty list, a
     * null first entry, or any other object gives "default".
     */
    public static String getMembershipSortKey(Object object) {
        if (object instanceof SwipeMarketMembershipBean) {
            SwipeMarketMembershipBean membershipBean = (SwipeMarketMembershipBean) object;
            ArrayList<SwipeMarketPaymentCardBean> paymentCardBeans = membershipBean.getPaymentCards();
            if (paymentCardBeans != null && paymentCardBeans.size() > 0 && paymentCardBeans.get(0) != null) {
                return paymentCardBeans.get(0).getCardTitle();
            }
        }
        return "default";
    }

    /**
     * Group 9 maps to the fixed RIDE_CODE_ID and 8 to the membership title. Group 42 maps to the
     * silver merchant pass id, or to the reference id when that is null. Group 36 maps to the type
     * as a string, and every other group to the reference id.
     */
    public static String getUniCardSortKey(UniCardInfo uniCardInfo) {
        if (uniCardInfo.getCardGroup() == 9) {
            return RIDE_CODE_ID;
        } else if (uniCardInfo.getCardGroup() == 8) {
            return getMembershipSortKey(uniCardInfo.getExtendObj());
        } else if (uniCardInfo.getCardGroup() == 42) {
            String shortCardId = MemberDisplayManager.getSilverMerchantPassIdFromInfo(uniCardInfo);
            return shortCardId == null ? uniCardInfo.getReferenceId() : shortCardId;
        } else if (uniCardInfo.getCardGroup() == 36) {
            return uniCardInfo.getType() + "";
        }
        return uniCardInfo.getReferenceId();
    }

    /**
     * Mirror of getUniCardSortKey for list items; saved keys match only if both methods agree for
     * every group.
     */
    public static String getCardSortKey(CardListItem cardListItem) {
        if (cardListItem.getCardGroup() == 9) {
            return RIDE_CODE_ID;
        } else if (cardListItem.getCardGroup() == 8) {
            return getMembershipSortKey(cardListItem.getExtendObj());
        } else if (cardListItem.getCardGroup() == 42) {
            String shortCardId = MemberDisplayManager.getSilverMerchantPassIdFromItem(cardListItem);
            return shortCardId == null ? cardListItem.getReferenceId() : shortCardId;
        } else if (cardListItem.getCardGroup() == 36) {
            return cardListItem.getType() + "";
        }
        return cardListItem.getReferenceId();
    }

    public static boolean matchesRecentCard(CardListItem item, String usedCardId) {
        String key = getCardSortKey(item);
        // An empty key never matches, even when the stored id is empty too.
        return !TextUtils.isEmpty(key) && key.equals(usedCardId);

    }


    /**
     * Each "#"-separated entry must split on "|" into exactly two parts; the "|" is escaped
     * because split takes a regex. For "1|A1#8|Gold#", the result holds the group 1 items keyed
     * A1, then the group 8 items keyed Gold, in entry order. One entry may match several items,
     * and a group part that is not an integer drops only that entry.
     */
    public static List<CardListItem> getRecentCards(String recentUseCards, List<CardListItem> finalCards) {
        List<CardListItem> recentCards = new ArrayList<>();
        LogC.debug(TAG, "getRecentCard  recentCardData: " + recentUseCards);
        for (String recentCardData : recentUseCards.split("#")) {
            if (!TextUtils.isEmpty(recentCardData)) {
                String[] dataArray = recentCardData.split("\\|");
                LogC.debug(TAG, "getRecentCard:" + recentCardData + " , seg size: " + dataArray.length);
                if (dataArray.length == 2) {
                    try {
                        for (CardListItem item : finalCards) {
                            if (item.getCardGroup() == Integer.parseInt(dataArray[0]) && matchesRecentCard(item, dataArray[1])) {
                                recentCards.add(item);
                            }
                        }
                    } catch (NumberFormatException exception) {
                        LogC.error(TAG, "parse data error");
                    }

                }
            }
        }
        return recentCards;
    }


    /**
     * CARD_GROUP_ALL maps to the shared key; any other group appends its number, e.g. 8 gives
     * nonpay_recent_card_list_for_card_group_8.
     */
    public static String getRecentCardListKey(int cardGroup) {
        return cardGroup == CARD_GROUP_ALL
                ? RECENT_CARD_LIST_ALL_KEY
                : (RECENT_CARD_LIST_GROUP_KEY_PREFIX + cardGroup);
    }


    public static String getRecentCardData(Context context, int cardGroup, UniCardInfo cardInfo) {
        String recentCardData;
        // Transit history is not read from preferences. A single entry is built from the bank card
        // manager's last transaction card, e.g. aid A1 gives "1|A1#".
        if (cardGroup == CARD_GROUP_TRANSIT) {
            Context transitContext = context;
            String defaultAid = FinancialRouter.getBankCardManager(context).getLastTransactionCard(transitContext, 2);
            recentCardData = CARD_GROUP_TRANSIT + "|" + defaultAid + "#";
        } else {
            // Returns an empty string when nothing was saved, which callers test with
            // TextUtils.isEmpty.
            recentCardData = PaymentCodePreferences.getInstance(context).getString(getRecentCardListKey(cardGroup), "");
        }
        return recentCardData;

    }

    public static void updateTransitDefaultCard(Context context, UniCardInfo usedCard) {
        if (usedCard != null && usedCard.getCardGroup() == CARD_GROUP_TRANSIT) {
            // Card category "1" is saved with type 1, and every other category with type 0.
            if (TextUtils.equals(usedCard.getCardCategory(), "1")) {
                FinancialRouter.getBankCardManager(context).setLastTransactionCard(context, 1,
                        usedCard.getReferenceId());
            } else {
                FinancialRouter.getBankCardManager(context).setLastTransactionCard(context, 0,
                        usedCard.getReferenceId());
            }
        }

    }

    public static void saveRecentCardPrefs(Context context, int cardGroup, String sortedRecentCardList, UniCardInfo usedCard) {
        // For the transit group the list string is ignored and only usedCard is recorded; a null
        // or non-transit usedCard writes nothing.
        if (cardGroup == CARD_GROUP_TRANSIT) {
            updateTransitDefaultCard(context, usedCard);
        } else {
            PaymentCodePreferences.getInstance(context).putString(getRecentCardListKey(cardGroup), sortedRecentCardList);
        }
    }

    public static void saveRecentUseCardToAll(Context context, int cardGroup, String cardId) {
        StringBuilder sortedRecentCardList = new StringBuilder();
        sortedRecentCardList.append(cardGroup).append("|").append(cardId).append("#");
        String recentCardData = getRecentCardData(context, CARD_GROUP_ALL, null);

        if (!TextUtils.isEmpty(recentCardData)) {
            StringBuilder newSortedRecentCardList = new StringBuilder();
            String[] dataArray = recentCardData.split("#");
            String sortedRecentCard = sortedRecentCardList.toString();
            newSortedRecentCardList.append(sortedRecentCard);
            String newSortedRecentCard = sortedRecentCard.replace("#", "");
            // Example: stored "1|A#8|G#36|5#" with new group 8 and key G yields "8|G#1|A#36|5#".
            // The new entry leads, and its older copy is dropped while the first three old entries
            // are scanned.
            for (int i = 0; i < MAX_RECENT_CARD_COUNT && i < dataArray.length; i++) {
                if (!newSortedRecentCard.equals(dataArray[i])) {
                    newSortedRecentCardList.append(dataArray[i]).append("#");
                }
            }
            LogC.debug(TAG, "saveRecentUseCardList sync all card:  " + newSortedRecentCardList.toString());
            saveRecentCardPrefs(context, CARD_GROUP_ALL, newSortedRecentCardList.toString(), null);
        } else {
            // With no history, the new entry is saved alone.
            saveRecentCardPrefs(context, CARD_GROUP_ALL, sortedRecentCardList.toString(), null);
        }
    }

    public static void saveRecentUseCard(int cardGroup, String cardId) {
        Context context = BaseCommonContext.getContext();
        saveRecentUseCardToAll(context, cardGroup, cardId);
    }

    public static boolean isDefaultItemPinned() {
        return defaultItemPinned;
    }

    /**
     * Only the first default item is moved. The flag is cleared first, so a list without a default
     * leaves it false.
     */
    public static void moveDefaultItemToFront(List<CardListItem> finalCardList) {
        defaultItemPinned = false;
        CardListItem defaultItem = null;
        Iterator<CardListItem> iterator = finalCardList.iterator();
        while (iterator.hasNext()) {
            CardListItem item = iterator.next();
            if (item.isDefault()) {
                defaultItem = item;
                iterator.remove();
                break;
            }
        }
        if (defaultItem != null) {
            LogC.info(TAG, "defaultItem CardGroup: " + defaultItem.getCardGroup());
            finalCardList.add(0, defaultItem);
            defaultItemPinned = true;
        }
    }

    public static void moveTargetItemToFront(List<CardListItem> finalCardList, SortInfo sortInfo) {
        LogC.debug(TAG, "sortCardFromCardDetail bean CardGroup: " + sortInfo.getCardGroup() + ", CardId: " + sortInfo.getCardId());
        CardListItem targetItem = null;
        Iterator<CardListItem> iterator = finalCardList.iterator();
        while (iterator.hasNext()) {
            CardListItem item = iterator.next();
            // Items of other groups are skipped. Within the requested group, transit and group 6
            // match aid to cardId, group 8 takes the first item of the group, and group 42 matches
            // the silver merchant pass id; other groups never match.
            if (item.getCardGroup() != sortInfo.getCardGroup()) {
                continue;
            }

            switch (item.getCardGroup()) {
                case CARD_GROUP_TRANSIT:
                case 6:
                    targetItem = sortInfo.getCardId() != null && sortInfo.getCardId().equals(item.getAid()) ? item : null;
                    break;
                case 8:
                    targetItem = sortInfo.getCardGroup() == 8 ? item : null;
                    break;
                case 42:
                    targetItem = sortInfo.getCardGroup() == 42
                            && TextUtils.equals(sortInfo.getCardId(), MemberDisplayManager.getSilverMerchantPassIdFromItem(item))
                            ? item
                            : null;
                    break;
                default:
                    //do nothing
            }
            // The first match is removed and put at index 0, ahead of the default item moved
            // earlier.
            if (targetItem != null) {
                iterator.remove();
                break;
            }
        }
        if (targetItem != null) {
            LogC.info(TAG, "targetItem CardGroup: " + targetItem.getCardGroup());
            finalCardList.add(0, targetItem);
        }

    }

    public static void sortByRecentAndTarget(Context context, List<CardListItem> finalCardList, boolean isFromPayBtn,
            SortInfo sortInfo) {
        String recentUseCards = getRecentCardData(context, CARD_GROUP_ALL, null);
        if (!TextUtils.isEmpty(recentUseCards)) {
            List<CardListItem> recentCards = getRecentCards(recentUseCards, finalCardList);
            // The fallbacks run only for pay-button entry, and only when the all-card history is
            // non-empty yet matched nothing. They try the transit last transaction card first,
            // then the group 8 history.
            if (recentCards.size() == 0 && isFromPayBtn) {
                recentCards = getRecentCards(getRecentCardData(context, CARD_GROUP_TRANSIT, null), finalCardList);
                if (recentCards.size() == 0) {
                    recentCards = getRecentCards(getRecentCardData(context, 8, null),
                            finalCardList);
                }
            }
            for (CardListItem item : recentCards) {
                // Matches are removed and reinserted at index 0 as one block, so they keep history
                // order ahead of the rest.
                finalCardList.remove(item);
            }
            if (recentCards.size() > 0) {
                finalCardList.addAll(0, recentCards);
            }
        }
        // The default and target moves run even when there is no history.
        moveDefaultItemToFront(finalCardList);
        if (sortInfo != null) {
            moveTargetItemToFront(finalCardList, sortInfo);
        }
    }

    public static void sortCards(Context context, List<CardListItem> finalCardList, SwipeVariable swipeVariable,
            SortInfo sortInfo) {
        // While a health code is shown, or when the screen came from the health code or medicare
        // card, the list keeps its given order.
        if (swipeVariable.isShowingHealthCode() || swipeVariable.isJumpFromHealthCode()
                || swipeVariable.isJumpFromMedicareCard()) {
            return;
        }

        sortByRecentAndTarget(context, finalCardList, swipeVariable.isFromPayButton(), sortInfo);
    }

    public static void saveRecentCards(Context context, List<UniCardInfo> recentUsedCardList, boolean isAll) {
        saveRecentUseCardList(context, recentUsedCardList, isAll);
    }

    public static void saveRecentUseCardList(Context context, List<UniCardInfo> recentUsedCardList, boolean isAll) {
        // A null or empty list saves nothing.
        if (recentUsedCardList == null || recentUsedCardList.size() <= 0) {
            LogC.error(TAG, "saveRecentUseCardList recentUsedCardList is null");
            return;
        }
        List<UniCardInfo> tempList = new ArrayList<>();
        // With isAll, up to the first three cards form the all-card history; otherwise only the
        // first card is recorded, under its own group.
        if (isAll) {
            tempList.addAll(recentUsedCardList);
        } else {
            tempList.add(recentUsedCardList.get(0));
        }
        StringBuilder sortedRecentCardList = new StringBuilder();
        for (int i = 0; i < MAX_RECENT_CARD_COUNT && i < tempList.size(); i++) {
            UniCardInfo usedCard = tempList.get(i);
            sortedRecentCardList.append(usedCard.getCardGroup()).append("|")
                .append(getUniCardSortKey(usedCard)).append("#");
        }
        LogC.debug(TAG, "saveRecentUseCardList:  " + sortedRecentCardList.toString() + ", isAllCard: " + isAll);
        UniCardInfo usedCard = tempList.get(0);
        saveRecentCardPrefs(context, isAll ? CARD_GROUP_ALL : usedCard.getCardGroup(),
                sortedRecentCardList.toString(), usedCard);
        // A single-card save also merges into the all-card list. An all-card save also records its
        // first entry alone under the first card's group, which for transit updates the last
        // transaction card.
        if (!isAll) {
            saveRecentUseCardToAll(context, usedCard.getCardGroup(), getUniCardSortKey(usedCard));
        } else {
            String[] dataList = sortedRecentCardList.toString().split("#");
            if (dataList.length > 0) {
                saveRecentCardPrefs(context, usedCard.getCardGroup(),
                        dataList[0] + "#", usedCard);
            }
        }
    }

    /**
     * Requested card for moveTargetItemToFront: the group must match exactly, and cardId is
     * compared with the aid or the silver merchant pass id, depending on the group.
     */
    public static class SortInfo {
        public String cardId;
        public int cardGroup;

        public SortInfo(int cardGroup, String cardId) {
            this.cardGroup = cardGroup;
            this.cardId = cardId;
        }


        public int getCardGroup() {
            return cardGroup;
        }

        public String getCardId() {
            return cardId;
        }
    }

}
