/*
 * Carries a dynamic pass data update result as two strings, signature and paramResult, beside the
 * base response fields. The class only stores them and never checks the signature against
 * paramResult.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * MessageDescription：动态更新卡数据响应
 *
 */
public class DynamicUpdatePassDataResponse extends CardServerBaseResponse {
    private String signature;

    private String paramResult;

    public String getParamResult() {
        return paramResult;
    }

    public String getSignature() {
        return signature;
    }

    public void setParamResult(String paramResult) {
        this.paramResult = paramResult;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
