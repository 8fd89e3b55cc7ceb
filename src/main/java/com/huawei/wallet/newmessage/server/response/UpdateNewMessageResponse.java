/*
 * Keeps its own returnDesc field behind overridden accessors, so getReturnDesc returns only what
 * setReturnDesc stored on this class.
 */
package com.huawei.wallet.newmessage.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class UpdateNewMessageResponse extends CardServerBaseResponse {

    private String returnDesc;

    @Override
    public String getReturnDesc() {
        return returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
