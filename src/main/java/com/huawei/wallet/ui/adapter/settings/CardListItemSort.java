/*
 * Wraps a CardListItem for a settings card list and gives it a display group, which the
 * constructor sets once from the item's card group and issuer id. It also carries the list state
 * an adapter needs: sort order, selection flag and card count. getTitle turns the group into a
 * localized section heading through a lazily filled string map. isShortcutCard and isSpecialGroup
 * sort groups into categories for callers.
 */
package com.huawei.wallet.ui.adapter.settings;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;
import java.util.Map;

public class CardListItemSort {
    public static final String LOG_TAG = "HiWallet:CardListItemSort";

    public static final int DEFAULT_GROUP = 0;

    public static final int GROUP_BANK_CARD = 1;

    public static final int GROUP_BUS_CARD = 2;

    public static final int GROUP_EID_CARD = 3;

    public static final int GROUP_ACCESS_CARD = 4;

    public static final int GROUP_ONE_CARD = 5;

    public static final int GROUP_MEMBERSHIP = 6;

    public static final int GROUP_RIDE_CODE = 7;

    public static final int GROUP_EPIDEMIC_PREVENTION = 8;

    /**
     * "Medicare" group.
     */
    public static final int GROUP_MEDICARE = 9;

    public static final int SWIPE_CARD_GROUP = 0;

    /**
     * ALL Powerful card
     */
    public static final String ALL_POWERFUL_ISSUER_ID = "card_allpowerful";

    /**
     * Membership NFC card
     */
    public static final String MEMBERSHIP_NFC_ISSUER_ID = "MembershipCard_NFC";

    /**
     * Held per instance, not static. It is filled by the first getTitle call with that call's
     * Context, and later calls reuse those strings whatever Context they pass. Keys are group
     * numbers written as strings.
     */
    public final Map<String, String> titleMap = new HashMap<String, String>();

    public CardListItem cardListItem;

    public int group;

    /**
     * Stays at DEFAULT_GROUP (0) until setSortOrder is called.
     */
    public int sortOrder = DEFAULT_GROUP;

    public boolean selected;

    public CardListItemSort(CardListItem cardListItem) {
        this.cardListItem = cardListItem;
        // resolveGroup also writes the group field, so the assignment here stores the same value
        // twice. cardListItem must be non-null or this line throws a NullPointerException.
        this.group = resolveGroup(cardListItem.getCardGroup(),
                cardListItem.getIssuerId());
    }

    public int getGroup() {
        return group;
    }

