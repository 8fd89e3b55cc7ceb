/*
 * Plain holder for a verification result with certificate code and real name. It does not extend
 * the server base response, so it has no return code, and verifyResult is 0 until set.
 */
package com.huawei.pay.ui.setting.realname.response;

public class VerifyRealNameResult {
    public String ctfCode;
    public String realName;
    public int verifyResult;

    public String getCtfCode() {
        return this.ctfCode;
    }

    public int getVerifyResult() {
        return this.verifyResult;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setCtfCode(String ctfCode) {
        this.ctfCode = ctfCode;
    }

    public void setVerifyResult(int verifyResult) {
        this.verifyResult = verifyResult;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
