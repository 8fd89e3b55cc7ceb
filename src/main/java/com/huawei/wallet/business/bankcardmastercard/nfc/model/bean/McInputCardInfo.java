package com.huawei.wallet.business.bankcardmastercard.nfc.model.bean;

import com.google.gson.Gson;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Card data typed on the card info page; inputStr gives it as the JSON sent as risk info. The
 * billing address is already JSON text (McRiskInfo).
 */
@KeepNotProguard
public class McInputCardInfo {
    private String pan;

    private String name;

    private String expDateMonth;

    private String expDateYear;

    private String mcBillingAddress;

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExpDateMonth(String expDateMonth) {
        this.expDateMonth = expDateMonth;
    }

    public void setExpDateYear(String expDateYear) {
        this.expDateYear = expDateYear;
    }

    public void setMcBillingAddress(String mcBillingAddress) {
        this.mcBillingAddress = mcBillingAddress;
    }

    public String inputStr() {
        return new Gson().toJson(this);
    }
}
