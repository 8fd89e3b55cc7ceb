/*
 * Holds three account flags: whether the account is opened, whether identity information exists
 * and whether a payment password is set. A new instance reports false for all three until the
 * setters run.
 */
package com.huawei.petalpay.userapi.impl.ioc;

/**
 * 账户信息
 */
public class PetalAccountInfo {
    private boolean isAccountOpen;
    private boolean existIdInformation;
    private boolean isHasPayPwd;


    public boolean isAccountOpen() {
        return isAccountOpen;
    }


    public boolean isExistIdInformation() {
        return existIdInformation;
    }

    public boolean isHasPayPwd() {
        return isHasPayPwd;
    }

    public void setAccountOpen(boolean accountOpen) {
        isAccountOpen = accountOpen;
    }

    public void setExistIdInformation(boolean existIdInformation) {
        this.existIdInformation = existIdInformation;
    }


    public void setHasPayPwd(boolean hasPayPwd) {
        isHasPayPwd = hasPayPwd;
    }
}
