/*
 * Adds only a returnDesc field to the base response. DeletePassTask fills it when the reply
 * carries that key, and the overridden getter and setter read and write this field.
 */
package com.huawei.wallet.pass.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class DeletePassResponse extends CardServerBaseResponse {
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
