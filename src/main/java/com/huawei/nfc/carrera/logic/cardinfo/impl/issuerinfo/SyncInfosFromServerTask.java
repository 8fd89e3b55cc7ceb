package com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.RequestParam;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryCardProductInfoRequest;
import com.huawei.nfc.carrera.server.card.request.QueryIssuerInfoRequest;
import com.huawei.nfc.carrera.server.card.response.CardProductInfoServerItem;
import com.huawei.nfc.carrera.server.card.response.IssuerInfoServerItem;
import com.huawei.nfc.carrera.server.card.response.QueryCardProductInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryIssuerInfoResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Syncs the issuer infos from the card server into the local database, then their card products
 * (the product table then marked synced), and hands each to the callback. A forced sync asks for
 * everything (time stamp 0), otherwise only what changed since the last sync of this task.
 * isRunning is set while a sync runs.
 */
public class SyncInfosFromServerTask implements Runnable {
    private static final String TAG = "SyncInfosFromServerTask";

    public volatile boolean isRunning;

    private final Context context;
    private final SyncInfosFromServerCallback callback;
    private String cardType;
    private boolean forceSync;
    private long lastSyncTime;

    public SyncInfosFromServerTask(Context context, SyncInfosFromServerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    @Override
    public void run() {
        isRunning = true;
        try {
            QueryIssuerInfoRequest request = new QueryIssuerInfoRequest();
            request.setTimeStamp(forceSync ? 0L : lastSyncTime);
            long startTime = System.currentTimeMillis();
            QueryIssuerInfoResponse response = new CommonCardServer(context).queryIssuerInfo(request);
            if (response == null || response.returnCode != 0) {
                LogC.info(TAG, "sync issuer infos failed for " + cardType + ", code "
                    + (response == null ? "null" : response.returnCode));
                return;
            }
            List<IssuerInfoItem> issuerInfos = new ArrayList<>();
            Set<Map<String, String>> products = new HashSet<>();
            if (response.issuerInfoItems != null) {
                for (IssuerInfoServerItem serverItem : response.issuerInfoItems) {
                    issuerInfos.add(new IssuerInfoItem(serverItem));
                    if (!TextUtils.isEmpty(serverItem.getProductId())) {
                        products.add(new RequestParam(serverItem.getProductId(), serverItem.getCardType(), 11, serverItem.getProductType())
                            .convert2Map());
                    }
                }
            }
            if (!issuerInfos.isEmpty()) {
                WalletCardInfoDBManager.getInstance(context).insertIssuerInfos(issuerInfos);
            }
            lastSyncTime = startTime;
            if (callback != null) {
                callback.onIssuerInfoSynced(issuerInfos);
            }
            syncProducts(products, request.getTimeStamp());
        } finally {
            isRunning = false;
        }
    }

    /** Fetches the synced issuers' card products, stores them and marks the product table synced. */
    private void syncProducts(Set<Map<String, String>> products, long timeStamp) {
        if (products.isEmpty()) {
            return;
        }
        QueryCardProductInfoRequest request = new QueryCardProductInfoRequest();
        request.setTimeStamp(timeStamp);
        request.setProductInfoList(products);
        QueryCardProductInfoResponse response = new CommonCardServer(context).queryCardProductInfoList(request);
        if (response == null || response.returnCode != 0) {
            LogC.info(TAG, "sync card products failed, code " + (response == null ? "null" : response.returnCode));
            lastSyncTime = timeStamp;
            return;
        }
        List<CardProductInfoItem> productInfos = new ArrayList<>();
        if (response.cardProductInfoList != null) {
            for (CardProductInfoServerItem serverItem : response.cardProductInfoList) {
                productInfos.add(new CardProductInfoItem(serverItem));
            }
        }
        WalletCardInfoDBManager.getInstance(context).insertCardProductInfos(productInfos);
        TCRemovablePreferences.getInstance(context).putInt("db_product_table_refreash_flag", 123);
        if (callback != null) {
            callback.onProductInfoSynced(productInfos);
        }
    }
}
