/*
 * Stand-alone reply for the offer code request. It does not extend the shared card server base
 * response, so it declares its own result fields. All six values, including the return code, are
 * strings that are only stored and returned. Any signature check or decryption happens outside
 * this class.
 */
package com.huawei.wallet.bankcard.server.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetOfferCodeResponse {
    private String aeskey;
    private String code;
    private String msgid;
    /**
     * A string here, unlike the int returnCode in the shared base response, so callers compare it
     * as text.
     */
    private String returnCode;
    private String returnDesc;
    private String sign;

    public String getAeskey() {
        return this.aeskey;
    }

    public String getCode() {
        return this.code;
    }

    public String getMsgid() {
        return this.msgid;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public String getReturnDesc() {
        return this.returnDesc;
    }

    public String getSign() {
        return this.sign;
    }

    public void setAeskey(String paramString) {
        this.aeskey = paramString;
    }

    public void setCode(String paramString) {
        this.code = paramString;
    }

    public void setMsgid(String paramString) {
        this.msgid = paramString;
    }

    public void setReturnCode(String paramString) {
        this.returnCode = paramString;
    }

    public void setReturnDesc(String paramString) {
        this.returnDesc = paramString;
    }

    public void setSign(String paramString) {
        this.sign = paramString;
    }
}
