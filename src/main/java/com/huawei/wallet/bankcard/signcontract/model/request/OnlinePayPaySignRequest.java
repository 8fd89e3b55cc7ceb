/*
 * Carries the parameters of a sign request to the card server as a mutable bean, while
 * BaseLibCardServerBaseRequest supplies shared fields such as the device type that sibling
 * requests set. Every field here is null until its setter runs, and no setter checks its value.
 * Under Gson each field is written under its own Java name, except mPanId, whose key is fixed by
 * its annotation.
 */
package com.huawei.wallet.bankcard.signcontract.model.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OnlinePayPaySignRequest extends BaseLibCardServerBaseRequest {
    public static final String SCENE_UNION_PAY = "01";

    private String cardRefId;

    private String cardnoToShow;

    /**
     * In the presenters, the clientPass and clientPassType pair on other requests is built from
     * one auth code through FingerUtil.buildSignDataByCode and getTypeByCode, so the two should
     * come from the same code.
     */
    private String clientPass;

    private String clientPassType;

    private String cplc;

    private String deviceId;

    private String issuerId;

    /**
     * Gson reads and writes this field under the key mpanId, not mPanId. Its accessors keep the
     * field's spelling as getmPanId and setmPanId, so renaming the field alone does not change the
     * wire key.
     */
    @SerializedName(value = "mpanId")
    private String mPanId;

    private String signContent;

    private String signScene;

    private String tn;

    private String vrfMode;

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getCardnoToShow() {
        return this.cardnoToShow;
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

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getSignContent() {
        return this.signContent;
    }

    public String getSignScene() {
        return this.signScene;
    }

    public String getTn() {
        return this.tn;
    }

    public String getVrfMode() {
        return this.vrfMode;
    }

    public String getmPanId() {
        return this.mPanId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCardnoToShow(String cardnoToShow) {
        this.cardnoToShow = cardnoToShow;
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

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public void setSignScene(String signScene) {
        this.signScene = signScene;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setVrfMode(String vrfMode) {
        this.vrfMode = vrfMode;
    }

    public void setmPanId(String mPanId) {
        this.mPanId = mPanId;
    }
}
