/*
 * Carries a biz token and config data, plus the app id and scene inherited from
 * LivenessBaseRequest, as the payload that getLivenessAuthAndConfig hands to its HTTP request.
 */
package com.huawei.petalpay.usercommon.function.facelive.megvii.request;

public class GetLivenessAuthAndConfigRequest extends LivenessBaseRequest {
    private String bizToken;
    private String configData;

    public String getBizToken() {
        return this.bizToken;
    }

    public String getConfigData() {
        return this.configData;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }
}
