/*
 * Handles promotion and gift cards in the card display. It caps how many are taken from the cache,
 * converts items to UniCardInfo, throttles background queries, refreshes promo views and merges
 * queried cards into cached ones. The cap comes from a dictionary entry read by getMaxPromoNum.
 * The throttle keeps a forced-query flag and a per-caller last-query time in
 * UserCenterCommonBasePreferences. Cached items and their UniCardInfo list are handled as parallel
 * lists, index for index, and so are the queried items and their infos.
 */
package com.huawei.nfc.carrera.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.ui.swipe.view.CardPromoView;
import com.huawei.nfc.util.Router;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.HwShadowEngineView;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoCardUtil {
    public static final String DIC_PROMO_CARD_NUM = "dic_promo_card_num";
    public static final String DIC_TYPE_PROMO_CARD_NUM = "dic_type_promo_card_num";
    /**
     * Read with a default of true, so the first queryPromoCard call always queries.
     */
    public static final String FORCED_QUERY_FLAG_KEY = "sp_promo_forced_query_flag";
    public static final String IS_QUERY_PROMO_IN_HOME_KEY = "is_query_promo_in_home";
    /**
     * Cap used when the dictionary has no usable maxPromoNum.
     */
    public static final int MAX_PROMO_CARD_NUM_DEFAULT = 3;
    /**
     * Stored with "_" and the caller's fromTag appended, so each caller is throttled separately.
     */
    public static final String QUERY_TIME_KEY = "card_promo_query_time_key";
    public static final String SUPPORT_SWIPE_PROMO_CARD_KEY = "support_swipe_promo_card";
    public static final String SUPPORT_SWIPE_RECOMMEND_CARD_KEY = "support_swipe_recommed_card";
    public static final String TAG = "PromoCardUtil";

    /**
     * Returns the cached cards that still fit under the cap, given that promoCount cards are
     * already counted. With a non-zero cardGroup, only promo or gift cards of that type are taken
     * and counted. Example: cap 3, promoCount 1, cardGroup 0 and four cached cards → the first two
     * are returned. When promoCount already reaches the cap, the result is an empty list.
     */
    public static List<CardListItem> addPromoCardsFromSp(int promoCount, List<CardListItem> spCardList, int cardGroup) {
        List cardListItems = new ArrayList();
        int maxPromoNum = getMaxPromoNum();
        if (promoCount >= maxPromoNum) {
            return cardListItems;
        }
        for (CardListItem cardListItem : spCardList) {
            if (promoCount >= maxPromoNum) {
                break;
            }
            // A non-zero card group keeps only the cards of that group
            if (cardGroup != 0) {
                if (!isPromoCardOfGroup(cardListItem, cardGroup)) {
                    continue;
                }
                cardListItems.add(cardListItem);
            } else {
                cardListItems.add(cardListItem);
            }
            promoCount++;
        }
        LogC.info(TAG, "addPromoCardListFromSp maxNum " + maxPromoNum + ", cardGroup " + cardGroup + " cardListItems.size " + cardListItems.size());
        return cardListItems;
    }

    public static boolean isPromoCardOfGroup(CardListItem cardListItem, int type) {
        // Only PromoCardListItem and GiftCardListItem carry a type, so any other item is never in
        // a group.
        if ((cardListItem instanceof PromoCardListItem) && ((PromoCardListItem) cardListItem).getType() == type) {
            return true;
        }
        return (cardListItem instanceof GiftCardListItem) && ((GiftCardListItem) cardListItem).getType() == type;
    }

    /**
     * Reads maxPromoNum from the JSON dictionary entry. An empty entry or a missing key keeps the
     * default of 3. Malformed JSON, or a maxPromoNum that is not an integer, throws JSONException
     * and also keeps the default.
     */
    public static int getMaxPromoNum() {
        String dicData = GetDicUtil.getDicData(DIC_TYPE_PROMO_CARD_NUM, DIC_PROMO_CARD_NUM);
        int maxNum = MAX_PROMO_CARD_NUM_DEFAULT;
        try {
            if (!TextUtils.isEmpty(dicData)) {
                JSONObject jSONObject = new JSONObject(dicData);
                if (jSONObject.has("maxPromoNum")) {
                    maxNum = jSONObject.getInt("maxPromoNum");
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "addPromoCardListFromSp JSONException ");
        }
        return maxNum;
    }

    /**
     * Converts promo and gift items in order and drops every other kind, so the result can be
     * shorter than the input and its indexes need not match the input's. Gift items are built
     * through the transportation card manager with the activity's application context.
     */
    public static List<UniCardInfo> convertToUniCardInfos(List<CardListItem> cardListItems, Activity activity) {
        List<UniCardInfo> uniCardInfoList = new ArrayList();
        for (CardListItem cardListItem : cardListItems) {
            if (cardListItem instanceof PromoCardListItem) {
                uniCardInfoList.add(PromoCardOperate.convertToUniCardInfo((PromoCardListItem) cardListItem));
            }
            if (cardListItem instanceof GiftCardListItem) {
                uniCardInfoList.add(Router.getTransportationCardManager(activity.getApplicationContext()).buildGiftUniCardInfo(activity.getApplicationContext(), (GiftCardListItem) cardListItem));
            }
        }
        return uniCardInfoList;
    }

    public static boolean isSupportVersionPassGroup(Context context, String groupName) {
        int supportVersion = PassUtil.getPassGroupControlValue(context, groupName);
        LogC.info(TAG, "isSupportVersionPassGroup supportVersion " + supportVersion + ", passGroup " + groupName);
        // A pass group control value of -2 or 0 means the group is supported.
        return supportVersion == -2 || supportVersion == 0;
    }

    public static void queryPromoCard(Context context, String fromTag) {
        long refreshTime = CardServicUtil.getRefreshTimeByConfig(context);
        long currentTimeMillis = System.currentTimeMillis();
        long lastTime = UserCenterCommonBasePreferences.getInstance(context).getLong(QUERY_TIME_KEY + "_" + fromTag, 0);
        LogC.infoWithFlag(TAG, "queryPromoCard refreshTime = " + refreshTime + "currentTimeMillis = " + currentTimeMillis + "lastTimeMillis = " + lastTime + " , fromTag " + fromTag, false);
        // Query when forced or when the configured refresh interval has passed
        if (UserCenterCommonBasePreferences.getInstance(context).getBoolean(FORCED_QUERY_FLAG_KEY, true) || currentTimeMillis - lastTime >= refreshTime) {
            // The flag is cleared and the time recorded before the query starts, so a query that
            // fails still waits out the full interval.
            UserCenterCommonBasePreferences.getInstance(context).putBoolean(FORCED_QUERY_FLAG_KEY, false);
            UserCenterCommonBasePreferences.getInstance(context).putLong("card_promo_query_time_key_" + fromTag, currentTimeMillis);
            new PromoCardOperate().queryPromoCardsInBackground(null, true, fromTag);
            return;
        }
        LogC.errorWithFlagRaw(TAG, "queryPromoCard lass than config hours, return", false);
    }

    /**
     * Runs the throttled query only when the support_swipe_promo_card group's support version is
     * -2 or 0.
     */
    public static void queryPromoCardForHome(Context context, String fromTag) {
        int supportVersion = PassUtil.getPassGroupSupportVersion("support_swipe_promo_card", context);
        LogC.infoWithFlag(TAG, "queryPromoCardForHome supportVersion " + supportVersion, false);
        if (supportVersion == -2 || supportVersion == 0) {
            queryPromoCard(context, fromTag);
        }
    }

    /**
     * Assumes the display manager's child views follow uniCardInfoList order. For each info of
     * card group 36, the view at the same index is unwrapped from its HwShadowEngineView and
     * refreshed if its first child is a CardPromoView.
     */
    public static void refreshPromoCardViews(List<UniCardInfo> uniCardInfoList, CardDisplayManager displayManager) {
        if (!ListUtils.isEmpty(uniCardInfoList) && displayManager != null) {
            for (int i = 0; i < uniCardInfoList.size(); i++) {
                if (uniCardInfoList.get(i).getCardGroup() == 36) {
                    View view = displayManager.getChildCardView(i);
                    if (view instanceof HwShadowEngineView) {
                        HwShadowEngineView shadowEngineView = (HwShadowEngineView) view;
                        View cardView = null;
                        if (shadowEngineView.getChildCount() > 0) {
                            cardView = shadowEngineView.getChildAt(0);
                        }
                        if (cardView instanceof CardPromoView) {
                            ((CardPromoView) cardView).refreshView();
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates cached cards in place from queried ones. Each cached gift or promo item takes the
     * first remaining queried item of the same class, and that item is removed from queryCardList
     * so it is used only once. spUniCardInfoList must be at least as long as spCardList.
     * queryGiftInfoList must line up index for index with queryCardList, because the matching info
     * is removed at the queried item's position.
     */
    public static void mergeGiftAndPromoCards(List<CardListItem> spCardList, List<UniCardInfo> spUniCardInfoList, List<CardListItem> queryCardList, List<UniCardInfo> queryGiftInfoList) {
        if (!ListUtils.isEmpty(spCardList) && !ListUtils.isEmpty(spUniCardInfoList)) {
            int size = spCardList.size();
            for (int i = 0; i < size; i++) {
                CardListItem spCardItem = spCardList.get(i);
                UniCardInfo spCardInfo = spUniCardInfoList.get(i);
                int index;
                // Each cached card takes the first queried card of the same kind
                if (spCardItem instanceof GiftCardListItem) {
                    // index counts the queried items skipped before the match, which gives the
                    // match's position in both query lists. Example: query list [Promo, Gift] with
                    // a cached Gift → index 1, so info 1 is removed and applied.
                    index = 0;
                    Iterator<CardListItem> iterator = queryCardList.iterator();
                    while (iterator.hasNext()) {
                        CardListItem queryCardItem = iterator.next();
                        if (queryCardItem instanceof GiftCardListItem) {
                            iterator.remove();
                            ((GiftCardListItem) spCardItem).updateGiftCard((GiftCardListItem) queryCardItem);
                            if (spCardInfo instanceof PromoUniCardInfo) {
                                ((PromoUniCardInfo) spCardInfo).updatePromoCardInfo((PromoUniCardInfo) queryGiftInfoList.remove(index));
                            }
                            break;
                        } else {
                            index++;
                        }
                    }
                } else if (spCardItem instanceof PromoCardListItem) {
                    index = 0;
                    Iterator<CardListItem> iterator = queryCardList.iterator();
                    while (iterator.hasNext()) {
                        CardListItem queryCardItem = iterator.next();
                        if (queryCardItem instanceof PromoCardListItem) {
                            iterator.remove();
                            ((PromoCardListItem) spCardItem).updatePromoCard((PromoCardListItem) queryCardItem);
                            if (spCardInfo instanceof PromoUniCardInfo) {
                                ((PromoUniCardInfo) spCardInfo).updatePromoCardInfo((PromoUniCardInfo) queryGiftInfoList.remove(index));
                            }
                            break;
                        } else {
                            index++;
                        }
                    }
                }
            }
        }
    }
}
