/*
 * Holds ctfCode, ctfType and realName as private strings with plain getters and setters on top of
 * UnionPayQuickPassAuthBaseRequest; none of them is checked when set.
 */
package com.huawei.nfc.request;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询账号实名信息请求类
 *
 */
@KeepNotProguard
public class QueryAccountRealNameRequest extends UnionPayQuickPassAuthBaseRequest {
    private String ctfCode;

    /**
     * Starts as "1" rather than null, so it reads back "1" until setCtfType replaces it, including
     * with null.
     */
    private String ctfType = "1";

    private String realName;

    public String getCtfCode() {
        return ctfCode;
    }

    public String getCtfType() {
        return ctfType;
    }

    public String getRealName() {
        return realName;
    }

    public void setCtfCode(String ctfCode) {
        this.ctfCode = ctfCode;
    }

    public void setCtfType(String ctfType) {
        this.ctfType = ctfType;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
