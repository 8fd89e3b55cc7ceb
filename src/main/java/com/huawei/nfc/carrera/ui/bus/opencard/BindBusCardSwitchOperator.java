/*
 * Turns supported traffic card lists into the rows shown on the bind bus card switch page and
 * performs related side tasks, all through static methods that share no state beyond the holder,
 * the context and CommonUtil statics they read. getDisplayCardList picks either an all-cards
 * layout or a union/city grouped layout and narrows it to a third-party issuer when not entered
 * from a coupon. It then attaches activity tags parsed from ActivitiesItem attributes and records
 * each row under its issuer group in the holder. Row type 1 marks a header, type 3 the transfer-in
 * entry and type 4 its separator; ensureTransferItem and removeTransferItems add and drop those
 * last two together. Other helpers assemble the home card list, look up an overseas recommendation
 * from a server dictionary and open the traffic main page. The one-line methods at the end only
 * delegate.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.opencard.BindBusSwitchViewModel;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.OverSeaRecommendItem;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Operator of BindBusCard operation.
 */
public class BindBusCardSwitchOperator {
    public static final String TAG = "BindBusCardSwitchOperator";

    /**
     * groupType value that sends a card to the union category in partitionByStatus; every other
     * groupType goes to the city category.
     */
    public static final Integer UNION_GROUP_TYPE = 2;

    /**
     * Factory for computeIfAbsent: returns a new empty list on each call, so every issuer group
     * gets its own list.
     */
    public static List newIssuerGroupList(String s) {
        return new ArrayList<>();
    }

    /**
     * Items with a blank issuer group are not recorded. The contains check keeps one item from
     * appearing twice in its group when the same list is processed again.
     */
    public static void addToIssuerGroup(BindBusSwitchViewModel holder, SupportedTrafficCardListItem item) {
        if (StringUtil.isEmpty(item.getIssuerGroup(), true)) {
            return;
        }
        List<SupportedTrafficCardListItem> groupItems = holder.issuerGroupMap.computeIfAbsent(
                item.getIssuerGroup(), s -> newIssuerGroupList(s));
        if (!groupItems.contains(item)) {
            groupItems.add(item);
        }
    }

    /**
     * Inserting both rows at index 0 in one addAll keeps their order, so [A, B] becomes [transfer,
     * separator, A, B] with the transfer entry on top.
     */
    public static void addTransferEntry(List<SupportedTrafficCardListItem> list) {
        List<SupportedTrafficCardListItem> transferItems = new ArrayList<>();
        SupportedTrafficCardListItem transferItem = new SupportedTrafficCardListItem();
        transferItem.setType(3);
        transferItem.setCardName(BaseCommonContext.getContext().getString(R.string.transportation_card_wait_transfer_global));
        transferItems.add(transferItem);
        SupportedTrafficCardListItem separatorItem = new SupportedTrafficCardListItem();
        separatorItem.setType(4);
        transferItems.add(separatorItem);
        list.addAll(0, transferItems);
    }

    public static boolean isTransferItem(SupportedTrafficCardListItem item) {
        return 3 == item.getType();
    }

    /**
     * An empty list gets no transfer entry, and a list that already holds a type 3 row anywhere is
     * left unchanged, so repeated calls add the pair at most once.
     */
    public static void ensureTransferItem(ArrayList<SupportedTrafficCardListItem> allSupportCardListData) {
        if (ListUtils.isEmpty(allSupportCardListData)) {
            LogC.infoWithFlag(TAG, "dataAfterItemAdd allSupportCardListData is empty ", false);
            return;
        }

        if (allSupportCardListData.stream().anyMatch(item -> isTransferItem(item))) {
            LogC.errorDefault(TAG, "had add transfer in area.");
            return;
        }

        addTransferEntry(allSupportCardListData);
    }

