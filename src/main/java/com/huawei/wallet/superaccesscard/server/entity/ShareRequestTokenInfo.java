/*
 * Plain holder for a key info string and a model id, each read and written through its own getter
 * and setter without checks.
 */
package com.huawei.wallet.superaccesscard.server.entity;

public class ShareRequestTokenInfo {
    private String keyInfo;
    private String modelId;

    public String getKeyInfo() {
        return keyInfo;
    }

    public String getModelId() {
        return modelId;
    }

    public void setKeyInfo(String pKeyInfo) {
        keyInfo = pKeyInfo;
    }

    public void setModelId(String pModelId) {
        modelId = pModelId;
    }
}
