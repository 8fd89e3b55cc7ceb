/*
 * Carries a user's name, sex, birthday and phone number on top of BaseParams. It uses plain
 * getters and setters with no validation or conversion, and a field reads as null until it is set.
 */
package com.huawei.wallet.pass.membership.model;

import com.huawei.wallet.base.webview.base.BaseParams;

public class MemebershipParams extends BaseParams {
    /**
     * Birthday is kept as a free-form String, so its format is decided entirely by whoever sets
     * and reads it.
     */
    private String userBirthday;
    private String userName;
    private String userPhoneNumber;
    private String userSex;

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return this.userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserBirthday() {
        return this.userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public String getUserPhoneNumber() {
        return this.userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }
}
