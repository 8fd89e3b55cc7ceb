/*
 * Holds one ADF record: its code, pass number, pass type, status and card create and update times,
 * all as Strings, each mapped to a Gson JSON key and serializable as a whole.
 */
package com.huawei.wallet.base.crossdevice.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdfInfo implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 4570553748279323689L;

    @Expose
    @SerializedName("adfCode")
    String adfCode;

    /**
     * Read from and written to the JSON key createTime, not cardCreateTime, so renaming the field
     * leaves the wire format unchanged.
     */
    @Expose
    @SerializedName("createTime")
    String cardCreateTime;

    /**
     * Mapped to the JSON key updateTime, which differs from the field name in the same way as
     * createTime.
     */
    @Expose
    @SerializedName("updateTime")
    String cardUpdateTime;

    @Expose
    @SerializedName("passNumber")
    String passNumber;

    @Expose
    @SerializedName("passType")
    String passType;

    @Expose
    @SerializedName("status")
    String status;

    public String getAdfCode() {
        return adfCode;
    }

    public String getCardCreateTime() {
        return cardCreateTime;
    }

    public String getCardUpdateTime() {
        return cardUpdateTime;
    }

    public String getPassNumber() {
        return passNumber;
    }

    public String getPassType() {
        return passType;
    }

    public String getStatus() {
        return status;
    }

    public void setAdfCode(String adfc) {
        adfCode = adfc;
    }

    public void setCardCreateTime(String cct) {
        cardCreateTime = cct;
    }

    public void setCardUpdateTime(String cut) {
        cardUpdateTime = cut;
    }

    public void setPassNumber(String pn) {
        passNumber = pn;
    }

    public void setPassType(String pt) {
        passType = pt;
    }

    public void setStatus(String s) {
        status = s;
    }
}
