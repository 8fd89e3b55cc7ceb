/*
 * Gathers three inputs for the card switch screen in parallel and reports them together: the city
 * state flag from OpenCardUtil, the supported traffic card list and the operations activity list.
 * startLoading creates a MultiCondition gate with one bit per input and then issues the three
 * queries. Each result callback stores its data and completes its own bit, and the gate's action
 * posts finishLoading to a thread pool. finishLoading adds TA-only cards, removes cards that are
 * closed or that conflict with a held card, and hands cardItems and activities to the listener,
 * while also writing shared static fields of CommonUtil.
 */
package com.huawei.nfc.carrera.logic.opencard;

import com.huawei.fastengine.fastview.download.utils.StringUtils;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListFromSwitchActivityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchManager;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * 支持交通卡列表加载对象
 */
public class SupportTransportCardListLoader implements QuerySupportedTrafficCardListFromSwitchActivityCallback {
    public static final String LOG_TAG = SupportTransportCardListLoader.class.getSimpleName();

    /**
     * Holds the list the card query returned, not a copy, so TA-only additions and conflict
     * removal change that list, which is then passed to the listener.
     */
    public ArrayList<SupportedTrafficCardListItem> cardItems = new ArrayList<>();

    /**
     * Cleared and refilled by onActivitiesResponse; this same instance is what the listener
     * receives.
     */
    public final List<ActivitiesItem> activities = new CopyOnWriteArrayList<>();

    /**
     * Replaced on each startLoading call; the callbacks complete flags on whichever gate is
     * current, so startLoading must run before any of them.
     */
    public MultiCondition conditionGate;

    /**
     * The flags are distinct bits, so the full mask is 1 | 2 | 4 = 7 and each callback clears only
     * its own bit.
     */
    public static final int FLAG_CARD_LIST = 1;

    public static final int FLAG_ACTIVITIES = 2;

    public static final int FLAG_CITY_STATE = 4;

    /**
     * 是否来自智能助手
     */
    public final boolean fromSmartAssistant;

    /**
     * Limits the smart-assistant empty-list retry to one per startLoading call, which resets it.
     */
    private volatile boolean cardListRetried;

    public SupportTransportCardListLoader(String channel) {
        // Either channel value sets the flag, though the log below reports only the second one.
        fromSmartAssistant = "airTouch".equals(channel) || "startFromSmartAssistant".equals(channel);
        LogC.log(LOG_TAG,
                "SupportTransportCardListLoader come from SMART_ASSISTANT is " + "startFromSmartAssistant".equals(channel),
                false);
    }

    /**
     * 加载数据
     *
     * @param loadListener 加载完后回调
     */
    public void startLoading(BiConsumer<ArrayList<SupportedTrafficCardListItem>, List<ActivitiesItem>> loadListener) {
        cardListRetried = false;
        // 三个条件：交通卡列表/活动列表/城市状态
        conditionGate = new MultiCondition(FLAG_CARD_LIST | FLAG_ACTIVITIES | FLAG_CITY_STATE,
                () -> notifyLoadFinished(loadListener));

        // 查询城市状态
        queryCityFlag();

        // 查询交通卡支持列表
        BindBusCardSwitchManager.getInstance().querySupportedTrafficCardList(this);

        // 查询活动列表
        queryActivities();
    }

    public final void queryCityFlag() {
        OpenCardUtil.asyncIsNeedCheckNxpSpace(BaseCommonContext.getContext(), this::onCityFlagResult);
    }

    public final void onCityFlagResult(boolean result) {
        // Stored in a static field read by other code, and the flag is completed whether the
        // result is true or false.
        CommonUtil.initialized = result;
        conditionGate.completeTask(FLAG_CITY_STATE);
    }

    /**
     * 查询交通卡卡片列表回调
     *
     * @param items 卡片列表
     */
    @Override
    public void onTrafficCardListFromSwitch(ArrayList<SupportedTrafficCardListItem> items) {
        LogC.log(LOG_TAG,
                "querySupportedTrafficCardListCallback begin,listSize is " + (items == null ? "null" : items.size()),
                false);
        // Stored before the retry check, so an empty first answer stays here until the second
        // answer replaces it.
        cardItems = items;

        // 从智能助手过来的如果返回空表 再重新查询一次
        if (fromSmartAssistant && !cardListRetried && ListUtils.isEmpty(items)) {
            cardListRetried = true;
            LogC.log(LOG_TAG, "querySupportedTrafficCardListCallback list is empty, check again", false);
            BindBusCardSwitchManager.getInstance().querySupportedTrafficCardList(this);
            return;
        }
        conditionGate.completeTask(FLAG_CARD_LIST);
    }

    public final void notifyLoadFinished(BiConsumer<ArrayList<SupportedTrafficCardListItem>, List<ActivitiesItem>> loadListener) {
        loadDataInBackground(loadListener);
    }

