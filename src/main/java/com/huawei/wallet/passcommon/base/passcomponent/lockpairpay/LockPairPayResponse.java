/*
 * Reply for a lock-pairing report; it adds only a returnDesc string to the base response's return
 * code.
 */
package com.huawei.wallet.passcommon.base.passcomponent.lockpairpay;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class LockPairPayResponse extends CardServerBaseResponse {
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