    /**
     * Malformed JSON is logged and treated like an empty list, giving "". Only the first item
     * whose country code equals the account's service country code is used, and its value is cut
     * at the first "|": "a|b" yields "a". A value made only of "|" characters splits into an empty
     * array, so the raw value is kept.
     */
    public static String parseRecommendForCountry(AccountInfo mAccountInfo, String dicJson) {
        List<OverSeaRecommendItem> rc = null;
        try {
            rc = new Gson().fromJson(dicJson, new TypeToken<List<OverSeaRecommendItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "getRecommendByServiceCountryCode JsonSyntaxException", false);
        }
        if (ListUtils.isEmpty(rc)) {
            LogC.errorWithFlagRaw(TAG, "getRecommendByServiceCountryCode no data", false);
            return "";
        }
        String recommend = "";
        for (OverSeaRecommendItem item : rc) {
            if (!TextUtils.equals(item.getCountryCode(), mAccountInfo.getServiceCountryCode())) {
                continue;
            }
            String[] subRc = item.getRecommand().split("\\|");
            if (subRc.length == 0) {
                recommend = item.getRecommand();
            } else {
                recommend = subRc[0];
            }
            break;
        }

        return recommend;
    }

    /**
     * Each path calls onResult exactly once. The issuer id is passed only when issuer info exists
     * for it and WalletTaManager holds no card for that issuer. A blank dictionary, no match for
     * the country, unknown issuer info or an existing local card all give "".
     */
    public static void onRecommendDicResult(GetDicUtil.QueryDicCallback callback,
                                            AccountInfo mAccountInfo, String dicJson) {
        if (StringUtil.isEmpty(dicJson, true)) {
            LogC.infoWithFlag(TAG, "getRecommendByServiceCountryCode no recommend data", false);
            callback.onResult("");
            return;
        }

        String recommend = parseRecommendForCountry(mAccountInfo, dicJson);
        if (StringUtil.isEmpty(recommend, true)) {
            LogC.infoWithFlag(TAG, "getRecommendByServiceCountryCode no card recommend", false);
            callback.onResult("");
            return;
        }
        LogC.infoWithFlag(TAG, "getRecommendByServiceCountryCode recommend: " + recommend, false);

        IssuerInfoItem ii = Router.getInstance(BaseCommonContext.getContext()).queryIssuerInfo(recommend);

        if (ii != null
                && WalletTaManager.getInstance(BaseCommonContext.getContext())
                .getCardByIssuerId(ii.getIssuerId()) == null) {
            // do not have card, open card
            callback.onResult(recommend);
            return;
        }
        LogC.infoWithFlag(TAG, "getRecommendByServiceCountryCode has local card, no need recommend", false);
        callback.onResult("");
    }

    /**
     * A missing account or a blank service country answers "" at once, without fetching the
     * dictionary; otherwise the answer comes from the dictionary callback through
     * onRecommendDicResult.
     */
    public static void queryOverseaRecommend(GetDicUtil.QueryDicCallback callback) {
        AccountInfo mAccountInfo = AccountManager.getInstance().getAccountInfo();

        if (mAccountInfo == null || StringUtil.isEmpty(mAccountInfo.getServiceCountryCode(), true)) {
            LogC.infoWithFlag(TAG, "getRecommendByServiceCountryCode accountInfo is null: "
                    + (mAccountInfo == null), false);
            callback.onResult("");
            return;
        }

        GetDicUtil.getDicDataWithCallback(
                "over_sea_recommend",
                "over_sea_recommend_card",
                (dicJson) -> {
                    onRecommendDicResult(callback, mAccountInfo, dicJson);
                }
        );
    }

    public static boolean isTransferOrSeparator(SupportedTrafficCardListItem item) {
        return 3 == item.getType()
                || 4 == item.getType();
    }

    /**
     * Drops both the transfer entry and its separator, undoing addTransferEntry in one pass.
     */
    public static void removeTransferItems(ArrayList<SupportedTrafficCardListItem> cardList) {
        cardList.removeIf(item -> isTransferOrSeparator(item));
    }

