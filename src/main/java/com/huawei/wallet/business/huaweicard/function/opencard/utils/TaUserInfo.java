/*
 * Carries the real-name identity details nested in a TaOpenCardInfo: certificate number, phone
 * number and user name. Each is stored and returned as given with no checks, so any of them may be
 * null.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * ta开卡userInfo
 *
 */
@KeepNotProguard
public class TaUserInfo {
    private String userCertNo;// 实名认证的身份证号
    private String phoneNumber;// 实名认证的手机号
    private String userName;

    public String getUserCertNo() {
        return userCertNo;
    }

    public void setUserCertNo(String userCertNo) {
        this.userCertNo = userCertNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


}
