package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 修改交易密码
 */
@KeepNotProguard
public class ModifyPasswordReq extends UserBaseRequest {

    /**
     * 临时令牌
     */
    private String temporaryToken;

    /**
     * 交易密码
     */
    private String transPwd;

    /**
     * 获取临时令牌
     *
     * @return 临时令牌
     */
    public String getTemporaryToken() {
        return temporaryToken;
    }

    /**
     * 获取交易密码
     *
     * @return 交易密码
     */
    public String getTransPwd() {
        return transPwd;
    }

    /**
     * set 临时令牌
     *
     * @param temporaryToken 临时令牌
     */
    public void setTemporaryToken(String temporaryToken) {
        // Each setter stores its argument without validation and keeps null as null. The getters
        // return exactly what was last set, so any format checks must happen before these calls.
        this.temporaryToken = temporaryToken;
    }

    /**
     * set 交易密码
     *
     * @param transPwd 交易密码
     */
    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }
}