    /**
     * Items are tagged only when the map has their issuer id or an ALL key. The new list is the
     * ALL tags, then the issuer's own tags, then the item's existing sub tags. For example ALL
     * "x", issuer tags "y,z" and existing ["w"] give [x, y, z, w]. tagStrList is copied first, so
     * the shared ALL list is never changed by one item.
     */
    public static void applyTags(HashMap<String, String> actListMap, ArrayList<String> tagStrList,
                                 SupportedTrafficCardListItem item) {
        String type = item.getIssuerId();
        if (!actListMap.containsKey(type) && !actListMap.containsKey("ALL")) {
            return;
        }

        List<String> subTagList = new ArrayList<>(tagStrList);
        splitAndAddTags(subTagList, actListMap.get(type));
        if (!ListUtils.isEmpty(item.getSubCardTagList())) {
            subTagList.addAll(item.getSubCardTagList());
        }
        item.setSubCardTagList(subTagList);
    }

    /**
     * A blank issue id or a type of 3, 4 or 5 marks the card as excluded from the home list.
     */
    public static boolean isInvalidCard(TrafficCardListItem trafficCardListItem) {
        return StringUtil.isEmpty(trafficCardListItem.getIssueId(), true)
                || 3 == trafficCardListItem.getType()
                || 5 == trafficCardListItem.getType()
                || 4 == trafficCardListItem.getType();
    }

    /**
     * An empty cache gives a new empty list. Otherwise the invalid entries are removed from the
     * list returned by getUserCacheCards, and that same list object is returned.
     */
    public static List<TrafficCardListItem> getNonInvalidCards(HomeServiceCardDataManage dataModel) {
        List<TrafficCardListItem> nonInvalidCardListItems = new ArrayList<>();

        if (ListUtils.isEmpty(dataModel.getUserCacheCards())) {
            return nonInvalidCardListItems;
        }

        nonInvalidCardListItems = dataModel.getUserCacheCards();
        nonInvalidCardListItems.removeIf(item -> isInvalidCard(item));
        return nonInvalidCardListItems;
    }

    /**
     * A sorted card is kept only if its issuer info exists, its issuer mode is supported and
     * transfer is supported. Each kept card has its type set to 4 on the card object itself before
     * being added.
     */
    public static List<TrafficCardListItem> getAvailableCards(HomeServiceCardDataManage dataModel) {
        List<TrafficCardListItem> availableCardListItems = new ArrayList<>();

        if (ListUtils.isEmpty(dataModel.getSortedCards())) {
            return availableCardListItems;
        }

        for (TrafficCardListItem item : dataModel.getSortedCards()) {
            IssuerInfoItem issuerItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
                    .getIssuerInfo(item.getIssueId());
            if (issuerItem != null && !CommonUtil.isUnsupportedMode(issuerItem.getIssuerMode())
                    && FunctionUtil.isSupportTransfer(issuerItem, BaseCommonContext.getContext())) {
                item.setType(4);
                availableCardListItems.add(item);
            }
        }
        return availableCardListItems;
    }

    /**
     * A null model gives an empty list; otherwise the valid cached cards come first, followed by
     * the transfer-capable sorted cards.
     */
    public static List<TrafficCardListItem> getHomeCardList(HomeServiceCardDataManage dataModel) {
        List<TrafficCardListItem> trafficCardList = new ArrayList<>();
        if (dataModel == null) {
            return trafficCardList;
        }

        List<TrafficCardListItem> nonInvalidCardListItems = getNonInvalidCards(dataModel);
        List<TrafficCardListItem> availableCards = getAvailableCards(dataModel);

        if (!ListUtils.isEmpty(nonInvalidCardListItems)) {
            trafficCardList.addAll(nonInvalidCardListItems);
        }

        if (!ListUtils.isEmpty(availableCards)) {
            trafficCardList.addAll(availableCards);
        }
        return trafficCardList;
    }

