/*
 * Request object that RebindServiceImpl.riskVerify sends for the coin.risk.verify call. It holds
 * the device identifier, the authentication type, a serial number and the face authentication
 * details. The accessors copy nothing and check nothing, so unset fields remain null.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.request;

import com.huawei.wallet.business.paychange.base.module.FaceAuthInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RiskVerifyRequest extends PayChangeRequest {
    /**
     * deviceId
     */
    String deviceId;

    /**
     * 认证类型
     */
    String authType;

    /**
     * 流水号
     */
    private String bizNo;

    /**
     * 人脸认证信息
     */
    FaceAuthInfo faceAuthInfo;

    public String getAuthType() {
        return authType;
    }

    public String getBizNo() {
        return bizNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return faceAuthInfo;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    /**
     * bizNo is private, unlike the package-visible fields, so other code in this package reaches
     * it only through these accessors.
     */
    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo) {
        this.faceAuthInfo = faceAuthInfo;
    }

}
