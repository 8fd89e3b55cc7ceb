/*
 * Carries the inputs of the apply-card-instance call: a pass type, encrypted card feature data
 * with its encrypted AES key, the plain feature JSON, a server token and an optional encrypted
 * community key. ApplyCardInstanceTask reads it through the getters and puts each non-empty value
 * into the request body, so a null or empty field is left out of what is sent.
 */
package com.huawei.wallet.superaccesscard.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ApplyCardInstanceRequest extends BaseLibCardServerBaseRequest {

    /**
     * 加密AES密钥
     */
    public String encryptAesKey;

    /**
     * 实体卡特征
     */
    public String encryptData;

    /**
     * 实体卡特征信息
     */
    public String dataJson;

    /**
     * 服务端下发的Token
     */
    public String token;

    /**
     * 卡类型
     */
    public String passType;

    /**
     * 加密的社区密钥
     */
    public String encryptCommunityKey;

    /**
     * Fills every field except encryptCommunityKey, which stays null until setEncryptCommunityKey
     * is called; while it is null, the body built by ApplyCardInstanceTask has no
     * encryptCommunityKey key.
     */
    public ApplyCardInstanceRequest(String passType, String encryptData, String dataJSon, String encryptAesKey,
        String token) {
        this.passType = passType;
        this.encryptData = encryptData;
        this.dataJson = dataJSon;
        this.encryptAesKey = encryptAesKey;
        this.token = token;
    }

    public String getDataJson() {
        return dataJson;
    }

    public String getEncryptAesKey() {
        return encryptAesKey;
    }

    public String getEncryptCommunityKey() {
        return encryptCommunityKey;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void setEncryptAesKey(String encryptAesKey) {
        this.encryptAesKey = encryptAesKey;
    }

    public void setEncryptCommunityKey(String encryptCommunityKey) {
        this.encryptCommunityKey = encryptCommunityKey;
    }

    public String getPassType() {
        return passType;
    }

    public String getToken() {
        return token;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
