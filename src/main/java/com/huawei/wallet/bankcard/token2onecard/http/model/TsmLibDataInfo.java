/*
 * Holds the strings event, sign and ssid with plain accessors. It is Serializable without an
 * explicit serialVersionUID, so the runtime derives one from the class shape, and adding or
 * removing members changes it.
 */
package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class TsmLibDataInfo implements Serializable {
    private String event;
    private String sign;
    private String ssid;

    public String getEvent() {
        return this.event;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
