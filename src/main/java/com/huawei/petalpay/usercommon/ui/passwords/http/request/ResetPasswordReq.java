package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Four string fields, all null until set and declared without field comments; their meanings are
 * given on the getters. Compared with SetPasswordReq, it drops the order number and bound card
 * serial and adds temporaryToken and guardianToken.
 */
@KeepNotProguard
public class ResetPasswordReq extends UserBaseRequest {
    private String transPwd;
    private String temporaryToken;
    private String guardianToken;
    private String transType;

    /**
     * 获取此对象属性 {@link #transPwd}
     *
     * @return 交易密码加密数据
     */
    public String getTransPwd() {
        return transPwd;
    }

    /**
     * 获取此对象属性 {@link #temporaryToken}
     *
     * @return 临时令牌
     */
    public String getTemporaryToken() {
        return temporaryToken;
    }

    /**
     * 获取此对象属性 {@link #guardianToken}
     *
     * @return guardianToken
     */
    public String getGuardianToken() {
        return guardianToken;
    }

    /**
     * 获取此对象属性 {@link #transType}
     *
     * @return 交易类型
     */
    public String getTransType() {
        return transType;
    }

    /**
     * 赋值此对象属性 {@link #transPwd}
     *
     * @param transPwd 交易密码加密数据
     */
    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    /**
     * 赋值此对象属性 {@link #temporaryToken}
     *
     * @param temporaryToken 临时令牌
     */
    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    /**
     * 赋值此对象属性 {@link #guardianToken}
     *
     * @param guardianToken guardianToken
     */
    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    /**
     * 赋值此对象属性 {@link #transType}
     *
     * @param transType 交易类型
     */
    public void setTransType(String transType) {
        // transType is stored unchanged; no list of allowed values is enforced here.
        this.transType = transType;
    }
}
