/*
 * Tracks, per issuer, whether an unfinished-order query has already been started for the selected
 * card of group 2, and runs that query on a pool thread. The activity is held weakly, and every
 * accessor returns null once it is gone. queryTransUnfinishedOrder marks the issuer as true before
 * dispatching so that repeat calls skip it. onPayTransUnfinishedOrderResult resets the mark to
 * false to force a fresh query. onQueryTransUnfinishedOrderResult takes a result Message and
 * pushes its issuerId and orderId to the card display manager.
 */
package com.huawei.nfc.carrera.ui.swipe.manager;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 乘车码处理类, 用来处理card订单相关逻辑
 */
public class TransportationCardSwipeManager {
    /**
     * Used as the LogC tag and as the tail of logPrefix.
     */
    public static final String TAG = "TransportationCardSwipeManager";

    /**
     * log前缀
     */
    public final String logPrefix;

    /**
     * 主activity弱引用
     */
    public final WeakReference<SwipeActivity> activityRef;

    /**
     * 已经检查过有无未完成订单的乘车码卡
     */
    public final Map<String, Boolean> queriedIssuers = new HashMap<>();

    /**
     * Passed to SwipeCardUtils.queryUnfinishedOrder together with the value 34, so query results
     * are delivered through it.
     */
    public final Handler handler;

    /**
     * constructor
     *
     * @param logSuffix log后缀
     * @param activity  SwipeActivity
     * @param handler   handler
     */
    public TransportationCardSwipeManager(String logSuffix, @NonNull SwipeActivity activity, @NonNull Handler handler) {
        // The suffix comes first, so "A" gives "A|TransportationCardSwipeManager". Messages are
        // appended with no separator.
        this.logPrefix = logSuffix + "|" + TAG;
        this.activityRef = new WeakReference<>(activity);
        this.handler = handler;
    }

    /**
     * 过滤出乘车码
     *
     * @param cardList 待过滤集合
     * @return 过滤后集合
     */
    @NonNull
    public static List<CardListItem> filterTransportationCards(List<CardListItem> cardList) {
        if (cardList == null) {
            // A null input gives an empty immutable list, so callers never need to check for null.
            return Collections.emptyList();
        }
        // Builds a new list in the original order, and the input list is not changed.
        return cardList.stream()
            .filter(TransportationCardSwipeManager::isTransportationCard)
            .collect(Collectors.toList());
    }

    public static boolean isTransportationCard(CardListItem entity) {
        // Any GiftCardListItem matches whatever its group is; other items match only groups 9 and
        // 2. Only group 2 is handled by the order-query methods below.
        return entity instanceof GiftCardListItem || 9 == entity.getCardGroup() || 2 == entity.getCardGroup();
    }

    @Nullable
    public final CardListItem getCurrentCard() {
        // Yields null once the activity has been collected or was never set.
        if (activityRef.get() != null) {
            return activityRef.get().getCurrentCard();
        }
        return null;
    }

    @Nullable
    public final SwipeListController getSwipeListController() {
        if (activityRef.get() != null) {
            return activityRef.get().getSwipeListController();
        }
        return null;
    }

    public final void dispatchCardOrder(CardListItem cardListItem) {
        if (activityRef.get() != null) {
            // Runs on the pool thread started by queryTransUnfinishedOrder. If the activity is
            // gone, nothing is sent, yet the issuer stays marked as queried.
            SwipeCardUtils.queryUnfinishedOrder(cardListItem, activityRef.get().getApplicationContext(), handler, 34);
        }
    }

    public final void logInfo(String s) {
        LogC.info(TAG, logPrefix + s, false);
    }

    public final void logWarning(String s) {
        LogC.warn(TAG, logPrefix + s, false);
    }

    /**
     * 缴费处理完成后重查card更新订单状态
     */
    public void onPayTransUnfinishedOrderResult() {
        SwipeListController swipeListController = getSwipeListController();
        if (swipeListController == null) {
            logInfo("onPayTransUnfinishedOrderResult, swipeListController is null.");
            return;
        }
        CardListItem currentCard = getCurrentCard();
        // 非当前乘车码card, 中断流程
        if (currentCard == null || 2 != currentCard.getCardGroup()) {
            logInfo("onPayTransUnfinishedOrderResult, currentCard is null or not transportation card.");
            return;
        }
        // 重查当前card, 更新缴费后状态
        logWarning("onPayTransUnfinishedOrderResult, refresh data after retried the payment order:" + currentCard.getIssuerId());
        // Clears the mark so the following call does not skip this issuer as already checked.
        queriedIssuers.put(currentCard.getIssuerId(), false);
        queryTransUnfinishedOrder(currentCard);
    }

    /**
     * 查询未完成订单后回调
     *
     * @param msg 消息
     */
    public void onQueryTransUnfinishedOrderResult(@NonNull Message msg) {
        BaseBundle data = msg.getData();
        if (data == null) {
            logInfo("onQueryTransUnfinishedOrderResult, msg data is null.");
            return;
        }
        // 刷新未完成订单显示
        String issuerId = data.getString("issuerId");
        String orderId = data.getString("orderId");
        // The warning is logged only when an orderId is present. The display update below still
        // runs when orderId is empty or null.
        if (!StringUtil.isEmpty(orderId, true)) {
            logWarning("onQueryTransUnfinishedOrderResult, find unfinished transportation card("
                + issuerId + ") order.");
        }
        SwipeListController swipeListController = getSwipeListController();
        if (swipeListController != null && swipeListController.getCardDisplayManager() != null) {
            swipeListController.getCardDisplayManager().setUnfinishedOrderState(issuerId, orderId);
        }
    }

    /**
     * 切换卡查询未完成订单状态
     */
    public void queryTrafficUnfinishedOrderExit() {
        SwipeListController swipeListController = getSwipeListController();
        if (swipeListController == null) {
            logInfo("queryTrafficUnfinishedOrderExit, swipeListController is null.");
            return;
        }

        // The current card may be null or of another group, and queryTransUnfinishedOrder logs and
        // returns in that case.
        queryTransUnfinishedOrder(getCurrentCard());
    }

    /**
     * 查询订单
     *
     * @param currentCard 当前选中卡, 如果非乘车码, 不会有效响应
     */
    public void queryTransUnfinishedOrder(CardListItem currentCard) {
        if (currentCard != null && 2 == currentCard.getCardGroup()) {
            // 当前卡已经查询过，则跳过
            if (Boolean.TRUE.equals(queriedIssuers.getOrDefault(currentCard.getIssuerId(), false))) {
                logInfo("queryTransUnfinishedOrderExit, " + currentCard.getIssuerId() + " has been checked.");
                return;
            }
            // The issuer is marked before the async dispatch, so a second call made while the
            // query is running is skipped rather than sent twice.
            queriedIssuers.put(currentCard.getIssuerId(), true);
            ThreadPoolFactory.execute(10010, TAG,
                "queryTransUnfinishedOrderExit", () -> dispatchCardOrder(currentCard));
        } else {
            logInfo("queryTransUnfinishedOrderExit, current card is null:"
                + (currentCard == null) + " or not bus");
        }
    }
}
