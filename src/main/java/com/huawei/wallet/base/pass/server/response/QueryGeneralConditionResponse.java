package com.huawei.wallet.base.pass.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * Reply of the general condition query: whether the condition matched, and the server's sign.
 */
public class QueryGeneralConditionResponse extends CardServerBaseResponse {
    private String matchFlag;
    private String sign;

    public void setMatchFlag(String matchFlag) {
        this.matchFlag = matchFlag;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
