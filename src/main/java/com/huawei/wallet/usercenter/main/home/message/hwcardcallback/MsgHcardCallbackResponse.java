package com.huawei.wallet.usercenter.main.home.message.hwcardcallback;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * Callback result whose own returnDesc field is filled from the server JSON by
 * MsgHcardCallbackTask.makeResponseData.
 */
public class MsgHcardCallbackResponse extends CardServerBaseResponse {
    public String returnDesc;

    @Override
    public String getReturnDesc() {
        return returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
