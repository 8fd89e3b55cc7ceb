/*
 * Holds the fields of a lite account apply reply: personal details as plain strings, a
 * CoinAccountInfo and a list of BindCard entries. Each field is set and read through a matching
 * accessor with no checks or conversion. The class extends HuaweiCardBaseResponse, so whatever
 * that base class carries comes along with these fields.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response;

import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.financing.entity.CoinAccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HcardLiteAccountApplyResponse extends HuaweiCardBaseResponse {
    private String address;
    private String certifId;
    private CoinAccountInfo coinAccountInfo;
    /**
     * The list reference is stored and returned as given, so a caller that changes the list after
     * setting it changes what later getters see; a null list stays null.
     */
    private List<BindCard> coinBindCards;
    private String companyName;
    private String districtCode;
    private String job;
    /**
     * All string fields default to null until their setter runs.
     */
    private String name;

    public HcardLiteAccountApplyResponse() {
    }

    public void setCoinAccountInfo(CoinAccountInfo coinAccountInfo) {
        this.coinAccountInfo = coinAccountInfo;
    }

    public void setCoinBindCards(List<BindCard> coinBindCards) {
        this.coinBindCards = coinBindCards;
    }

    public CoinAccountInfo getCoinAccountInfo() {
        return this.coinAccountInfo;
    }

    public List<BindCard> getCoinBindCards() {
        return this.coinBindCards;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public String getCertifId() {
        return this.certifId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictCode() {
        return this.districtCode;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob() {
        return this.job;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }
}
