/*
 * Adds a parameter result string and its signature to the base card-server response; neither value
 * is checked or verified here.
 */
package com.huawei.wallet.base.pass.third.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class DynamicUpdatePassDataResponse extends CardServerBaseResponse {
    private String paramResult;
    private String signature;
    public String getParamResult() {
        return paramResult;
    }
    public void setParamResult(String paramResult) {
        this.paramResult = paramResult;
    }
    public String getSignature() {
        return signature;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }
}
