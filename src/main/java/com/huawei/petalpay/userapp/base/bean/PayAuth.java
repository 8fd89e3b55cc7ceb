/*
 * Holds a payment authorization as two strings, its type and its content, set and read through
 * plain getters and setters; the nested AuthType interface declares no members.
 */
package com.huawei.petalpay.userapp.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 支付授权信息
 */
@KeepNotProguard
public class PayAuth {
    /**
     * 授权类型
     */
    private String authType;

    /**
     * 授权信息
     */
    private String authInfo;

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * 授权类型
     */
    public interface AuthType {
    }
}