    /**
     * 获取卡种分类标题
     */
    public String getTitle(Context ctx) {
        String txt;
        synchronized (titleMap) {
            // The emptiness check sits inside the lock, so only one thread fills the map.
            // SWIPE_CARD_GROUP and DEFAULT_GROUP are both 0, so key "0" holds the swipe-card
            // title.
            if (titleMap.size() == 0) {
                titleMap.put(String.valueOf(GROUP_BANK_CARD),
                        ctx.getString(R.string.wallet_default_card_tips_bankcard));
                titleMap.put(String.valueOf(GROUP_BUS_CARD),
                        ctx.getString(R.string.wallet_default_card_tips_buscard));
                // Group 20 has no named constant; resolveGroup maps card group 20 straight to
                // display group 20.
                titleMap.put(String.valueOf(20),
                        ctx.getString(R.string.dcep_name));
                titleMap.put(String.valueOf(GROUP_EID_CARD),
                        ctx.getString(R.string.wt_default_card_tips_eidcard2));
                if (!AccountComonUtil.useWalletAccessTitle()) {
                    titleMap.put(String.valueOf(GROUP_ACCESS_CARD),
                            ctx.getString(R.string.hw_card_area_list_title_access_card));
                } else {
                    titleMap.put(String.valueOf(GROUP_ACCESS_CARD),
                            ctx.getString(R.string.wallet_access_title));
                }
                titleMap.put(String.valueOf(GROUP_ONE_CARD),
                        ctx.getString(com.huawei.wallet.accesscard.R.string.wt_default_card_tips_onecard));
                titleMap.put(String.valueOf(SWIPE_CARD_GROUP),
                        ctx.getString(R.string.wallet_default_card_tips_intelligent_swipe_card));
                titleMap.put(String.valueOf(GROUP_MEMBERSHIP),
                        ctx.getString(R.string.membership_card));
                titleMap.put(String.valueOf(GROUP_RIDE_CODE),
                        ctx.getString(R.string.hw_card_package_ride_code_title_global));
                titleMap.put(String.valueOf(GROUP_EPIDEMIC_PREVENTION),
                        ctx.getString(R.string.swipecard_epidemic_prevention_card));
                titleMap.put(String.valueOf(GROUP_MEDICARE),
                        ctx.getString(R.string.medicare_code));
            }
            // Every value resolveGroup can produce (0 to 9 and 20) has an entry. A group set to
            // any other value through the public field returns null.
            txt = titleMap.get(String.valueOf(group));
        }
        return txt;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Number of cards behind this item (the intelligent-switch entry counts its TA cards).
     */
    public int cardCount;

    /**
     * Only bus, access and membership cards may take the shortcut slot.
     */
    public boolean isShortcutCard() {
        return DefaultCardUtil.isShortcutCardGroup(group);
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public CardListItem getCardListItem() {
        return cardListItem;
    }

    /**
     * Maps the card group of the item to a display group.
     */
    public final int resolveGroup(int cardGroup, String issuerId) {
        // Card groups 98 and 99 both map to the swipe group 0, and card group 6 splits by issuer.
        // For example, card group 6 with issuer "MembershipCard_NFC" gives 6, while card group 6
        // with another issuer gives 4. Any unlisted card group is logged and falls back to the
        // access group 4.
        if (cardGroup == 1) {
            group = GROUP_BANK_CARD;
        } else if (cardGroup == 2) {
            group = GROUP_BUS_CARD;
        } else if (cardGroup == 20) {
            group = 20;
        } else if (cardGroup == 3) {
            group = GROUP_EID_CARD;
        } else if (cardGroup == 4) {
            group = GROUP_ACCESS_CARD;
        } else if (cardGroup == 6) {
            // The constants are on the left of equals, so a null issuerId reaches the membership
            // check without throwing.
            if (ALL_POWERFUL_ISSUER_ID.equals(issuerId) || CampusPassTypeUtil.isCampusPass(issuerId)) {
                group = GROUP_ONE_CARD;
            } else if (MEMBERSHIP_NFC_ISSUER_ID.equals(issuerId)) {
                group = GROUP_MEMBERSHIP;
            } else {
                group = GROUP_ACCESS_CARD;
            }
        } else if (cardGroup == 99) {
            group = SWIPE_CARD_GROUP;
        } else if (cardGroup == 9) {
            group = GROUP_RIDE_CODE;
        } else if (cardGroup == 40) {
            group = GROUP_EPIDEMIC_PREVENTION;
        } else if (cardGroup == 43) {
            group = GROUP_MEDICARE;
        } else if (cardGroup == 98) {
            group = SWIPE_CARD_GROUP;
        } else {
            LogC.log(LOG_TAG, "error group: " + cardGroup, false);
            group = GROUP_ACCESS_CARD;
        }
        return group;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Whether the card is in the bus, access, one-card or group 20.
     *
     * @return true for these groups, false otherwise.
     */
    public boolean isSpecialGroup() {
        // Bus (2), access (4), one-card (5) and group 20 return true; every other group returns
        // false.
        return (CardListItemSort.GROUP_BUS_CARD == group
                || CardListItemSort.GROUP_ACCESS_CARD == group
                || CardListItemSort.GROUP_ONE_CARD == group
                || 20 == group);
    }

}