    /**
     * Only items with a non-blank issuer group and an entrance state of 0 are updated, from the
     * cache keyed by issuer id. A null cache changes nothing, and an issuer missing from the cache
     * is logged and keeps state 0.
     */
    public static void applyEntranceStates(ArrayList<SupportedTrafficCardListItem> cardList,
                                           HashMap<String, Integer> entranceStateCache) {
        for (SupportedTrafficCardListItem item : cardList) {
            if (!StringUtil.isEmpty(item.getIssuerGroup(), true) && entranceStateCache != null
                    && !StringUtil.isEmpty(item.getIssuerGroup(), true)
                    && item.getIssueEntranceState() == 0) {
                Integer state = entranceStateCache.get(item.getIssuerId());
                if (state == null) {
                    LogC.info(TAG, "filterGroupData state is null");
                } else {
                    item.setIssueEntranceState(state);
                }
            }
        }
    }

    /**
     * Status 2 items go in at a running front index and the rest are appended. Source [A(union,
     * 1), B(union, 2), C(union, 2)] builds uActive as [A], then [B, A], then [B, C, A].
     */
    public static void partitionByStatus(List<SupportedTrafficCardListItem> source,
                                         List<SupportedTrafficCardListItem> uActive,
                                         List<SupportedTrafficCardListItem> cActive) {
        int uActiveIndex = 0;
        int cActiveIndex = 0;
        // Active cards are kept at the front of each group in their original order
        for (SupportedTrafficCardListItem item : source) {
            if (UNION_GROUP_TYPE.equals(item.getGroupType())) {
                if (item.getStatus() == 2 && uActiveIndex <= uActive.size()) {
                    uActive.add(uActiveIndex, item);
                    uActiveIndex++;
                } else {
                    uActive.add(item);
                }
            } else if (item.getStatus() == 2 && cActiveIndex <= cActive.size()) {
                cActive.add(cActiveIndex, item);
                cActiveIndex++;
            } else {
                cActive.add(item);
            }
        }
    }

    /**
     * Without a specific coupon issuer filter nothing is filtered out. With it, issuers outside
     * couponSuppIssuerIds give true. Listed issuers give false, and if grouped they have their
     * issuer group cleared and entrance state reset to 0.
     */
    public static boolean isFilteredOut(BindBusSwitchViewModel holder, SupportedTrafficCardListItem item) {
        if (!isSpecificIssuerFilter(holder)) {
            return false;
        }
        String issuerId = item.getIssuerId();
        if (holder.couponSuppIssuerIds.contains(issuerId)) {
            if (!StringUtil.isEmpty(item.getIssuerGroup(), true)) {
                item.setIssueEntranceState(0);
                item.setIssuerGroup("");
            }
            return false;
        }
        return true;
    }

    /**
     * Union rows come before city rows, and each section gets its header only when it has rows, so
     * an empty source yields an empty list.
     */
    public static ArrayList<SupportedTrafficCardListItem> buildGroupedList(List<SupportedTrafficCardListItem> source) {
        ArrayList<SupportedTrafficCardListItem> uActive = new ArrayList<>();
        ArrayList<SupportedTrafficCardListItem> cActive = new ArrayList<>();
        partitionByStatus(source, uActive, cActive);

        ArrayList<SupportedTrafficCardListItem> result = new ArrayList<>();
        addCategoryHeader(result, uActive, BaseCommonContext.getContext()
                .getString(R.string.nfc_bus_card_category_union));
        addCategoryHeader(result, cActive, BaseCommonContext.getContext()
                .getString(R.string.nfc_bus_card_category_city));
        return result;
    }

    /**
     * The caller's source list is sorted in place with compareByStatus and then placed after a
     * single type 1 all-cards header.
     */
    public static ArrayList<SupportedTrafficCardListItem> buildAllCardList(List<SupportedTrafficCardListItem> source) {
        SupportedTrafficCardListItem headerItem = new SupportedTrafficCardListItem();
        headerItem.setType(1);
        headerItem.setCardName(BaseCommonContext.getContext().getString(R.string.transportation_traffic_all_card_global));

        ArrayList<SupportedTrafficCardListItem> result = new ArrayList<>();
        result.add(headerItem);
        source.sort((i1, i2) -> compareByStatus(i1, i2));
        result.addAll(source);
        return result;
    }

