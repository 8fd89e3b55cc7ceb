/*
 * Adds a logical card number and a list of recharge ids to CardServerBaseRequest.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import java.util.List;

public class QueryAutoRechargeRequest extends CardServerBaseRequest {
    public String logicCardNo;
    public List<String> rechargeIds;

    public List<String> getRechargeIds() {
        return this.rechargeIds;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public void setRechargeIds(List<String> rechargeIds) {
        this.rechargeIds = rechargeIds;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    /**
     * Alias of setRechargeIds. The list is stored by reference, not copied, so later changes to
     * iidList show up in the request.
     */
    public void setIidList(List<String> iidList) {
        setRechargeIds(iidList);
    }
}
