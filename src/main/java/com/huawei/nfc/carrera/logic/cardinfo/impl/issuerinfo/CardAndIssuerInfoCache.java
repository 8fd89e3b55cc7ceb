package com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of the issuer and card product rows of the card database, loaded on first use.
 */
public class CardAndIssuerInfoCache implements CardAndIssuerInfoCacheApi {
    private static volatile CardAndIssuerInfoCache instance;
    private final WalletCardInfoDBManager dbManager;
    private final Map<String, IssuerInfoItem> issuerInfoMap = new ConcurrentHashMap<>();
    private final Map<String, CardProductInfoItem> productInfoMap = new ConcurrentHashMap<>();

    private CardAndIssuerInfoCache(Context context) {
        dbManager = WalletCardInfoDBManager.getInstance(context);
    }

    public static CardAndIssuerInfoCache getInstance(Context context) {
        if (instance == null) {
            synchronized (CardAndIssuerInfoCache.class) {
                if (instance == null) {
                    instance = new CardAndIssuerInfoCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Fills the map before dropping the issuers no longer stored, so a reader holding the map
     * while another thread reloads it never sees it emptied.
     */
    public synchronized void loadLocalIssuerInfo() {
        Map<String, IssuerInfoItem> loaded = new HashMap<>();
        List<IssuerInfoItem> items = dbManager.queryIssuerInfos();
        if (items != null) {
            for (IssuerInfoItem item : items) {
                if (item != null && item.getIssuerId() != null) {
                    loaded.put(item.getIssuerId(), item);
                }
            }
        }
        issuerInfoMap.putAll(loaded);
        issuerInfoMap.keySet().retainAll(loaded.keySet());
    }

    public synchronized void loadLocalCardProductInfo() {
        Map<String, CardProductInfoItem> loaded = new HashMap<>();
        List<CardProductInfoItem> items = dbManager.queryCardProductInfos();
        if (items != null) {
            for (CardProductInfoItem item : items) {
                if (item != null && item.getProductId() != null) {
                    loaded.put(item.getProductId(), item);
                }
            }
        }
        productInfoMap.putAll(loaded);
        productInfoMap.keySet().retainAll(loaded.keySet());
    }

    /**
     * Puts the card database's current row of one product into the cache (a product written after
     * the cache was filled); a product without a row leaves the cache as it is.
     */
    public void cacheCardProductInfo(String productId) {
        if (productId == null) {
            return;
        }
        if (productInfoMap.isEmpty()) {
            loadLocalCardProductInfo();
        }
        CardProductInfoItem item = dbManager.queryCardProductInfo(productId);
        if (item != null) {
            productInfoMap.put(productId, item);
        }
    }

    @Override
    public Map<String, IssuerInfoItem> getIssuerInfoMap() {
        if (issuerInfoMap.isEmpty()) {
            loadLocalIssuerInfo();
        }
        return issuerInfoMap;
    }

    @Override
    public IssuerInfoItem getIssuerInfo(String issuerId) {
        return issuerId == null ? null : getIssuerInfoMap().get(issuerId);
    }

    @Override
    public IssuerInfoItem getIssuerInfoItem(String issuerId) {
        return getIssuerInfo(issuerId);
    }

    @Override
    public void loadIssuerInfo() {
        loadLocalIssuerInfo();
    }

    @Override
    public CardProductInfoItem getCardProductInfo(String productId) {
        if (productInfoMap.isEmpty()) {
            loadLocalCardProductInfo();
        }
        return productId == null ? null : productInfoMap.get(productId);
    }
}
