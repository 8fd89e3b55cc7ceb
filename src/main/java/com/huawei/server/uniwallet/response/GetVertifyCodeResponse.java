/*
 * Stores the verification code as the return description: the overridden getReturnDesc and
 * setReturnDesc read and write verifyCode.
 */
package com.huawei.server.uniwallet.response;

public class GetVertifyCodeResponse extends CardServerBaseResponse {
    public String verifyCode;

    @Override
    public String getReturnDesc() {
        return this.verifyCode;
    }

    @Override
    public void setReturnDesc(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
