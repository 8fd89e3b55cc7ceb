/*
 * Holds an email and mobile number pair. The accessors are named getEmail, getMobile, setEmail and
 * setMobile, but they read and write the anonymousEmail and anonymousMobile fields.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SwitchAccountInfo {

    /**
     * 邮箱
     */
    private String anonymousEmail;

    /**
     * 手机号
     */
    private String anonymousMobile;

    public String getEmail() {
        return anonymousEmail;
    }

    public String getMobile() {
        return anonymousMobile;
    }

    public void setEmail(String anonymousEmail) {
        this.anonymousEmail = anonymousEmail;
    }

    public void setMobile(String anonymousMobile) {
        this.anonymousMobile = anonymousMobile;
    }
}
