/*
 * Tracks pending changes to traffic card cover items in two static concurrent maps keyed by card
 * face id: applied and download state in needUpdateMap, and stock refreshes in needStockUpdateMap.
 * refreshCoverItems copies pending state onto matching items of a BaseMvvmData list.
 * updateCoverItemStock asks the server for current stock and display rules of the pending ids and
 * writes them onto a SolidCoverData list. Neither consumer clears its map, so entries are
 * reapplied until the matching clear method is called.
 */
package com.huawei.wallet.cardart.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.sync.ICallBackResult;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.runnable.QueryCardFaceResRunnable;
import com.huawei.wallet.cardart.viewmodel.data.SolidCoverData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrafficCoverItemChangeManager {

    public static final String TAG = "TrafficCoverItemChangeManager";

    public static volatile TrafficCoverItemChangeManager instance;

    /**
     * Static, so every caller shares it. ConcurrentHashMap rejects null keys, so a null card face
     * id throws on put.
     */
    public static Map<String, TrafficCoverItem> needUpdateMap = new ConcurrentHashMap<>();

    public static Map<String, TrafficCoverItem> needStockUpdateMap = new ConcurrentHashMap<>();

    public String logicCardNo;

    public static String getTag() {
        return TAG;
    }

    public static TrafficCoverItemChangeManager getInstance() {
        if (instance == null) {
            synchronized (TrafficCoverItemChangeManager.class) {
                if (instance == null) {
                    instance = new TrafficCoverItemChangeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each pending item is matched in every ItemBean of the list, so a face listed in several
     * groups is updated in each. If the pending item is not applied, or was applied to this card,
     * its applied, download and card number data are copied; otherwise the item only loses its
     * applied flag. E.g. a face pending as applied for card "A" while card "B" is shown gets
     * applied set to false.
     */
    public static void refreshCoverItems(BaseMvvmData baseMvvmData, CardBean cardBean) {
        for (Map.Entry<String, TrafficCoverItem> entry : needUpdateMap.entrySet()) {
            TrafficCoverItem coverItem = entry.getValue();
            for (Object object : baseMvvmData.getItems()) {
                if (object instanceof ItemBean) {
                    TrafficCoverItem cardItem = ((ItemBean) object).findCoverItemById(
                        coverItem.getCardFaceId());
                    if (cardItem != null) {
                        if (!coverItem.getAppliedData().isApplied() || TextUtils.equals(cardBean.getCardId(),
                            coverItem.getLogicCardNo())) {
                            cardItem.setAppliedData(coverItem.getAppliedData());
                            cardItem.setDownLoadData(coverItem.getDownLoadData());
                            cardItem.setLogicCardNo(coverItem.getLogicCardNo());
                        } else {
                            cardItem.setApplied(false);
                        }
                    }
                }
            }
        }
        // Notified once after all entries, even when nothing was pending.
        baseMvvmData.notifyItemsChanged();
    }

    /**
     * An existing pending entry is reused; otherwise one is built from the database row for the
     * id. The new status, applied flag and card number overwrite what was there. Returns false
     * only when StringUtil.isEmpty rejects the id.
     */
    public boolean addNeedUpdateItem(Context context, String cardFaceId, boolean isApplied, int downloadStatus,
        String logicCardNo) {
        if (StringUtil.isEmpty(cardFaceId, true)) {
            LogC.info(TAG, "addToNeedUpdateMap param error");
            return false;
        }
        TrafficCoverItem coverItem;
        if (needUpdateMap.containsKey(cardFaceId)) {
            LogC.info(TAG, "addToNeedUpdateMap already added");
            coverItem = needUpdateMap.get(cardFaceId);
        } else {
            TrafficCardFaceItem trafficCardFaceItem =
                TrafficCardFaceDbManager.getInstance(context).getCardFaceByFaceId(cardFaceId);
            coverItem = new TrafficCoverItem(trafficCardFaceItem);
        }
        if (coverItem != null) {
            coverItem.setDownloadStatus(downloadStatus);
            coverItem.setApplied(isApplied);
            coverItem.setLogicCardNo(logicCardNo);
            needUpdateMap.put(cardFaceId, coverItem);
        }
        return true;
    }

    /**
     * An existing entry for the same id is replaced; the duplicate is only logged.
     */
    public boolean addNeedUpdateItemToMap(TrafficCoverItem coverItem) {
        if (coverItem == null) {
            LogC.info(TAG, "addToNeedUpdateMap param error");
            return false;
        }
        if (needUpdateMap.containsKey(coverItem.getCardFaceId())) {
            LogC.info(TAG, "addToNeedUpdateMap already added");
        }
        needUpdateMap.put(coverItem.getCardFaceId(), coverItem);
        return true;
    }

    /**
     * Same replace-on-duplicate rule as addNeedUpdateItemToMap, but for stock queries.
     */
    public boolean addStockUpdateItem(TrafficCoverItem coverItem) {
        if (coverItem == null) {
            LogC.info(TAG, "addToNeedUpdateMap param error");
            return false;
        }
        if (needStockUpdateMap.containsKey(coverItem.getCardFaceId())) {
            LogC.info(TAG, "addToNeedUpdateMap already added");
        }
        needStockUpdateMap.put(coverItem.getCardFaceId(), coverItem);
        return true;
    }

    public void clearNeedUpdateMap() {
        needUpdateMap.clear();
    }

    public void clearStockUpdateMap() {
        needStockUpdateMap.clear();
    }

    public String getLogicCardNo() {
        return logicCardNo;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    /**
     * The refresh, including notifyItemsChanged, runs on a pool thread, not the caller's.
     */
    public void updateCoverItem(CardBean cardBean, BaseMvvmData baseMvvmData) {
        WalletRunnable walletRunnable = () -> {
            TrafficCoverItemChangeManager.refreshCoverItems(baseMvvmData, cardBean);
        };
        ThreadPoolFactory.executeByType(10010, TAG, "updateCoverItem", walletRunnable);
    }

    public final void updateCoverItemStock(SolidCoverData baseMvvmData, ICallBackResult<Boolean> iCallBackResult) {
        if (needStockUpdateMap.isEmpty()) {
            LogC.info(TAG, "updateCoverItemStock: no need Update Stock");
            return;
        }
        // Builds a "|"-joined id list, e.g. "a" and "b" give "a|b", in map iteration order. The
        // last non-empty provider seen is the one sent.
        Iterator<Map.Entry<String, TrafficCoverItem>> itor = needStockUpdateMap.entrySet().iterator();
        StringBuilder cardFaceIds = new StringBuilder();
        String cardProvider = "";
        for (; itor.hasNext(); ) {
            Map.Entry<String, TrafficCoverItem> entry = itor.next();
            TrafficCoverItem coverItem = entry.getValue();
            cardFaceIds.append(coverItem.getCardFaceId());
            cardFaceIds.append("|");
            if (!TextUtils.isEmpty(coverItem.getCardProvider())) {
                cardProvider = coverItem.getCardProvider();
            }
        }
        // Drops the trailing separator; the empty-map return above guarantees at least one, so the
        // length never goes below zero.
        cardFaceIds = new StringBuilder(cardFaceIds.substring(0, cardFaceIds.length() - 1));
        QueryCardFaceResRunnable queryCardFaceResRunnable =
            new QueryCardFaceResRunnable(BaseCommonContext.getInstance().getContext(), cardFaceIds.toString(),
                "solid", cardProvider,
                new ICallBackResult<List<TrafficCardFaceItem>>() {
                    @Override
                    public void onResult(List<TrafficCardFaceItem> retData) {
                        if (ListUtils.isEmpty(retData)) {
                            LogC.info(getTag(), "onResult: empty");
                            return;
                        }
                        boolean isInvisibleItem = false;
                        for (TrafficCardFaceItem trafficCardFaceItem : retData) {
                            // One returned face with zero stock and an "invisible" display rule is
                            // enough to set the flag.
                            if (trafficCardFaceItem.getCardFaceStockNum() == 0 && trafficCardFaceItem.getDisplayRule()
                                .contains("invisible")) {
                                isInvisibleItem = true;
                            }
                            for (Object object : baseMvvmData.getItems()) {
                                if (object instanceof ItemBean) {
                                    TrafficCoverItem coverItem = ((ItemBean) object).findCoverItemById(
                                        trafficCardFaceItem.getCardFaceId());
                                    if (coverItem != null) {
                                        coverItem.setDisplayRule(trafficCardFaceItem.getDisplayRule());
                                        coverItem.setCardFaceStockNum(trafficCardFaceItem.getCardFaceStockNum());
                                    }
                                }
                            }
                        }
                        // When the flag is set and a callback exists, the callback gets true and
                        // notifyItemsChanged is skipped; without a callback the list is notified.
                        if (isInvisibleItem && iCallBackResult != null) {
                            iCallBackResult.onResult(true);
                            return;
                        }
                        baseMvvmData.notifyItemsChanged();
                    }
                });
        // run() is called directly, so the query starts on the current thread;
        // updateCoverItemAsync moves it onto a pool thread.
        queryCardFaceResRunnable.run();
    }

    public void updateCoverItemAsync(String cardNo, SolidCoverData baseMvvmData,
        ICallBackResult<Boolean> iCallBackResult) {
        WalletRunnable walletRunnable = () -> {
            this.updateCoverItemStock(baseMvvmData, iCallBackResult);
        };
        ThreadPoolFactory.executeByType(10010, TAG, "updateCoverItem", walletRunnable);
    }
}
