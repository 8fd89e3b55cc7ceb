/*
 * Carries the name, number and type from a user's identity document as Strings that are stored and
 * returned unchanged. It extends BaseRequest, whose constructor needs a Context.
 */
package com.huawei.dcep.base.model;

import android.content.Context;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 用户身份信息实体类.
 */
@KeepNotProguard
public class IdentityInfo extends BaseRequest {
    // 证件姓名
    private String identiName;

    // 证件号码
    private String identiNo;

    // 证件类型
    private String identiType;

    public String getIdentiNo() {
        return identiNo;
    }

    public void setIdentiNo(String identiNo) {
        this.identiNo = identiNo;
    }

    public String getIdentiType() {
        return identiType;
    }

    public void setIdentiType(String identiType) {
        this.identiType = identiType;
    }

    public String getIdentiName() {
        return identiName;
    }

    public void setIdentiName(String identiName) {
        this.identiName = identiName;
    }

    /**
     * This is the only constructor: it requires a Context and passes it straight to BaseRequest,
     * so there is no no-argument form.
     */
    public IdentityInfo(Context context) {
        super(context);
    }
}
