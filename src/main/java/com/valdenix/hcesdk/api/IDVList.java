package com.valdenix.hcesdk.api;

import java.io.Serializable;
import java.util.List;

public class IDVList implements Serializable {
    private String enrollID;
    private List<String> idvList;
    private Boolean otpRequired;

    public String getEnrollID() {
        return enrollID;
    }

    public List<String> getIdvList() {
        return idvList;
    }

    public Boolean getOtpRequired( ) {
        return otpRequired;
    }

    public void setEnrollID(String enrollID) {
        this.enrollID = enrollID;
    }

    public void setIdvList(List<String> idvList) {
        this.idvList = idvList;
    }

    public void setOtpRequired(Boolean otpRequired) {
        this.otpRequired = otpRequired;
    }
}
