/*
 * Single flag recording whether an account is authorized; it is false until setAuthorized(true).
 */
package com.huawei.wallet.bankcard.uprealname.model.bean;

public class UPAccountAuthStatus {

    public boolean isAuthorized;

    public boolean isAuthorized() {
        return this.isAuthorized;
    }

    public void setAuthorized(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }
}
