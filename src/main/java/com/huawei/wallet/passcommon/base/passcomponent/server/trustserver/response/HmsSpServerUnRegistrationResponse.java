/*
 * Adds a text resultDesc to the inherited resultCode for an unregistration reply; both are plain
 * stored values with no checks.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

public class HmsSpServerUnRegistrationResponse extends HmsSpServerResponse {
    private String resultDesc;

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
