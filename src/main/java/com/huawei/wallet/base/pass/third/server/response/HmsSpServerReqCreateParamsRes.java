/*
 * Holds a reply that carries create-card parameters as one string, under the CREATECARDPARAMS key
 * name.
 */
package com.huawei.wallet.base.pass.third.server.response;

public class HmsSpServerReqCreateParamsRes extends HmsSpServerResponse {
    private String createCardParams;

    public String getCreateCardParams() {
        return createCardParams;
    }

    public void setCreateCardParams(String createCardParams) {
        this.createCardParams = createCardParams;
    }
}
