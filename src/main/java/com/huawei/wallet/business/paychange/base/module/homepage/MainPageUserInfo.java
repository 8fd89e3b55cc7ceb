package com.huawei.wallet.business.paychange.base.module.homepage;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * The account holder's name, mobile number and certificate id for one bank, as the home page
 * query returns them.
 */
@KeepNotProguard
public class MainPageUserInfo {
    @SerializedName("bankid")
    private String bankId;
    private String name;
    private String mobileNo;
    private String certifId;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCertifId() {
        return certifId;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }
}
