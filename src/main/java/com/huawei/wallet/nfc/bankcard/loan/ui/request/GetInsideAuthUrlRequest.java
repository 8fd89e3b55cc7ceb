/*
 * Request body holding five values for an auth URL call, layered on the shared card-server base
 * request. Each field is set and read through a plain getter and setter, with no checks or
 * defaults.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetInsideAuthUrlRequest extends CardServerBaseRequest {
    private String content;
    private String signType;
    private String scene;
    /**
     * This is a boxed Boolean, so it has three states: null until setNoTimestamp runs, then true
     * or false. Unboxing getNoTimestamp() into a boolean while it is still null throws
     * NullPointerException.
     */
    private Boolean noTimestamp;
    private String hwIndex;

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
        return this.noTimestamp;
    }

    public void setNoTimestamp(Boolean noTimestamp) {
        this.noTimestamp = noTimestamp;
    }
}
