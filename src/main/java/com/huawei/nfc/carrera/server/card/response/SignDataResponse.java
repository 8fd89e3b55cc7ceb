/*
 * Card-server reply that holds a signature and its time as strings. sign is set to null explicitly
 * and time is null by default, so both read null until their setters run.
 */
package com.huawei.nfc.carrera.server.card.response;

public class SignDataResponse extends CardServerBaseResponse {
    public String time;
    public String sign = null;

    public String getSign() {
        return this.sign;
    }

    public String getTime() {
        return this.time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
