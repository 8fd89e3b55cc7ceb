/*
 * Request body for activating a physical card. It carries the verification data of the activation
 * call on top of the shared base fields. The three constructors pass their arguments unchanged to
 * the matching HuaweiCardBaseRequest constructors. Every extra field starts unset and is filled
 * only through its setter, so a caller builds the request first and then sets the values the call
 * needs.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 激活请求
 */
@KeepNotProguard
public class HCardEntityActiveRequest extends HuaweiCardBaseRequest {
    /**
     * clientPassInfo, otpInfo and faceId stay null until set, and nothing in this class requires
     * any of them to be present.
     */
    private ClientPassInfo clientPassInfo;

    /**
     * False unless setActiveNewAccount(true) is called; no constructor touches it.
     */
    private boolean activeNewAccount;

    private String cvv;

    private String validate;

    private String version;

    private OtpInfo otpInfo;

    private String faceId;

    public HCardEntityActiveRequest(String bankId) {
        super(bankId);
    }

    public HCardEntityActiveRequest(String bankId, String huaweiCardNo) {
        super(bankId, huaweiCardNo);
    }

    /**
     * The five values are forwarded in the same order to the base constructor; this class adds
     * none of its own here.
     */
    public HCardEntityActiveRequest(String activeStatus, int source, String issueSn, String huaweiCardNo,
            String cardNo) {
        super(activeStatus, source, issueSn, huaweiCardNo, cardNo);
    }

    public ClientPassInfo getClientPassInfo() {
        return clientPassInfo;
    }

    public String getCvv() {
        return cvv;
    }

    public String getFaceId() {
        return faceId;
    }

    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    public String getValidate() {
        return validate;
    }

    public String getVersion() {
        return version;
    }

    public boolean isActiveNewAccount() {
        return activeNewAccount;
    }

    public void setActiveNewAccount(boolean activeNewAccount) {
        this.activeNewAccount = activeNewAccount;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
