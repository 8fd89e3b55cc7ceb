/*
 * Builds the list of traffic cards offered on the bind bus card switch page and hands it to a
 * callback on the UI thread. querySupportedTrafficCardList either goes straight to startQuery or
 * first asks the card operate API for issuer extras, which onIssuerExtraResult forwards to
 * startQuery, as null when the response is null. startQuery runs queryTrafficCardList on a pool
 * thread. There QuerySupportedTrafficCardListTask builds an issuer map, and buildSupportedList
 * joins each entry with its product record from the local database, forcing a server sync first
 * when loadProductMap finds the product table unusable. The list, sorted by sn, reaches the
 * callback through deliverResult on the UI thread, and one shared instance is created lazily under
 * LOCK.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Context;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListFromSwitchActivityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.SyncInfosFromServerTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Queries the traffic cards supported on the bind bus card switch page.
 */
public class BindBusCardSwitchManager {
    public static final String TAG = "BindBusCardSwitchManager";

    /**
     * Zero-length array used only as the monitor for the second null check in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile so that a thread passing the unsynchronized first check in getInstance sees a fully
     * constructed instance.
     */
    public static volatile BindBusCardSwitchManager INSTANCE;

    public final Context context = BaseCommonContext.getContext();

    /**
     * Get the singleton instance of BindBusCardSwitchManager.
     *
     * @return BindBusCardSwitchManager instance
     */
    public static BindBusCardSwitchManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new BindBusCardSwitchManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Ascending order by sn, so an item with sn 3 compared with one with sn 5 gives -2 and sorts
     * first.
     */
    public static int compareBySn(
            SupportedTrafficCardListItem i1, SupportedTrafficCardListItem i2) {
        return (int) (i1.getSn() - i2.getSn());
    }

    public static void deliverResult(QuerySupportedTrafficCardListFromSwitchActivityCallback callback,
                                     ArrayList<SupportedTrafficCardListItem> supportedCardList) {
        callback.onTrafficCardListFromSwitch(supportedCardList);
    }

    /**
     * The first database read is kept only when hasTrafficProductData accepts it. Otherwise a
     * forced SyncInfosFromServerTask runs synchronously on the calling thread, which is the pool
     * thread in the normal path, and the map is read again.
     */
    public final Map<String, CardProductInfoItem> loadProductMap() {
        Map<String, CardProductInfoItem> cardProductInfoMap = WalletCardInfoDBManager
                .getInstance(context).queryCardProductMap();
        LogC.info(TAG, "handleSupportData, productMap size is " + cardProductInfoMap.size());
        boolean hasTrafficData = hasTrafficProductData(cardProductInfoMap);
        LogC.info(TAG, "handleSupportData, hasTrafficProductData is " + hasTrafficData);
        if (!hasTrafficData) {
            // Sync product info from the server, then read the refreshed table
            SyncInfosFromServerTask syncInfosFromServerTask = new SyncInfosFromServerTask(context, null);
            syncInfosFromServerTask.setForceSync(true);
            syncInfosFromServerTask.run();
            cardProductInfoMap = WalletCardInfoDBManager.getInstance(context).queryCardProductMap();
        }
        return cardProductInfoMap;
    }