    /**
     * The header is inserted into the items list itself at index 0 before the items are copied
     * into the container; an empty list adds nothing, not even a header.
     */
    public static void addCategoryHeader(ArrayList<SupportedTrafficCardListItem> container,
                                         List<SupportedTrafficCardListItem> items,
                                         String label) {
        if (ListUtils.isEmpty(items)) {
            return;
        }

        SupportedTrafficCardListItem header = new SupportedTrafficCardListItem();
        header.setType(1);
        header.setCardName(label);
        items.add(0, header);
        container.addAll(items);
    }

    /**
     * Empties the shared static CommonUtil.trafficCardItems list, so every reader of it sees no
     * cached cards.
     */
    public static void clearCachedCards() {
        if (!ListUtils.isEmpty(CommonUtil.trafficCardItems)) {
            CommonUtil.trafficCardItems.clear();
        }
    }

    /**
     * Rules in order: a null item or the current activity's issuer gives "", entrance state 1
     * gives the offline text, and anything else uses CardControlUtil's button text for the status.
     */
    public static String getCardStatusDesc(Context context, SupportedTrafficCardListItem item) {
        if (item == null) {
            return "";
        }
        String activityIssuerId = ActivitiesCardUtil.getActivityIssuerId(context);
        if (!TextUtils.isEmpty(activityIssuerId) && TextUtils.equals(item.getIssuerId(), activityIssuerId)) {
            return "";
        }
        if (item.getIssueEntranceState() == 1) {
            return context.getString(R.string.transportation_offline);
        }
        return CardControlUtil.getStatusButtonText(item.getStatus(), item.getIssuerId());
    }

    /**
     * CommonUtil.initialized picks the all-cards layout over the grouped one. Coupon entry returns
     * the layout unfiltered; other entries are narrowed by issuerIdFrom3rdParty.
     */
    public static ArrayList<SupportedTrafficCardListItem> initCardList(BindBusSwitchViewModel holder) {
        LogC.infoWithFlag(TAG, "initCardList start", false);
        ArrayList<SupportedTrafficCardListItem> cardList = buildDisplayList(holder.issuerCards,
                CommonUtil.initialized);

        if (holder.isFromCoupon) {
            return cardList;
        }

        return filterByFromBusApp(cardList, holder.issuerIdFrom3rdParty);
    }

    @NonNull
    public static ArrayList<SupportedTrafficCardListItem> getDisplayCardList(BindBusSwitchViewModel holder,
                                                                           List<ActivitiesItem> activitiesItems) {
        // activitiesItems must be non-null, since buildActivityTagMap iterates it directly. Every
        // row, headers included, passes through applyTags and addToIssuerGroup.
        ArrayList<SupportedTrafficCardListItem> cardList = initCardList(holder);
        HashMap<String, String> actListMap = buildActivityTagMap(activitiesItems);
        ArrayList<String> tagStrList = getAllTags(actListMap);
        for (SupportedTrafficCardListItem item : cardList) {
            applyTags(actListMap, tagStrList, item);
            addToIssuerGroup(holder, item);
        }
        LogC.infoWithFlag(TAG, "getDisPlayCardList,cardList size = " + cardList.size(), false);
        return cardList;
    }

    public static ArrayList<SupportedTrafficCardListItem> buildDisplayList(ArrayList<SupportedTrafficCardListItem> sourceData, boolean showAllCards) {
        return showAllCards ? buildAllCardList(sourceData) : buildGroupedList(sourceData);
    }

