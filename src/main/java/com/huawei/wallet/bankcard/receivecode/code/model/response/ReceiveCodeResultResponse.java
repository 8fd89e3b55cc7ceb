/*
 * Result of a collection-code query: a list of transaction notifications plus a total count, on
 * top of the base response fields.
 */
package com.huawei.wallet.bankcard.receivecode.code.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.CollectionQrCodePushData;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 收款码查询Response
 */
@KeepNotProguard
public class ReceiveCodeResultResponse extends CardServerBaseResponse {
    private List<CollectionQrCodePushData> data;

    /**
     * The count is kept as text, so convert it before comparing it with the size of data.
     */
    private String totalSize;

    public List<CollectionQrCodePushData> getData() {
        return data;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setData(List<CollectionQrCodePushData> data) {
        this.data = data;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }
}
