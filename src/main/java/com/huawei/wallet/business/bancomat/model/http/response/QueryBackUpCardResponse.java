/*
 * Backup card list result that BancomatCardServer.queryBackUpCard returns, carrying
 * BindExtraCardInfo entries on top of the base response.
 */
package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.bancomat.model.bean.BindExtraCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 查询备份卡列表
 *
 */
@KeepNotProguard
public class QueryBackUpCardResponse extends CardServerBaseResponse {
    private List<BindExtraCardInfo> bindExtraCardInfoList;

    /**
     * This accessor pair is named getList and setList rather than after the field
     * bindExtraCardInfoList, and both read and write that one field.
     */
    public List<BindExtraCardInfo> getList() {
        return bindExtraCardInfoList;
    }

    public void setList(List<BindExtraCardInfo> bindExtraCardInfoList) {
        this.bindExtraCardInfoList = bindExtraCardInfoList;
    }
}
