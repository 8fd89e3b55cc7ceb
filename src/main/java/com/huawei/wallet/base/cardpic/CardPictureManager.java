/*
 * Looks up card product info by product id and returns its picture URL, trying three sources in
 * turn: an in-memory cache, the product list stored in the local wallet database, and a server
 * sync followed by a second database read. getPicUrl calls getCardProductInfo, which tries the
 * cache, then findLocalItem, then fetchFromServer. One shared INSTANCE holds the two collections:
 * productInfoCache is filled by database hits, and syncedCardIds records ids whose sync succeeded
 * so they are not requested again.
 */
package com.huawei.wallet.base.cardpic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardPictureManager {
    public static CardPictureManager INSTANCE = new CardPictureManager();
    public static final String LOG_TAG = "CardPictureManager";
    /**
     * Filled only by findLocalItem on a database match and read first by getCardProductInfo, so a
     * product is cached only after the database has held it.
     */
    public Map<String, CardProductInfoItem> productInfoCache = new HashMap();
    /**
     * An id is added only when syncFromServer returns true, so a failed sync leaves it out and the
     * next call tries the server again.
     */
    public Set<String> syncedCardIds = new HashSet();

    public static Context getContext() {
        return BaseCommonContext.getContext() ;
    }

    public static CardPictureManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the whole stored list on every call and scans it in order, so the first row with a
     * matching id wins and is cached.
     */
    public final CardProductInfoItem findLocalItem(String productID) {
        if(TextUtils.isEmpty(productID)) {
            return null;
        }
        List<CardProductInfoItem> infoList = WalletCardInfoDBManager.getInstance(getContext()).getCardProductInfoList();
        if(infoList == null || infoList.isEmpty()) {
            return null;
        }
        for(CardProductInfoItem item : infoList) {
            if(productID.equals(item.getProductId())) {
                this.productInfoCache.put(productID, item);
                return item;
            }
        }
        return null;
    }

    public final CardProductInfoItem fetchFromServer(String productID, List<CardProductInfoRequestBean> dataList) {
        // An id already marked returns null without reading the database; getCardProductInfo
        // reaches this only after its own local lookup has failed.
        if(this.syncedCardIds.contains(productID)) {
            LogC.info("CardPictureManager", "getCardProductInfoFromServer has synced, dont need to sync again");
            return null;
        }
        // The whole dataList is synced, not just productID, and success needs only one saved
        // product. If [A, B] is requested and only B comes back, A is still marked, and later
        // calls for A return null here.
        if(CardProductInfoUtil.syncFromServer(dataList)) {
            this.syncedCardIds.add(productID);
        }
        // The database is read even when the sync failed, so a row saved earlier can still be
        // returned.
        return findLocalItem(productID);
    }

    public final CardProductInfoItem getCardProductInfo(String productID, List<CardProductInfoRequestBean> dataList) {
        // An empty id or an empty request list returns null before the cache is checked, even for
        // a cached product.
        if(TextUtils.isEmpty(productID) || dataList == null || dataList.isEmpty()) {
            return null;
        }
        CardProductInfoItem item = this.productInfoCache.get(productID);
        if(item != null) {
            return item;
        }
        item = findLocalItem(productID);
        if(item != null) {
            return item;
        }
        return fetchFromServer(productID, dataList);
    }

    public String getPicUrl(String productID, List<CardProductInfoRequestBean> dataList) {
        LogC.info(LOG_TAG, "getPicUrl start");
        CardProductInfoItem item = getCardProductInfo(productID, dataList);
        LogC.info(LOG_TAG, "getPicUrl end");
        // A product found nowhere gives an empty string, not null.
        return item != null ? item.getPicUrl() : "";
    }
}
