package com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;

import java.util.Map;

public interface CardAndIssuerInfoCacheApi {
    Map<String, IssuerInfoItem> getIssuerInfoMap();

    IssuerInfoItem getIssuerInfoItem(String issuerId);

    IssuerInfoItem getIssuerInfo(String issuerId);

    default IssuerInfoItem queryIssuerInfo(String issuerId) {
        return getIssuerInfo(issuerId);
    }

    default Map<String, IssuerInfoItem> d() {
        return getIssuerInfoMap();
    }
}
