/*
 * Carries the body of the account deregistration call: a receipt number, transaction password, SMS
 * code and an int choosing the check mode, each read and set through plain accessors.
 * DeregisterServiceImp.deregisterAccount sends it as the request object and adds the app signature
 * and auth session key to the HTTP call itself, not to these fields.
 */
package com.huawei.petalpay.userapp.function.deregister.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * DeregisterAccountRequest
 *
 */
@KeepNotProguard
public class DeregisterAccountRequest extends UserBaseRequest {
    private String receiptNo; // 凭据

    private String transPwd; // 密码

    private String verifyCode; // 短信验证码

    /**
     * Left unset, this int stays 0.
     */
    private int verifyMode; // 校验方式

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getTransPwd() {
        return transPwd;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public int getVerifyMode() {
        return verifyMode;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVerifyMode(int verifyMode) {
        this.verifyMode = verifyMode;
    }
}
