/*
 * Holds the card holder's name and ID card number as plain strings with accessors. The values are
 * stored as given, with no masking or format check.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 拥卡人信息
 */
@KeepNotProguard
public class NaturePersonInfo {
    /**
     * 拥卡人姓名
     */
    private String name;

    /**
     * 拥卡人身份证号
     */
    private String certifId;

    public String getCertifId() {
        return certifId;
    }

    public String getName() {
        return name;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
