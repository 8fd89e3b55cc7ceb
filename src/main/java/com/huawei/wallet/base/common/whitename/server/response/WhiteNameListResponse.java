/*
 * Response model filled from the whitelist reply's returnDesc, result and id fields. It overrides
 * the return-description accessors so that they read and write its own returnDesc field.
 */
package com.huawei.wallet.base.common.whitename.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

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

    public void setResult(String result) {
        this.result = result;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
