package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *  验证交易密码
 *
 */
@KeepNotProguard
public class VerifyPasswordReq extends UserBaseRequest {
    /**
     * 交易密码
     */
    private String transPwd;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * 验证方式
     */
    private Integer verifyMode = 1;

    /**
     * @return 验证方式
     */
    public Integer getVerifyMode() {
        // verifyMode starts at 1 rather than null, so a request built without setVerifyMode still
        // carries 1. Passing null to the setter replaces that default, and this getter then
        // returns null.
        return verifyMode;
    }

    /**
     * 获取此对象属性 {@link #transPwd}
     * @return 交易密码加密密文
     */
    public String getTransPwd() {
        return transPwd;
    }

    /**
     * 获取此对象属性 {@link #transType}
     * @return 交易类型
     */
    public String getTransType() {
        return transType;
    }

    /**
     * 赋值此对象属性 {@link #transPwd}
     * @param transPwd 交易密码加密密文
     */
    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    /**
     * 赋值此对象属性 {@link #transType}
     * @param transType 交易类型
     */
    public void setTransType(String transType) {
        this.transType = transType;
    }

    /**
     * 赋值此对象属性 {@link #verifyMode}
     * @param verifyMode 验证方式
     */
    public void setVerifyMode(Integer verifyMode) {
        // No range check is made; any Integer, including null, is stored.
        this.verifyMode = verifyMode;
    }
}