    public final void loadDataInBackground(
        BiConsumer<ArrayList<SupportedTrafficCardListItem>, List<ActivitiesItem>> loadListener) {
        // Moves the TA-only and conflict work off the thread whose callback completed the last
        // flag.
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
            "loadDataComplete",
            () -> finishLoading(loadListener));
    }

    public final void finishLoading(
        BiConsumer<ArrayList<SupportedTrafficCardListItem>, List<ActivitiesItem>> loadListener) {
        // TA-only cards are added first so that they pass through the same conflict filter.
        PreOpenCardConditionCheckUtil.addTaOnlyCards(cardItems);

        filterConflictCards();
        loadListener.accept(cardItems, activities);
    }

    /**
     * 过滤冲卡
     */
    public final void filterConflictCards() {
        // Cards that are closed or not open and have status 0 are dropped and their issuer ids
        // marked. A kept card with nonzero status and a conflict group marks every other issuer id
        // in its groups whose id starts with single. Example: A with status 1 in a single group
        // {A, B} marks B, so B is removed from cardItems even though it stays in newCardItems.
        Set<String> needRemoveIssuerIds = new HashSet<>();
        Map<String,Set<String>> conflictGroups = PreOpenCardConditionCheckUtil.getConflictGroups(cardItems);
        ArrayList<SupportedTrafficCardListItem> newCardItems = new ArrayList<>();
        for (SupportedTrafficCardListItem currentCard : cardItems) {
            if (isClosedOrNotOpen(currentCard) && currentCard.getStatus() == 0) {
                LogC.log(LOG_TAG, "filterConflictCard, closedOrNotOpenCard issuerId is "
                    + currentCard.getIssuerId(), false);
                needRemoveIssuerIds.add(currentCard.getIssuerId());
            } else {
                newCardItems.add(currentCard);
                if (currentCard.getStatus() == 0) {
                    continue;
                }
                if (StringUtil.isEmpty(currentCard.getCardConflictGroup(), true)) {
                    continue;
                }
                Map<String, Set<String>> conflictGroupsForIssuer = PreOpenCardConditionCheckUtil.getConflictGroupsForIssuer(
                    BaseCommonContext.getContext(), conflictGroups, currentCard.getIssuerId());
                if (conflictGroupsForIssuer == null || conflictGroupsForIssuer.isEmpty()) {
                    continue;
                }
                for (Map.Entry<String, Set<String>> entry : conflictGroupsForIssuer.entrySet()) {
                    String conflictGroupId = entry.getKey();
                    Set<String> conflictCardIssuerIdSet = entry.getValue();
                    if (conflictCardIssuerIdSet == null) {
                        continue;
                    }
                    // Drops the card's own id first so that a card never marks itself for removal.
                    conflictCardIssuerIdSet.remove(currentCard.getIssuerId());
                    if (conflictGroupId.startsWith("single")) {
                        LogC.log(LOG_TAG, "filterConflictCard, singleCardListSize is " + conflictCardIssuerIdSet.size(), false);
                        needRemoveIssuerIds.addAll(conflictCardIssuerIdSet);
                    }
                }
            }
        }
        // The static list gets every card not dropped as closed, including cards that the
        // single-group check removes from cardItems just below.
        CommonUtil.supportedCardList = newCardItems;
        // Removal goes by issuer id, so every item sharing a marked id is removed, not only the
        // one that caused the mark.
        cardItems.removeIf(item -> isIssuerInSet(needRemoveIssuerIds, item));
    }

    /**
     * 处理活动
     *
     * @param response 查询交通卡活动列表成功后回调
     */
    public final void onActivitiesResponse(QueryActivitiesResponse response) {
        // Cleared first so a repeated load does not stack activities. On a null response or a
        // nonzero return code the list stays empty, yet the flag still completes, so the gate is
        // not left waiting.
        activities.clear();
        if (response != null && response.getReturnCode() == 0) {
            activities.addAll(response.getActivities());
        }
        conditionGate.completeTask(FLAG_ACTIVITIES);
    }

    /**
     * 查询运营活动列表
     */
    public final void queryActivities() {
        // The type argument is built as the string 0|1|2|11.
        ActivityManageOperate.queryActivities(BaseCommonContext.getContext(),
            Integer.toString(0) + '|' + Integer.toString(1) + '|' + Integer.toString(2) + '|'
                + Integer.toString(11),
            "",
            this::onActivitiesResponse);
    }

    /**
     * Null gives false. Items with an issuer group count as closed at entrance state 3; otherwise
     * cards IssuerInfoUtils reports as type five never count as closed, and the rest count as
     * closed at state 2.
     */
    public final boolean isClosedOrNotOpen(SupportedTrafficCardListItem issuerItem) {
        if (issuerItem == null) {
            return false;
        }
        if (!StringUtils.isEmpty(issuerItem.getIssuerGroup())) {
            return issuerItem.getIssueEntranceState() == 3;
        } else if (IssuerInfoUtils.isCardTypeFiveById(BaseCommonContext.getContext(), issuerItem.getIssuerId())) {
            return false;
        } else {
            return issuerItem.getIssueEntranceState() == 2;
        }
    }

    private static boolean isIssuerInSet(Set<String> set, SupportedTrafficCardListItem SupportedTrafficCardListItem) {
        return set.contains(SupportedTrafficCardListItem.getIssuerId());
    }
}