    /**
     * A blank issuer id or an issuer with no stored info returns the list unchanged. If the issuer
     * has a group, every row of that group is kept, even rows of other issuers; otherwise only
     * rows with that exact issuer id are kept. The contains checks drop repeated rows.
     */
    public static ArrayList<SupportedTrafficCardListItem> filterByFromBusApp(ArrayList<SupportedTrafficCardListItem> listData, String issueId) {
        if (StringUtil.isEmpty(issueId, true)) {
            LogC.infoWithFlag(TAG, "getFilteredDisPlayCardData notFromBusAPP listSize = "
                    + listData.size(), false);
            return listData;
        }

        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
                .getIssuerInfo(issueId);
        if (issuerInfoItem == null) {
            LogC.infoWithFlag(TAG,
                    "getFilteredDisPlayCardData issuerInfoItem empty listSize = " + listData.size(),
                    false);
            return listData;
        }

        ArrayList<SupportedTrafficCardListItem> arrayList = new ArrayList<>();
        for (SupportedTrafficCardListItem data : listData) {
            if (!TextUtils.isEmpty(issuerInfoItem.getIssuerGroup())) {
                if (TextUtils.equals(issuerInfoItem.getIssuerGroup(), data.getIssuerGroup()) && !arrayList.contains(
                        data)) {
                    arrayList.add(data);
                }

                continue;
            }

            if (TextUtils.equals(issueId, data.getIssuerId()) && !arrayList.contains(data)) {
                arrayList.add(data);
            }
        }

        LogC.infoWithFlag(TAG, "getFilteredDisPlayCardData fromBusAPP listSize = " + arrayList.size(),
                false);
        return arrayList;
    }

    // Active cards come first; cards with the same activity state are ordered by sn
    public static int compareByStatus(SupportedTrafficCardListItem i1, SupportedTrafficCardListItem i2) {
        final boolean bothActive = i1.getStatus() == 2
                && i2.getStatus() == 2;
        final boolean bothInactive = i1.getStatus() != 2
                && i2.getStatus() != 2;

        if (bothActive || bothInactive) {
            return (int) (i1.getSn() - i2.getSn());
        }

        // In a mixed pair the status 2 item sorts first whatever the sn: (status 2, sn 9) against
        // (status 0, sn 1) gives -1.
        final boolean i1Active = i1.getStatus() == 2;
        return i1Active ? -1 : 1;
    }

    /**
     * Blank input adds nothing. Comma-separated input becomes separate tags, "a,b" giving a and b,
     * and input without a comma is added whole.
     */
    public static void splitAndAddTags(List<String> targetList, String rawTags) {
        if (StringUtil.isEmpty(rawTags, true)) {
            return;
        }

        if (rawTags.contains(",")) {
            String[] tags = rawTags.split(",");
            Collections.addAll(targetList, tags);
        } else {
            targetList.add(rawTags);
        }
    }

    public static ArrayList<String> getAllTags(HashMap<String, String> actListMap) {
        String allTag = actListMap.get("ALL");
        ArrayList<String> tagStrList = new ArrayList<>();
        splitAndAddTags(tagStrList, allTag);
        return tagStrList;
    }

    /**
     * Unlike getDisplayCardList, this only tags the items and records no issuer groups. An empty
     * tag map ends it early, so no item is changed.
     */
    public static void applyActivityData(List<SupportedTrafficCardListItem> cardList, List<ActivitiesItem> arrayListActivity) {
        if (ListUtils.isEmpty(arrayListActivity)) {
            LogC.info(TAG, "dealActivityData,  arrayListActivity is null ");
            return;
        }

        ArrayList<ActivitiesItem> arrayList = new ArrayList<>(arrayListActivity);
        HashMap<String, String> actListMap = buildActivityTagMap(arrayList);
        if (actListMap.isEmpty()) {
            return;
        }

        ArrayList<String> tagStrList = getAllTags(actListMap);

        for (SupportedTrafficCardListItem item : cardList) {
            applyTags(actListMap, tagStrList, item);
        }
    }

    /**
     * The activity's text collection is parsed before it is read. Activities without attributes,
     * tag text or an issuerId attribute are skipped. Each comma-separated issuer id maps to the
     * tag text, and tags for the same id accumulate: "T1" for "a,b" and "T2" for "a" give {a:
     * "T1,T2", b: "T1"}.
     */
    public static HashMap<String, String> buildActivityTagMap(@NotNull List<ActivitiesItem> activitiesItems) {
        HashMap<String, String> actListMap = new HashMap<>();

        for (ActivitiesItem activitiesItem : activitiesItems) {
            if (activitiesItem == null) {
                continue;
            }

            Map<String, String> attrMap = activitiesItem.getActivityAttr();
            if (attrMap == null || attrMap.isEmpty()) {
                continue;
            }

            PayChannelUtil.parseActivityTextCollection(activitiesItem);
            if (activitiesItem.getTextCollection() == null || activitiesItem.getTextCollection().getTagText()
                    == null) {
                continue;
            }

            String sub = activitiesItem.getTextCollection().getTagText();
            String types = attrMap.get("issuerId");
            if (TextUtils.isEmpty(sub) || TextUtils.isEmpty(types)) {
                continue;
            }

            String[] strs;
            if (types.contains(",")) {
                strs = types.split(",");
                for (String str : strs) {
                    putOrAppendTag(actListMap, str, sub);
                }
            } else {
                putOrAppendTag(actListMap, types, sub);
            }
        }

        return actListMap;
    }

