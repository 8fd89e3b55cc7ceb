/*
 * Payload that uploadLivenessLog posts: a biz token and a log data string, sent along with the app
 * id and scene inherited from LivenessBaseRequest.
 */
package com.huawei.petalpay.usercommon.function.facelive.megvii.request;

public class UploadLivenessLogRequest extends LivenessBaseRequest {
    private String bizToken;
    private String logData;

    public String getBizToken() {
        return this.bizToken;
    }

    public String getLogData() {
        return this.logData;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public void setLogData(String logData) {
        this.logData = logData;
    }
}
