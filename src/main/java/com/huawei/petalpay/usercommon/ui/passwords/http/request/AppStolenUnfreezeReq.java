package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Request carrying three string credentials: a temporary token, the trade password and a trade
 * token. All fields start null. Each setter stores its argument as given, with no checks, so null
 * or empty values pass through unchanged.
 */
@KeepNotProguard
public class AppStolenUnfreezeReq extends UserBaseRequest {
    /**
     * 临时令牌
     */
    private String temporaryToken;

    /**
     * 交易密码
     */
    private String transPwd;

    /**
     * 交易令牌
     */
    private String transToken;

    /**
     * 获取此对象属性 {@link #temporaryToken}
     *
     * @return 临时令牌
     */
    public String getTemporaryToken() {
        return temporaryToken;
    }

    /**
     * 获取此对象属性 {@link #transPwd}
     *
     * @return 交易密码
     */
    public String getTransPwd() {
        return transPwd;
    }

    /**
     * 获取此对象属性 {@link #transToken}
     *
     * @return 交易令牌
     */
    public String getTransToken() {
        return transToken;
    }

    /**
     * 赋值此对象属性 {@link #temporaryToken}
     *
     * @param val 临时令牌
     */
    public void setTemporaryToken(String val) {
        this.temporaryToken = val;
    }

    /**
     * 赋值此对象属性 {@link #transPwd}
     *
     * @param val 交易密码
     */
    public void setTransPwd(String val) {
        this.transPwd = val;
    }

    /**
     * 赋值此对象属性 {@link #transToken}
     *
     * @param val 交易令牌
     */
    public void setTransToken(String val) {
        this.transToken = val;
    }
}
