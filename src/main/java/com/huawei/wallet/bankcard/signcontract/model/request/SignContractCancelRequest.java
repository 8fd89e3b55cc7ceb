/*
 * Holds the inputs of a contract cancel sent through SignContractServer.rescindContract. Depending
 * on CommonUtil.isDeviceUnsupported, CancelRelationshipImpl sets either cplc or deviceId plus the
 * inherited device type, never both, so one of the two stays null.
 */
package com.huawei.wallet.bankcard.signcontract.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SignContractCancelRequest extends BaseLibCardServerBaseRequest {
    /**
     * Copied from the WithholdContract being cancelled.
     */
    private String cardRefId;

    /**
     * Paired with clientPassType; both are derived from the same auth code through FingerUtil.
     */
    private String clientPass;

    private String clientPassType;

    private String cplc;

    private String deviceId;

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
