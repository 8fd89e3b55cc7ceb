/*
 * Gson-mapped record of one APDU step: the command under "apdu", an expected check code under "ck"
 * and an index under "idx", all read and written through plain accessors.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.model.felica;

import com.google.gson.annotations.SerializedName;

public class FelicaApduBean {
    @SerializedName("apdu")
    private String apdu;

    @SerializedName("ck")
    private String checkCode = "9000";

    @SerializedName("idx")
    private String index;

    public String getApdu() {
        return this.apdu;
    }

    public String getCheckCode() {
        return this.checkCode;
    }

    public String getIndex() {
        return this.index;
    }

    public void setApdu(String value) {
        this.apdu = value;
    }

    public void setCheckCode(String value) {
        this.checkCode = value;
    }

    public void setIndex(String value) {
        this.index = value;
    }
}
