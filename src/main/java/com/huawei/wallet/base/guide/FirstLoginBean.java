/*
 * Carries the first-login time as a string; FirstLoginReport.getFirstLoginServicePara fills it in
 * when the server returns the value.
 */
package com.huawei.wallet.base.guide;

public class FirstLoginBean {
    /**
     * Stays null when the lookup fails or the key is absent.
     */
    private String firstLoginTime;

    public String getFirstLoginTime() {
        return this.firstLoginTime;
    }

    public void setFirstLoginTime(String firstLoginTime) {
        this.firstLoginTime = firstLoginTime;
    }
}