    /**
     * An issuer is kept only when it has a non-null item and its productId has a product record.
     * Each kept item gets that record's area and product group id copied onto it, so an issuer
     * whose product is missing from the table is dropped rather than shown without an area.
     */
    public final ArrayList<SupportedTrafficCardListItem> buildSupportedList(
            Map<String, SupportedTrafficCardListItem> supportedCardListItemMap) {
        Map<String, CardProductInfoItem> cardProductInfoMap = loadProductMap();
        ArrayList<SupportedTrafficCardListItem> supportedCardList = new ArrayList<>();
        for (String issuerId : supportedCardListItemMap.keySet()) {
            // This one issuer id is never listed; its swipe info is removed from the database each
            // time the list is built.
            if ("t_sq_xiamen_mot".equalsIgnoreCase(issuerId)) {
                LogC.infoWithFlag(TAG, "removeDirtyIssuer start remove", false);
                WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).removeSwipeInfo(issuerId);
                continue;
            }
            SupportedTrafficCardListItem supportedTrafficCardListItem = supportedCardListItemMap.get(issuerId);
            if (supportedTrafficCardListItem == null) {
                LogC.info(TAG, "supportedTrafficCardListItem is null, issuerId is " + issuerId);
                continue;
            }
            String productId = supportedTrafficCardListItem.getProductId();
            CardProductInfoItem cardProductInfoItem = cardProductInfoMap.get(productId);
            if (cardProductInfoItem == null) {
                LogC.info(TAG, "cardProductInfoItem is null, productId is " + productId);
                continue;
            }
            String productGroupId = cardProductInfoItem.getProductGroupId();
            supportedTrafficCardListItem.setArea(cardProductInfoItem.getArea());
            supportedTrafficCardListItem.setProductGroupid(productGroupId);
            supportedCardList.add(supportedTrafficCardListItem);
        }
        // The sort runs after all filtering, so the callback receives kept items in ascending sn
        // order regardless of the issuer map's iteration order.
        supportedCardList.sort((item2, item3) -> compareBySn(item2, item3));
        return supportedCardList;
    }

    /**
     * Null or empty maps give false. A stored refresh flag below 123, including the default 0 when
     * the flag was never written, also gives false without looking at the map. Otherwise the
     * result is true as soon as one product has maxSupportType 11.
     */
    public final boolean hasTrafficProductData(Map<String, CardProductInfoItem> map) {
        boolean hasData = false;
        if (map != null && !map.isEmpty()) {
            int productStat = TCRemovablePreferences.getInstance(BaseCommonContext.getContext()).getInt(
                    "db_product_table_refreash_flag", 0);
            if (productStat < 123) {
                LogC.info(TAG, "SupportedTrafficCardListItem, product table not sync done");
                return false;
            }

            Iterator<Map.Entry<String, CardProductInfoItem>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                int maxSupportType = iterator.next().getValue().getMaxSupportType();
                if (maxSupportType == 11) {
                    hasData = true;
                    break;
                }
            }
        }
        return hasData;
    }

    /**
     * Whatever the resultCode, the query still runs; a null response becomes a null extra list,
     * the same input used when no group names are stored.
     */
    public final void onIssuerExtraResult(QuerySupportedTrafficCardListFromSwitchActivityCallback callback,
                                          int resultCode,
                                          QueryTransCardIssuerExtraResponse transCardIssuerExtraResponse) {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> mapExtraList;
        if (transCardIssuerExtraResponse != null) {
            mapExtraList = transCardIssuerExtraResponse.getIssuerExtras();
        } else {
            mapExtraList = null;
        }
        startQuery(callback, mapExtraList);
    }

    /**
     * Runs on the pool thread, including any forced sync in loadProductMap; only the delivery of
     * the finished list is posted to the UI thread.
     */
    public final void queryTrafficCardList(
            List<QueryTransCardIssuerExtraResponse.IssuerExtra> mapExtraList,
            QuerySupportedTrafficCardListFromSwitchActivityCallback callback) {
        Map<String, SupportedTrafficCardListItem> supportedCardListItemMap = new QuerySupportedTrafficCardListTask(
                context).buildIssuerMap(mapExtraList);
        ArrayList<SupportedTrafficCardListItem> supportedCardList = buildSupportedList(supportedCardListItemMap);
        LogC.info(TAG, "querySupportedTrafficCardList end");
        UIUtil.runOnUiThread(() -> deliverResult(callback, supportedCardList));
    }

    /**
     * Query the bus card list supported in switch shown on the Activity page.
     *
     * @param callback callback to deliver the result
     */
    public void querySupportedTrafficCardList(
            QuerySupportedTrafficCardListFromSwitchActivityCallback callback) {
        // A null callback ends the query before any database or network work, so nothing is ever
        // delivered.
        if (callback == null) {
            LogC.error(TAG, "querySupportedTrafficCardList, but callback is illegal.");
            return;
        }

        Map<String, String> groupTagMap = WalletCardInfoDBManager.getInstance(context).getCardInfoMap(
                "groupName");
        // With no stored group names the issuer extra request is skipped and the list is built
        // without extras.
        if (groupTagMap == null || groupTagMap.isEmpty()) {
            startQuery(callback, null);
        } else {
            LogicApiFactory.createCardOperateLogicApi(context).queryTransCardExtra(null,
                    (resultCode, transCardIssuerExtraResponse) -> onIssuerExtraResult(callback,
                            resultCode, transCardIssuerExtraResponse), null);
        }
    }

    public final void startQuery(QuerySupportedTrafficCardListFromSwitchActivityCallback callback,
                                 List<QueryTransCardIssuerExtraResponse.IssuerExtra> mapExtraList) {
        LogC.info(TAG, "querySupportedTrafficCardList start");

        // The work is queued rather than run inline, so this method returns before the list is
        // built.
        ThreadPoolFactory.executeByType(10010, TAG, "querySupportedTrafficCardList",
                () -> queryTrafficCardList(mapExtraList, callback));
    }
}
