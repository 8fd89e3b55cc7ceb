/*
 * Carries a TA factor and its type for HiCloudTaskServer.loadPassTaFactorReponse, which hands it
 * to LoadPassTaFactorTask; factorType defaults to 0 when never set.
 */
package com.huawei.wallet.base.hicloud.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class LoadPassTaFactorRequest extends BaseLibCardServerBaseRequest {
    private String taFactor;
    private int factorType;

    public String getTaFactor() {
        return this.taFactor;
    }

    public void setTaFactor(String taFactor) {
        this.taFactor = taFactor;
    }

    public int getFactorType() {
        return this.factorType;
    }

    public void setFactorType(int factorType) {
        this.factorType = factorType;
    }
}
