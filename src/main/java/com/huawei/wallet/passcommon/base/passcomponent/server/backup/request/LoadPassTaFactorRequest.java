/*
 * Holds the factor type and TA factor string for a load.pass.ta.factor call.
 * LoadPassTaFactorTask.createDataStr writes taFactor only when it is non-empty and always writes
 * factorType, which is 0 if never set.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class LoadPassTaFactorRequest extends BaseLibCardServerBaseRequest {

    public int factorType;

    public String taFactor;

    public int getFactorType() {
        return this.factorType;
    }

    public String getTaFactor() {
        return this.taFactor;
    }

    public void setFactorType(int factorType) {
        this.factorType = factorType;
    }

    public void setTaFactor(String taFactor) {
        this.taFactor = taFactor;
    }
}
