/*
 * Security request for updating biometric settings: besides the inherited device identifier and
 * nonce it carries an application id, an id list kept as a single string, a temporary token, a
 * transaction type and a type. All are strings set by the caller with no validation.
 */
package com.huawei.petalpay.usercommon.function.security.model.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BiometricsUpdateRequest extends BaseSecurityRequest {

    /**
     * 应用ID
     */
    private String appId;

    /**
     * 生物特征信息序号
     */
    private String idList;

    /**
     * 临时令牌（用于安全组件入参）;
     */
    private String temporaryToken;

    /**
     * 交易类型;
     */
    private String transType;

    /**
     * 当前类型
     */
    private String type;

    public String getAppId() {
        return appId;
    }

    public String getIdList() {
        return idList;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTransType() {
        return transType;
    }

    public String getType() {
        return type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }

    /**
     * Plain string with no format check; VerifySecurityResponse in this package returns a field
     * with the same name and type.
     */
    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
