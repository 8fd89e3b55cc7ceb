/*
 * Holds an unregistration reply, adding a free-text result description to the inherited result
 * code.
 */
package com.huawei.wallet.base.pass.third.server.response;

public class HmsSpServerUnRegistrationResponse extends HmsSpServerResponse {
    private String resultDesc;
    
    public String getResultDesc() {
        return resultDesc;
    }
    
    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }    
}
