/*
 * Registration query result on top of BaseResponse, holding a registration flag and a temporary
 * token as plain strings with accessors. Nothing in this class interprets the flag's value.
 */
package com.huawei.petalpay.usercommon.function.account.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 注册查询结果
 */
@KeepNotProguard
public class RegisterQueryResponse extends BaseResponse {

    /**
     * 注册标识
     */
    private String registerFlag;

    /**
     * 临时token
     */
    private String tempToken;

    /**
     * @return 注册标识
     */
    public String getRegisterFlag() {
        // Returned exactly as stored, or null when unset; any meaning of the flag is decided by
        // the callers.
        return registerFlag;
    }

    /**
     * @return 获取 临时token
     */
    public String getTempToken() {
        // Null until setTempToken is called; the token is kept and returned unchanged.
        return tempToken;
    }

    /**
     * @param registerFlag 注册标识
     */
    public void setRegisterFlag(String registerFlag) {
        this.registerFlag = registerFlag;
    }

    /**
     * @param tempToken 设置 临时token
     */
    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }
}
