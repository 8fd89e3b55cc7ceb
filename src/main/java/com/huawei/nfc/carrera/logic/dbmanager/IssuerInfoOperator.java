package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;

import com.huawei.nfc.carrera.storage.db.DataModel;

import java.util.List;

/** The issuer_info table. */
public class IssuerInfoOperator extends JsonInfoOperator<IssuerInfoItem> {
    public IssuerInfoOperator(ContentResolver resolver) {
        super(resolver, DataModel.IssuerInfoColumns.contentUri, DataModel.IssuerInfoColumns.issuerId, IssuerInfoItem.class);
    }

    @Override
    String keyOf(IssuerInfoItem item) {
        return item.getIssuerId();
    }

    @Override
    String nameOf(IssuerInfoItem item) {
        return item.getName();
    }

    public void insertIssuerInfos(List<IssuerInfoItem> issuerInfos) {
        insertAll(issuerInfos);
    }

    public List<IssuerInfoItem> queryIssuerInfos() {
        return query(null);
    }

    public void deleteIssuerInfo(String issuerId) {
        deleteByKey(issuerId);
    }

    public IssuerInfoItem queryIssuerInfo(String issuerId) {
        return queryOne(issuerId);
    }
}
