/*
 * Builds the list of supported transport (traffic) cards, turning issuer records into
 * SupportedTrafficCardListItem objects and then adding issuer-group and conflict-group data to
 * them. The overridden hooks (createQueryRequest, queryCardListFromServer, buildCardFromIssuer,
 * buildCardFromIssuerAndFlag, getCachedIssuerList, updateCachedIssuers) supply the
 * traffic-specific request, server call, item building and issuer-id cache to the inherited
 * QuerySupportedCardListTask. Each map returned by getAllSupportedCards,
 * getSupportedCardsForDeviceAll and buildIssuerMap is first built by the superclass and then
 * passed through updateIssuerGroups and then updateConflictGroups. The issuer-id cache is a static
 * volatile list shared by all instances, and run hands the finished map to the callback.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.dics.DicItemManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.model.IssueEntranceConfigBean;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QuerySupportedCardListByTerminalRequest;
import com.huawei.nfc.carrera.server.card.response.QuerySupportedCardListByTerminalResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QuerySupportedTrafficCardRequest;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuerySupportedTrafficCardListTask extends QuerySupportedCardListTask<SupportedTrafficCardListItem>
        implements Runnable {
    /**
     * Preference key names that initQueryKeys copies into the inherited key fields; the
     * virtual-card constructor skips that copy.
     */
    public static final String ROM_VERSION_KEY2 = "traffic_rom_version";
    public static final String QUERY_ISSUERS_KEY2 = "traffic_query_supported_card_issuers";
    public static final String QUERY_ISSUERS_AND_FLAG_KEY2 = "traffic_query_supported_card_issuers_and_flag";
    public static final String QUERY_ISSUERS_OR_FLAG_KEY2 = "traffic_query_supported_card_issuers_or_issuers_and_flag";
    public static final String QUERY_TIME_KEY2 = "traffic_query_supported_card_time";
    public static final String LOG_TAG = "QuerySupportedTrafficCardListTask";

    public static final String QUERY_OVERSEAS_KEY2 = "traffic_query_overseas_supported_card";
    public static final String CLIENT_VERSION_KEY2 = "traffic_client_version_code";
    /**
     * Static and volatile, so a list cached by any instance through cacheIssuerIds is what every
     * instance's getCachedIssuerList returns; it is null until the first cacheIssuerIds call.
     */
    public static volatile List<String> issuerList = null;
    /**
     * Only the first constructor sets it; when it is null, run builds the map but delivers it
     * nowhere.
     */
    public QuerySupportedTrafficCardListCallback callback;

    /**
     * Keeps the context as the superclass constructor stored it; unlike the two constructors
     * below, it does not replace an Activity with its application context.
     */
    public QuerySupportedTrafficCardListTask(Context context, QuerySupportedTrafficCardListCallback callback) {
        super(context, "TransportationCard");
        this.callback = callback;
        initQueryKeys();
    }

    public QuerySupportedTrafficCardListTask(Context context) {
        super(context, "TransportationCard");
        // An Activity is replaced by its application context, so the task holds the application
        // context rather than the Activity.
        this.context = context instanceof Activity ? context.getApplicationContext() : context;
        initQueryKeys();
    }

    /**
     * isVCard selects the "VirtualCard" module name instead of "TransportationCard"; for virtual
     * cards the traffic preference keys are not installed, so the key fields keep whatever the
     * superclass set.
     */
    public QuerySupportedTrafficCardListTask(Context context, boolean isVCard) {
        super(context, isVCard ? "VirtualCard" : "TransportationCard");
        this.context = this.context instanceof Activity ? this.context.getApplicationContext() : this.context;
        if (!isVCard) {
            initQueryKeys();
        }
    }

    /**
     * Matches two fixed issuer ids; for these, buildCardListItem also writes the issuer's
     * show-city-name value into TCRemovablePreferences under "show_city_name".
     */
    public static boolean isSpecialIssuer(IssuerInfoItem issuerInfoItem) {
        return "90000029".equals(issuerInfoItem.getIssuerId())
                || "t_yt_lnt".equals(issuerInfoItem.getIssuerId());
    }

    /**
     * queryCardListFromServer
     *
     * @param server  CommonCardServer
     * @param request QuerySupportedCardListByTerminalRequest
     * @return QuerySupportedCardListByTerminalResponse
     */
    @Override
    public QuerySupportedCardListByTerminalResponse queryCardListFromServer(CommonCardServer server,
                                                                            QuerySupportedCardListByTerminalRequest request) {
        // Delegates straight to the server's module query and returns its response unchanged, null
        // included.
        return server.querySupportedCardListByModule(request);
    }

    /**
     * updateCachedIssuers
     *
     * @param issuers List<String>
     */
    @Override
    public void updateCachedIssuers(List<String> issuers) {
        // Routes the superclass update into the static cache, so the new ids become visible to all
        // instances.
        cacheIssuerIds(issuers);
    }

    /**
     * buildCardListItem
     *
     * @param one        IssuerInfoItem
     * @param issuersStr String
     * @return SupportedTrafficCardListItem
     */
    public final SupportedTrafficCardListItem buildCardListItem(IssuerInfoItem one, String issuersStr) {
        // Only issuer type 2 yields an item; every other type returns null, which
        // buildSupportedCardMap treats as not a traffic issuer.
        int issuerType = one.getIssuerType();
        if (issuerType != 2) {
            return null;
        }
        SupportedTrafficCardListItem item;
        List<AppInfo> appInfos;
        String aId = null;
        int cardState = 0;
        // The card state comes from the TA card with the same wallet id only when that card's bank
        // issuer id equals this issuer's id; otherwise cardState stays 0, which also lets
        // applyIssueEntranceState run.
        TACardInfo taInfo =
                WalletTaManager.getOrInitInstance(context).queryCardByWalletId(one.getWalletId());
        if (null != taInfo && one.getIssuerId() != null && one.getIssuerId().equals(taInfo.getBankIssuerId())) {
            cardState = taInfo.getCardStatus();
        }

        // The first AppInfo's app id becomes the AID; with no app infos the AID stays null.
        appInfos = one.getAppInfos();
        if (appInfos != null && !appInfos.isEmpty()) {
            aId = appInfos.get(0).getAppId();
        }

        // The building standard and the group type are numbers kept as text on the issuer.
        item = SupportedTrafficCardListItem.build(null, one.getIssuerName(), cardState, one.getIssuerId(),
                one.getIssuerId(), one.getProductId(), one.getWalletId(), StringUtil.parseInt(one.getBuildingStandard(), 0),
                one.getCardDesc(), one.getIssuerDesc(), aId, one.getCardArt(), one.getCardTheme(),
                StringUtil.parseInt(one.getGroupType(), 1));
        // issuersStr is applied only when non-blank, so buildCardFromIssuer, which passes null,
        // leaves the item's issuers-and-flag value as the builder set it.
        if (!StringUtil.isEmpty(issuersStr, true)) {
            item.setIssuersAndFlag(issuersStr);
        }
        // Both flags come out true only for "1" or a case-insensitive "true"; null or any other
        // text gives false.
        item.setSupportManualRefund(isFlagSet(one.getSupportManualRefund()));
        item.setShowCityName(isFlagSet(one.getShowCityName()));
        // Must run after cardState is known, because the entrance state is set only when there is
        // no TA card or its state is 0.
        applyIssueEntranceState(item, taInfo, one, cardState);
        // A missing or non-numeric sn becomes 0.
        item.setSn(StringUtil.parseLong(one.getSn(), 0L));
        item.setProvisionType(one.getProvisionType());
        item.setIssuerGroup(one.getIssuerGroup());
        item.setMinSupportCloudTransferWalletVersion(one.getMinSupportCloudTransferWalletVersion());
        item.setTransferCardConfigBean(one.getTransferCardConfig());
        item.setMultilangCardName(one.getMultilangCardName());
        item.setMultilangCardDesc(one.getMultilangCardDesc());
        // This conflict group can be replaced later by updateConflictGroups when the DB holds an
        // extra conflict value for the issuer.
        item.setCardConflictGroup(BusCardCommonUtil.getCardConflictGroup(BaseCommonContext.getContext(), one));

        // Building an item for either special issuer overwrites the single shared "show_city_name"
        // preference, so the last one built wins.
        if (isSpecialIssuer(one)) {
            TCRemovablePreferences.getInstance(this.context).putString3("show_city_name",
                    one.getShowCityName());
        }

        return item;
    }

    /**
     * buildCardFromIssuer
     *
     * @param issuer IssuerInfoItem
     * @return SupportedTrafficCardListItem
     */
    @Override
    public SupportedTrafficCardListItem buildCardFromIssuer(IssuerInfoItem issuer) {
        // Passing null skips setIssuersAndFlag.
        return buildCardListItem(issuer, null);
    }

    /**
     * The supported-card items of the given issuers, by issuer id; issuers that yield no item (not
     * a traffic issuer) are left out. The ids of the supported issuers are added to issuerIds.
     */
    public Map<String, SupportedTrafficCardListItem> buildSupportedCardMap(List<String> issuerIds,
            Map<String, IssuerInfoItem> issuers) {
        // A null issuers map returns an empty map and leaves issuerIds untouched. Example: {A:
        // type-2 issuer, B: type-1 issuer, C: null} gives a map holding only A, and only A is
        // appended to issuerIds.
        Map<String, SupportedTrafficCardListItem> cards = new HashMap<>();
        if (issuers == null) {
            return cards;
        }
        for (Map.Entry<String, IssuerInfoItem> entry : issuers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            SupportedTrafficCardListItem item = buildCardFromIssuer(entry.getValue());
            if (item != null) {
                cards.put(entry.getKey(), item);
                if (issuerIds != null) {
                    issuerIds.add(entry.getKey());
                }
            }
        }
        return cards;
    }

    /**
     * buildCardFromIssuerAndFlag
     *
     * @param issuer     IssuerInfoItem
     * @param issuersStr String
     * @return SupportedTrafficCardListItem
     */
    @Override
    public SupportedTrafficCardListItem buildCardFromIssuerAndFlag(IssuerInfoItem issuer, String issuersStr) {
        return buildCardListItem(issuer, issuersStr);
    }

    /**
     * buildIssuerMap
     *
     * @param issuerExtras List<QueryTransCardIssuerExtraResponse.IssuerExtra>
     * @return Map<String, SupportedTrafficCardListItem>
     */
    public Map<String, SupportedTrafficCardListItem> buildIssuerMap(
            List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras) {
        // Calls the superclass directly, not this class's override, so groups and conflicts are
        // applied once, here, using the server extras.
        Map<String, SupportedTrafficCardListItem> issuerMap = super.getAllSupportedCards();
        Map<String, String> groupNameMap = new HashMap<>();
        Map<String, String> isGroupHeadMap = new HashMap<>();

        // Order matters: the extras are collected before updateIssuerGroups, which falls back to
        // the DB group maps only when a collected map is empty, so a single server groupName extra
        // means no DB group names are applied.
        collectIssuerExtras(issuerExtras, groupNameMap, isGroupHeadMap);
        updateIssuerGroups(issuerMap, groupNameMap, isGroupHeadMap);
        updateConflictGroups(issuerMap);

        return issuerMap;
    }

    /**
     * cacheIssuerIds
     *
     * @param issuerIds List<String>
     */
    public static void cacheIssuerIds(List<String> issuerIds) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // the cache; passing null clears it.
        issuerList = issuerIds;
    }

    /**
     * collectIssuerExtras
     *
     * @param issuerExtras List<QueryTransCardIssuerExtraResponse.IssuerExtra>
     * @param groupNameMap Map<String, String>
     * @param isGroupHeadMap Map<String, String>
     */
    public final void collectIssuerExtras(List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras,
                                          Map<String, String> groupNameMap, Map<String, String> isGroupHeadMap) {
        // Null or empty input leaves both maps empty, which makes updateIssuerGroups fall back to
        // the DB.
        if (ListUtils.isEmpty(issuerExtras)) {
            return;
        }

        for (QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra : issuerExtras) {
            // Extras with a null or blank name are skipped, and names other than groupName and
            // isGroupHead are ignored; two extras with the same name and issuer id keep the later
            // value.
            if (issuerExtra == null || StringUtil.isEmpty(issuerExtra.getExtraName(), true)) {
                continue;
            }

            if (TextUtils.equals(issuerExtra.getExtraName(), "groupName")) {
                groupNameMap.put(issuerExtra.getIssuerId(), issuerExtra.getExtraValue());
            }

            if (TextUtils.equals(issuerExtra.getExtraName(), "isGroupHead")) {
                isGroupHeadMap.put(issuerExtra.getIssuerId(), issuerExtra.getExtraValue());
            }
        }
    }

    /**
     * initQueryKeys
     */
    public final void initQueryKeys() {
        // Points the inherited preference-key fields at this class's traffic_ keys; the
        // constructors call it right after super.
        issuersPrefKey = QUERY_ISSUERS_KEY2;
        timePrefKey = QUERY_TIME_KEY2;
        overseasPrefKey = QUERY_OVERSEAS_KEY2;
        issuersAndFlagPrefKey = QUERY_ISSUERS_AND_FLAG_KEY2;
        issuersOrFlagPrefKey = QUERY_ISSUERS_OR_FLAG_KEY2;
        clientVersionPrefKey = CLIENT_VERSION_KEY2;
        romVersionPrefKey = ROM_VERSION_KEY2;
    }

    /** The issuer's text flags read "1" or "true" when set (as TrafficCardInfo reads them). */
    private static boolean isFlagSet(String value) {
        // Example: "1" and "TRUE" give true; "yes", "0" and null give false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * applyIssueEntranceState
     *
     * @param item  SupportedTrafficCardListItem
     * @param taInfo TACardInfo
     * @param dbInfo  IssuerInfoItem
     * @param cardState int
     */
    public final void applyIssueEntranceState(SupportedTrafficCardListItem item, TACardInfo taInfo,
                                              IssuerInfoItem dbInfo, int cardState) {
        // Only a card that is absent or in state 0 gets an issue-entrance state; otherwise the
        // item keeps whatever the builder set.
        if ((taInfo == null || cardState == 0)) {
            IssueEntranceConfigBean issueEntrance = dbInfo.getIssueEntranceConfig();

            // Three gates each return without touching the item: no entrance config, a wallet
            // version the config does not support, and a device model it does not support.
            if (issueEntrance == null) {
                return;
            }
            if (!issueEntrance.isSupportWalletVersion(context)) {
                return;
            }
            // The dictionary key is issueEntranceModelList_ plus the issuer id, and MyDicConverter
            // wraps the raw value as a one-element list; a non-empty result replaces the config's
            // device model with its first entry before the model check.
            List<String> pskDicModelList = DicItemManager.getInstance(context)
                    .getDicItemList(issueEntrance.getDeviceModel(),
                    "issueEntranceModelList_" + dbInfo.getIssuerId(), new MyDicConverter());

            if ((pskDicModelList != null) && (!pskDicModelList.isEmpty())) {
                issueEntrance.setDeviceModel(pskDicModelList.get(0));
            }
            if (!issueEntrance.isSupportDeviceModel()) {
                return;
            }

            item.setIssueEntranceState(issueEntrance.getState());
        }
    }

    /**
     * 跟新冲突关系
     *
     * @param issuerMap Map<String, SupportedTrafficCardListItem>
     */
    public final void updateConflictGroups(Map<String, SupportedTrafficCardListItem> issuerMap) {
        LogC.info(LOG_TAG, "updateConflictGroup start");
        // Reads every stored cardConflictGroupExt value. Each one goes through
        // saveExtraConflictGroup before the issuerMap lookup, so issuers absent from the map are
        // still processed there; a blank result or a missing item is skipped, and otherwise the
        // returned value replaces the item's conflict group.
        Map<String, String> conflictInfo = WalletCardInfoDBManager.getInstance(context).
                getCardInfoMap("cardConflictGroupExt");
        for (Map.Entry<String, String> entry : conflictInfo.entrySet()) {
            String issuerId = entry.getKey();
            String conflictValue = BusCardCommonUtil.saveExtraConflictGroup(context, issuerId, entry.getValue());
            if (StringUtil.isEmpty(conflictValue, true)) {
                continue;
            }
            SupportedTrafficCardListItem cardListItem = issuerMap.get(issuerId);
            if (null == cardListItem) {
                continue;
            }
            cardListItem.setCardConflictGroup(conflictValue);
        }
        LogC.info(LOG_TAG, "updateConflictGroup end");
    }

    /**
     * 更新分组信息
     *  @param issuerMap Map<String, SupportedTrafficCardListItem>
     * @param groupNameMap Map<String, String>
     * @param isGroupHeadMap Map<String, String>
     */
    public final void updateIssuerGroups(Map<String, SupportedTrafficCardListItem> issuerMap,
                                         Map<String, String> groupNameMap, Map<String, String> isGroupHeadMap) {
        LogC.info(LOG_TAG, "updateIssuerGroup start");
        Map<String, String> groupName = groupNameMap;
        // A null or empty groupNameMap means the group names stored in the DB are used; a
        // non-empty one replaces the DB values entirely.
        if (null == groupName || groupName.isEmpty()) {
            groupName = WalletCardInfoDBManager.getInstance(context).
                    getCardInfoMap("groupName");
        }
        for (Map.Entry<String, String> entry : groupName.entrySet()) {
            String issuerId = entry.getKey();
            String groupNameValue = entry.getValue();
            // A blank group name does not clear a group; the item keeps the one buildCardListItem
            // set.
            if (StringUtil.isEmpty(groupNameValue, true)) {
                continue;
            }
            SupportedTrafficCardListItem cardListItem = issuerMap.get(issuerId);
            if (null == cardListItem) {
                continue;
            }
            cardListItem.setIssuerGroup(groupNameValue);
        }

        Map<String, String> isGroupHead = isGroupHeadMap;
        // Same fallback as for group names: an empty or null map reads isGroupHead from the DB.
        if (null == isGroupHead || isGroupHead.isEmpty()) {
            isGroupHead = WalletCardInfoDBManager.getInstance(context)
                    .getCardInfoMap("isGroupHead");
        }
        for (Map.Entry<String, String> entry : isGroupHead.entrySet()) {
            String issuerId = entry.getKey();
            String groupHeadValue = entry.getValue();
            // Only the exact text "true" marks a group head, and nothing here ever sets it back to
            // false.
            if ("true".equals(groupHeadValue)) {
                SupportedTrafficCardListItem cardListItem = issuerMap.get(issuerId);
                if (null == cardListItem) {
                    continue;
                }
                cardListItem.setGroupHead(true);
            }
        }
        LogC.info(LOG_TAG, "updateIssuerGroup end");
    }

    /**
     * createQueryRequest
     *
     * @return QuerySupportedCardListByTerminalRequest
     */
    @Override
    public QuerySupportedCardListByTerminalRequest createQueryRequest() {
        // Supplies the traffic-specific request subclass.
        return new QuerySupportedTrafficCardRequest();
    }

    /**
     * getCachedIssuerList
     *
     * @return List<String>
     */
    @Override
    public List<String> getCachedIssuerList() {
        // Returns the shared static cache, which may be null.
        return issuerList;
    }

    @Override
    public void run() {
        LogC.debugWithFlag(LOG_TAG, "run --- start", false);
        // A null context ends the run without calling the callback.
        if (this.context == null) {
            LogC.debugWithFlag(LOG_TAG, "run(), mContext is null", false);
            return;
        }

        // Uses this class's getAllSupportedCards, so the map already has its group and conflict
        // updates; the callback receives it even when empty.
        Map<String, SupportedTrafficCardListItem> issuerMap = getAllSupportedCards();
        if (this.callback != null) {
            this.callback.onTrafficCardList(issuerMap);
        }

        LogC.debugWithFlag(LOG_TAG, "run --- end", false);
    }

    @Override
    public Map<String, SupportedTrafficCardListItem> getAllSupportedCards() {
        Map<String, SupportedTrafficCardListItem> cards = super.getAllSupportedCards();

        // Passing null for both maps makes updateIssuerGroups read the group names and group heads
        // from the DB.
        updateIssuerGroups(cards, null, null);
        updateConflictGroups(cards);
        return cards;
    }

    /**
     * 获取指定设备支持的卡
     *
     * @param device 查询设备
     * @return Map<String, SupportedTrafficCardListItem> 卡列表
     */
    @Override
    public Map<String, SupportedTrafficCardListItem> getSupportedCardsForDeviceAll(Device device) {
        // Same post-processing as getAllSupportedCards, applied to the cards supported on the
        // given device.
        Map<String, SupportedTrafficCardListItem> cards = super.getSupportedCardsForDeviceAll(device);
        updateIssuerGroups(cards, null, null);
        updateConflictGroups(cards);
        return cards;
    }

    /**
     * Turns a dictionary item's raw value into a one-element list without splitting it;
     * applyIssueEntranceState uses it.
     */
    public static class MyDicConverter implements DicItemManager.DicConverter<String> {
        @Override
        public List<String> convert(String itemValue) {
            List<String> itemList = new ArrayList<>();
            itemList.add(itemValue);
            return itemList;
        }
    }
}
