package com.valdenix.hcesdk.api;

import java.io.Serializable;

public class OtpData implements Serializable {
    private String enrollID;
    private String idvExpiry;
    private String idvLength;
    private String idvMaxAttempt;

    public String getEnrollID() {
        return enrollID;
    }

    public String getIdvExpiry() {
        return idvExpiry;
    }

    public String getIdvLength() {
        return idvLength;
    }

    public String getIdvMaxAttempt() {
        return idvMaxAttempt;
    }

    public void setEnrollID(String enrollID) {
        this.enrollID = enrollID;
    }

    public void setIdvExpiry(String idvExpiry) {
        this.idvExpiry = idvExpiry;
    }

    public void setIdvLength(String idvLength) {
        this.idvLength = idvLength;
    }

    public void setIdvMaxAttempt(String idvMaxAttempt) {
        this.idvMaxAttempt = idvMaxAttempt;
    }
}
