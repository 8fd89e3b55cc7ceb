/*
 * Holds the inputs of a re-sign call; SignRelationshipImpl.doReSignContract fills all four fields
 * and passes the object to SignContractServer.reSignContract.
 */
package com.huawei.wallet.bankcard.signcontract.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ReSignContractRequest extends BaseLibCardServerBaseRequest {
    /**
     * Built by FingerUtil.buildSignDataByCode from clientPwd and the auth code, while
     * clientPassType comes from getTypeByCode with that same code.
     */
    private String clientPass;

    private String clientPassType;

    private String contractInfo;

    /**
     * Passed through unchanged from the argument of signRelationship.
     */
    private String spReuseOrderId;

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getContractInfo() {
        return this.contractInfo;
    }

    public String getSpReuseOrderId() {
        return this.spReuseOrderId;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setContractInfo(String contractInfo) {
        this.contractInfo = contractInfo;
    }

    public void setSpReuseOrderId(String spReuseOrderId) {
        this.spReuseOrderId = spReuseOrderId;
    }
}
