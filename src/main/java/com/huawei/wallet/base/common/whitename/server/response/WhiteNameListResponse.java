package com.huawei.wallet.base.common.whitename.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * Reply to the whitelist check. Error replies carry only the inherited returnCode, and these
 * fields stay null.
 */
public class WhiteNameListResponse extends CardServerBaseResponse {
    public String id;

    public String result;

    public String returnDesc;

    public String getResult() {
        return this.result;
    }

    public String getId() {
        return this.id;
    }

    public void setResult(String str) {
        this.result = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    @Override
    public void setReturnDesc(String str) {
        this.returnDesc = str;
    }
}
