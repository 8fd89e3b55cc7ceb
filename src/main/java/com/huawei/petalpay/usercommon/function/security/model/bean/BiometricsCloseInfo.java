/*
 * Holds six string fields for a biometric close request: flashId, temporaryToken, transType,
 * nonce, appId and idList. It has only getters and setters and no logic of its own, so any
 * validation or encoding of these values must happen in the callers before they set or after they
 * read a field.
 */
package com.huawei.petalpay.usercommon.function.security.model.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BiometricsCloseInfo {
    /**
     * 指纹事务id
     */
    private String flashId;

    /**
     * 临时token
     */
    private String temporaryToken;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * 随机数
     */
    private String nonce;

    /**
     * RP-ID
     */
    private String appId;

    /**
     * 指纹的ID列表
     */
    private String idList;

    public String getAppId() {
        return appId;
    }

    public String getFlashId() {
        return flashId;
    }

    /**
     * Returns the stored text as it is. Unlike PetalPaySecurityInfo, this class does not parse it
     * into separate ids.
     */
    public String getIdList() {
        return idList;
    }

    public String getNonce() {
        return nonce;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTransType() {
        return transType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFlashId(String flashId) {
        this.flashId = flashId;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
