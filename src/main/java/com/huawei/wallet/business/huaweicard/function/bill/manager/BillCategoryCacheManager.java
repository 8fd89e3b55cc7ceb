/*
 * Groups transactions by card in memory. Every batch passed to addTradeInfos goes into one
 * combined list under TOTAL_CARD. Per-card lists are filtered from that combined list on demand
 * and cached under their card number, or under MAIN_CARD for main-card transactions. Each add
 * rebuilds every cached key, so lists returned earlier are not updated and callers must fetch
 * again. No method is synchronized, and all of them share billsByCard.
 */
package com.huawei.wallet.business.huaweicard.function.bill.manager;

import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillCategoryCacheManager {
    public static final String TOTAL_CARD = "total_card";
    public static final String MAIN_CARD = "main_card";

    /**
     * Key TOTAL_CARD holds the combined list; every other key is a card number or MAIN_CARD,
     * mapped to a list filtered from the combined one.
     */
    public HashMap<String, List<TradeInfo>> billsByCard = new HashMap<>();

    /**
     * 添加账单信息(接口返回的明细列表中)
     * 该函数会:
     * 1.维护按照卡类型存储的账单缓存
     *
     * @param tradeInfos 交易信息列表, 不可重复添加
     */
    public void addTradeInfos(List<TradeInfo> tradeInfos) {
        if (tradeInfos == null) {
            return;
        }
        if (!billsByCard.containsKey(TOTAL_CARD)) {
            // The first batch is stored as the list object that was passed in, and later batches
            // are appended to that same object.
            billsByCard.put(TOTAL_CARD, tradeInfos);
        } else {
            billsByCard.get(TOTAL_CARD).addAll(tradeInfos);
        }
        // Rebuilds each cached per-card list from the combined list. Putting an existing key does
        // not change the HashMap's key set, so the iteration continues normally.
        for (String cardNo : billsByCard.keySet()) {
            if (TOTAL_CARD.equals(cardNo)) {
                continue;
            }
            getCardBills(cardNo);
        }
    }

    /**
     * 获取指定卡的账单信息
     * 该函数会:
     * 1.返回交易列表 TradeInfo
     *
     * @param cardNo 当前指定的银行卡号
     */
    public List<TradeInfo> getTradeInfos(String cardNo) {
        if (cardNo == null) {
            return new ArrayList<>();
        }

        if (TOTAL_CARD.equals(cardNo)) {
            return billsByCard.get(TOTAL_CARD);
        }

        // On a cache miss the card's list is filtered and stored; later calls return the stored
        // list until the next add rebuilds it.
        if (!billsByCard.containsKey(cardNo)) {
            return getCardBills(cardNo);
        }
        return billsByCard.get(cardNo);
    }

    /**
     * 获取指定卡的账单信息
     * 该函数会:
     * 1.按照指定卡号过滤交易列表, 并缓存
     *
     * @param cardNo 当前指定的银行卡号
     */
    public final List<TradeInfo> getCardBills(String cardNo) {
        if (cardNo == null) {
            return new ArrayList<>();
        }

        if (MAIN_CARD.equals(cardNo)) {
            return getMainCardBills();
        }

        List<TradeInfo> cardBills = new ArrayList<>();
        List<TradeInfo> totalTradeInfos = billsByCard.get(TOTAL_CARD);

        if (totalTradeInfos == null || totalTradeInfos.size() == 0) {
            return cardBills;
        }

        for (TradeInfo tradeInfo : totalTradeInfos) {
            if (tradeInfo == null) {
                continue;
            }

            if (cardNo.equals(tradeInfo.getCardNo())) {
                cardBills.add(tradeInfo);
            }
        }
        // Cached even when empty, so a card with no transactions still gets a key and is rebuilt
        // on later adds.
        billsByCard.put(cardNo, cardBills);

        return cardBills;
    }

    /**
     * 获取主卡账单信息
     * 该函数会:
     * 1.按照cardFlag筛选主卡交易信息缓存
     */
    public final List<TradeInfo> getMainCardBills() {
        List<TradeInfo> mainCardBills = new ArrayList<>();
        List<TradeInfo> totalTradeInfos = billsByCard.get(TOTAL_CARD);

        if (totalTradeInfos == null || totalTradeInfos.size() == 0) {
            return mainCardBills;
        }
        // 主卡: cardFlag 为 1
        for (TradeInfo tradeInfo : totalTradeInfos) {
            if (tradeInfo == null) {
                continue;
            }

            if ("1".equals(tradeInfo.getCardFlag())) {
                mainCardBills.add(tradeInfo);
            }
        }
        // 特殊cardNo作为缓存key
        billsByCard.put(MAIN_CARD, mainCardBills);
        return mainCardBills;
    }
}
