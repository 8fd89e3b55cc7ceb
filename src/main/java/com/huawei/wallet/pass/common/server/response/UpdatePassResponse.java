/*
 * Adds only a returnDesc field to the base response; the overridden getter and setter read and
 * write the field declared here.
 */
package com.huawei.wallet.pass.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class UpdatePassResponse extends CardServerBaseResponse {
    public String returnDesc;

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
