/*
 * Chooses which supported traffic cards to recommend on the add-card page.
 * refreshRecommendCityList reads the recommendation records stored for the local city code and
 * passes them, with the supported card list, to selectRecommend, which returns at most two
 * matching cards. If no record exists or none of its issuer ids match, fetchDefaultRecommend looks
 * up a dictionary value and hands it to getDefaultRecommend, which picks at most one card whose
 * issuer id equals that value. Every result reaches the caller through the consumer, and the
 * chosen items are tagged in place with the recommend group type.
 */
package com.huawei.nfc.carrera.logic.opencard;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * 添加页推荐卡片获取类
 */
public class AddCardListRecommendCardOperator {
    public static final String LOG_TAG = AddCardListRecommendCardOperator.class.getSimpleName();

    /**
     * An empty or null card list returns an empty result before localCity is touched, so localCity
     * is only dereferenced when there are cards to match.
     */
    public void refreshRecommendCityList(BindBusCardSwitchViewInteraction.LocalCity localCity,
        ArrayList<SupportedTrafficCardListItem> trafficCardItems, Consumer<ArrayList<SupportedTrafficCardListItem>> consumer) {
        if (ListUtils.isEmpty(trafficCardItems)) {
            LogC.info(LOG_TAG, "refreshRecommendCityList trafficCardItems is empty");
            consumer.accept(new ArrayList<>());
            return;
        }
        List<RecommandIssuerInfo> recommendCityList = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
            .getRecommandIssuerInfoList(localCity.cityCode);
        if (ListUtils.isEmpty(recommendCityList)) {
            fetchDefaultRecommend(trafficCardItems, consumer);
            return;
        }
        ArrayList<SupportedTrafficCardListItem> tempRecommendTrafficCardItems = selectRecommend(recommendCityList, trafficCardItems);
        // Recorded recommendations can still yield nothing, for example when every listed issuer
        // id is missing from the supported list or belongs to a group head; that case gets the
        // same default fallback as having no record.
        if (ListUtils.isEmpty(tempRecommendTrafficCardItems)) {
            fetchDefaultRecommend(trafficCardItems, consumer);
            return;
        }
        consumer.accept(tempRecommendTrafficCardItems);
    }

    public final void fetchDefaultRecommend(ArrayList<SupportedTrafficCardListItem> trafficCardItems,
        Consumer<ArrayList<SupportedTrafficCardListItem>> consumer) {
        // The consumer is not called here; it runs inside the dictionary callback, so the result
        // arrives whenever the lookup reports back, and the looked-up value is treated as an
        // issuer id.
        GetDicUtil.getDicDataWithCallback(
            "default_recommend", "default_recommend_card", result -> getDefaultRecommend(consumer, trafficCardItems, result));
    }

    /**
     * The returned list is new, but its entries are the caller's own items, so the group-type tag
     * set here stays on them. Example: cities [A: x, y] and [B: z], where x is a group head, give
     * y then z, and both loops stop at two.
     */
    public final ArrayList<SupportedTrafficCardListItem> selectRecommend(
        List<RecommandIssuerInfo> recommendCityList, ArrayList<SupportedTrafficCardListItem> trafficCardItems) {
        ArrayList<SupportedTrafficCardListItem> tempRecommendTrafficCardItems = new ArrayList<>();
        if (ListUtils.isEmpty(recommendCityList) || ListUtils.isEmpty(trafficCardItems)) {
            LogC.log(LOG_TAG, "selectRecommend recommendCityList is null: " + ListUtils.isEmpty(recommendCityList), false);
            return tempRecommendTrafficCardItems;
        }
        // Items with a null or empty issuer id are dropped. When two items share an issuer id, the
        // first one is kept.
        Map<String, SupportedTrafficCardListItem> trafficCardMap = trafficCardItems.stream()
            .filter(AddCardListRecommendCardOperator::hasValidIssuerId)
            .collect(Collectors.toMap(SupportedTrafficCardListItem::getIssuerId, item -> item, (first, second) -> first));
        for (RecommandIssuerInfo cityItem : recommendCityList) {
            List<String> recommendTrafficCardList = cityItem.getIssuerIds();
            LogC.log(LOG_TAG, "selectRecommend recommend size: " + recommendTrafficCardList.size(), false);
            for (String issuerId : recommendTrafficCardList) {
                SupportedTrafficCardListItem item = trafficCardMap.get(issuerId);
                if (item == null || item.isGroupHead()) {
                    continue;
                }
                item.setRecommandGroupType(BindBusCardSwitchActivity.RECOMMEND_GROUP_TYPE);
                // The map holds one item per issuer id, so an id listed by two cities returns the
                // same object again; this check keeps it from appearing twice.
                if (!tempRecommendTrafficCardItems.contains(item)) {
                    tempRecommendTrafficCardItems.add(item);
                }
                // 最多推荐两张卡
                if (tempRecommendTrafficCardItems.size() >= 2) {
                    break;
                }
            }
            // The inner break only leaves the issuer loop; repeating the limit check here stops
            // the city loop as well.
            if (tempRecommendTrafficCardItems.size() >= 2) {
                break;
            }
        }
        LogC.info(LOG_TAG, "selectRecommend, tempRecommendTrafficCardItems.size = " + tempRecommendTrafficCardItems.size());
        return tempRecommendTrafficCardItems;
    }

    private static void getDefaultRecommend(Consumer<ArrayList<SupportedTrafficCardListItem>> consumer,
        ArrayList<SupportedTrafficCardListItem> trafficCardItems, String googleMapCityCode) {
        ArrayList<SupportedTrafficCardListItem> recommendTrafficCardItems = new ArrayList<>();
        if (StringUtil.isEmpty(googleMapCityCode, true)) {
            LogC.log(LOG_TAG, "getDefaultRecommend no card recommend", false);
            consumer.accept(recommendTrafficCardItems);
            return;
        }
        LogC.log(LOG_TAG, "getDefaultRecommend get data success", false);
        // A blank dictionary value was handled above, so this takes the first card whose issuer id
        // equals the value; no match gives an empty list, and never more than one card is
        // returned.
        SupportedTrafficCardListItem recommendItem = trafficCardItems.stream()
            .filter(item -> issuerIdMatches(googleMapCityCode, item))
            .findFirst()
            .orElse(null);
        if (recommendItem != null) {
            recommendItem.setRecommandGroupType(BindBusCardSwitchActivity.RECOMMEND_GROUP_TYPE);
            recommendTrafficCardItems.add(recommendItem);
        }
        consumer.accept(recommendTrafficCardItems);
    }

    private static boolean issuerIdMatches(String googleMapCityCode, SupportedTrafficCardListItem item) {
        return TextUtils.equals(googleMapCityCode, item.getIssuerId());
    }

    /**
     * Used as the map filter so toMap never receives a null item or a blank key.
     */
    private static boolean hasValidIssuerId(SupportedTrafficCardListItem item) {
        return item != null && !StringUtil.isEmpty(item.getIssuerId(), true);
    }
}
