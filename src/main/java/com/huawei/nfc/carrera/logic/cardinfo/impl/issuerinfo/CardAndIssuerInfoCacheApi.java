package com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;

import java.util.Map;

public interface CardAndIssuerInfoCacheApi {
    Map<String, IssuerInfoItem> getIssuerInfoMap();

    IssuerInfoItem getIssuerInfoItem(String issuerId);

    IssuerInfoItem getIssuerInfo(String issuerId);

    CardProductInfoItem getCardProductInfo(String productId);

    void loadIssuerInfo();

    default IssuerInfoItem queryIssuerInfo(String issuerId) {
        return getIssuerInfo(issuerId);
    }

    default Map<String, IssuerInfoItem> getCacheIssuerInfos() {
        return getIssuerInfoMap();
    }

    default IssuerInfoItem cacheIssuerInfoItem(String issuerId) {
        return getIssuerInfo(issuerId);
    }

    default IssuerInfoItem getCacheIssuerInfoItem(String issuerId) {
        return getIssuerInfo(issuerId);
    }

    default IssuerInfoItem getCachedIssuerInfo(String issuerId) {
        return getIssuerInfo(issuerId);
    }

    default IssuerInfoItem getIssuerInfoById(String issuerId) {
        return getIssuerInfo(issuerId);
    }

    default IssuerInfoItem queryIssuerInfoById(String issuerId) {
        return getIssuerInfo(issuerId);
    }

    default CardProductInfoItem cacheCardProductInfoItem(String productId) {
        return getCardProductInfo(productId);
    }

    default CardProductInfoItem getCardProductInfoItem(String productId) {
        return getCardProductInfo(productId);
    }

    default CardProductInfoItem queryCardProductInfo(String productId) {
        return getCardProductInfo(productId);
    }
}