    /**
     * Tags for one key are joined with commas, matching the split done later in splitAndAddTags.
     */
    public static void putOrAppendTag(HashMap<String, String> actListMap, String key, String sub) {
        if (actListMap.containsKey(key)) {
            String temp = actListMap.get(key);
            temp = temp + "," + sub;
            actListMap.put(key, temp);
        } else {
            actListMap.put(key, sub);
        }
    }

    /**
     * True only for coupon entry whose supported issuer ids do not include ALL; that case alone
     * makes isFilteredOut check issuer ids.
     */
    public static boolean isSpecificIssuerFilter(BindBusSwitchViewModel holder) {
        return holder.isFromCoupon && !holder.couponSuppIssuerIds.contains("ALL");
    }

    /**
     * Does nothing for a null or finishing activity. Otherwise it records the click, opens
     * TrafficMainActivity in this package with the issuer id and a refresh flag passed as the
     * string "true", using new-task and clear-top flags, and then finishes the current activity.
     */
    public static void jumpToTrafficMain(BindBusCardSwichClickOperator clickOperator, String issuerId, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        clickOperator.trackClick("8", "2", issuerId);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(BaseCommonContext.getContext(), TrafficMainActivity.class);
        intent.setAction("com.huawei.wallet.trans.MAIN");
        intent.setPackage(BaseCommonContext.getContext().getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        bundle.putString("isRefreshCloud", "true");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartTransActivityUtil.startActivity(activity, intent);
        activity.finish();
    }

    /**
     * Delegates unchanged to getDisplayCardList, so activity tags are applied and issuer groups
     * recorded in the holder.
     */
    public static ArrayList<SupportedTrafficCardListItem> buildCardList(BindBusSwitchViewModel holder, List<ActivitiesItem> activitiesItems) {
        return getDisplayCardList(holder, activitiesItems);
    }

    public static boolean shouldFilterCard(BindBusSwitchViewModel holder, SupportedTrafficCardListItem item) {
        return isFilteredOut(holder, item);
    }

    public static void fillIssuerPriority(ArrayList<SupportedTrafficCardListItem> cardList, HashMap<String, Integer> entranceStateCache) {
        applyEntranceStates(cardList, entranceStateCache);
    }

    public static List<TrafficCardListItem> getTrafficCardList(HomeServiceCardDataManage dataModel) {
        return getHomeCardList(dataModel);
    }

    public static void filterActivityCards(List<SupportedTrafficCardListItem> cardList, List<ActivitiesItem> activities) {
        applyActivityData(cardList, activities);
    }

    public static String getCardStatusText(Context context, SupportedTrafficCardListItem item) {
        return getCardStatusDesc(context, item);
    }

    public static void openCardDetail(BindBusCardSwichClickOperator clickOperator, String issuerId, Activity activity) {
        jumpToTrafficMain(clickOperator, issuerId, activity);
    }

    /** Local cards exist: the list carries the transfer-in entry. */
    public static void updateTransferState(ArrayList<SupportedTrafficCardListItem> cardList) {
        ensureTransferItem(cardList);
    }

    /** No local cards: the list drops its transfer-in entry and separator. */
    public static void refreshCardStates(ArrayList<SupportedTrafficCardListItem> cardList) {
        removeTransferItems(cardList);
    }

    /** No local cards: the cached local card list is emptied. */
    public static void clearTransferState() {
        clearCachedCards();
    }
}
