/*
 * Carries one string field, eIDOpenStatus, which is read and written only through its getter and
 * setter.
 */
package com.huawei.wallet.eidcard.server.request;

public class UploadeIDAvalibleRequest {
    /**
     * Stays null until seteIDOpenStatus is called.
     */
    private String eIDOpenStatus;

    public UploadeIDAvalibleRequest() {
    }

    public String geteIDOpenStatus() {
        return this.eIDOpenStatus;
    }

    public void seteIDOpenStatus(String eIDOpenStatus) {
        this.eIDOpenStatus = eIDOpenStatus;
    }
}
