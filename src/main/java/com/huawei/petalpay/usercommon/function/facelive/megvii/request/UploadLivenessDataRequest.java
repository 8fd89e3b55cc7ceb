/*
 * Payload that LiveDetectionServiceImp.uploadLivenessData posts: a biz token and a liveness data
 * string, sent along with the app id and scene inherited from LivenessBaseRequest.
 */
package com.huawei.petalpay.usercommon.function.facelive.megvii.request;

public class UploadLivenessDataRequest extends LivenessBaseRequest {
    private String bizToken;
    private String livenessData;

    public String getBizToken() {
        return this.bizToken;
    }

    public String getLivenessData() {
        return this.livenessData;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public void setLivenessData(String livenessData) {
        this.livenessData = livenessData;
    }
}
