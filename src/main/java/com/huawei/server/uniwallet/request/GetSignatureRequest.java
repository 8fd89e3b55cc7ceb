package com.huawei.server.uniwallet.request;

/**
 * Asks the server to sign content for a scene; the sign type, key index and timestamp flag go with it.
 */
public class GetSignatureRequest extends BaseLibCardServerBaseRequest {
    private String content;
    private String signType;
    private String scene;
    private String hwIndex;
    private Boolean noTimestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getHwIndex() {
        return hwIndex;
    }

    public void setHwIndex(String hwIndex) {
        this.hwIndex = hwIndex;
    }

    public Boolean getNoTimestamp() {
        return noTimestamp;
    }

    public void setNoTimestamp(Boolean noTimestamp) {
        this.noTimestamp = noTimestamp;
    }
}
