/*
 * Maps a card group number to one of the CATEGORY_* values, returning the same literal numbers the
 * constants hold. Groups other than 1, 2, 3, 4, 6 and 9 give CATEGORY_NONE with a log line.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;

public class CardCategoryUtil {
    public static final int CATEGORY_NONE = 0;
    public static final int CATEGORY_TYPE_FIVE = 5;
    public static final int CATEGORY_TYPE_FOUR = 4;
    public static final int CATEGORY_TYPE_ONE = 1;
    public static final int CATEGORY_TYPE_THREE = 3;
    public static final int CATEGORY_TYPE_TWO = 2;
    public static final String LOG_TAG = "CardCategoryUtil";
    public static final String ALL_POWERFUL_CARD_ID = "card_allpowerful";

    /**
     * Example: group 9 with any id gives 2, group 6 with ALL_POWERFUL_CARD_ID gives 5, and group 7
     * gives 0.
     */
    public static int getCardCategory(int cardGroup, String cardid) {
        if (cardGroup == 1) {
            return 1;
        }
        if (cardGroup == 2 || cardGroup == 9) {
            return 2;
        }
        if (cardGroup == 3) {
            return 3;
        }
        if (cardGroup == 4) {
            return 4;
        }
        // cardid only matters for group 6. It becomes category 5 for the all-powerful id or when
        // CampusPassTypeUtil.isCampusPackage accepts it, and otherwise category 4, the same as group 4.
        if (cardGroup != 6) {
            LogC.m(LOG_TAG, "error group: " + cardGroup, false);
            return 0;
        } else if (ALL_POWERFUL_CARD_ID.equals(cardid) || CampusPassTypeUtil.isCampusPackage(cardid)) {
            return 5;
        } else {
            return 4;
        }
    }

    /**
     * Both aliases pass their string on as the card id, so it affects the result only for group 6.
     */
    public static int getCategoryByPassGroup(int cardGroup, String passGroup) { return getCardCategory(cardGroup, passGroup); }
    public static int getCategoryByIssuer(int cardGroup, String issuerId) { return getCardCategory(cardGroup, issuerId); }
}
