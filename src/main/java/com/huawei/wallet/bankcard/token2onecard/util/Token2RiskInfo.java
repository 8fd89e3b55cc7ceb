/*
 * Carries extra risk-control fields for the token2 flow on top of BankCardRiskInfo. The fields are
 * plain string properties with getters and setters. The constructor passes the context, deviceRoot
 * and module name to the base class. It then blanks the full device number and clears the full SIM
 * number on the instance.
 */
package com.huawei.wallet.bankcard.token2onecard.util;

import android.content.Context;

import com.huawei.wallet.bankcard.common.model.BankCardRiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class Token2RiskInfo extends BankCardRiskInfo {
    /**
     * Every field below starts as null until its setter runs. Nothing here checks formats, so
     * callers decide how scores, codes and versions are encoded.
     */
    private String accountEmailLife;

    /**
     * Stored exactly as given; no hashing happens in this class.
     */
    private String accountIDHashData;

    private String accountScore;

    private String billingAddress;

    private String billingZip;

    private String cardsHolderName;

    private String coopUserPhoneNumber;

    private String deviceScore;

    /**
     * Device identifiers held as strings; this class never fills them in itself.
     */
    private String imei;

    private String macAddr;

    private String phoneNumberScore;

    private String riskScore;

    private String riskStandardVersion;

    private String sourceIP;

    private String usedStorage;

    /**
     * The two clearing calls come after the base constructor, so they replace whatever it set for
     * those values.
     */
    public Token2RiskInfo(Context context, String deviceRoot, String moduleName) {
        super(context, deviceRoot, moduleName);
        setFullDeviceNumber("");
        clearFullSimNumber();
    }

    public String getAccountEmailLife() {
        return this.accountEmailLife;
    }

    public String getAccountIDHashData() {
        return this.accountIDHashData;
    }

    public String getAccountScore() {
        return this.accountScore;
    }

    /**
     * Reads the inherited applyChannel field directly instead of calling the base getter.
     */
    @Override
    public String getApplyChannel() {
        return this.applyChannel;
    }

    public String getBillingAddress() {
        return this.billingAddress;
    }

    public String getBillingZip() {
        return this.billingZip;
    }

    public String getCardsHolderName() {
        return this.cardsHolderName;
    }

    public String getCoopUserPhoneNumber() {
        return this.coopUserPhoneNumber;
    }

    public String getDeviceScore() {
        return this.deviceScore;
    }

    public String getImei() {
        return this.imei;
    }

    public String getMacAddr() {
        return this.macAddr;
    }

    public String getPhoneNumberScore() {
        return this.phoneNumberScore;
    }

    public String getRiskScore() {
        return this.riskScore;
    }

    public String getRiskStandardVersion() {
        return this.riskStandardVersion;
    }

    public String getSourceIP() {
        return this.sourceIP;
    }

    public String getUsedStorage() {
        return this.usedStorage;
    }

    public void setAccountEmailLife(String accountEmailLife) {
        this.accountEmailLife = accountEmailLife;
    }

    public void setAccountIDHashData(String accountIDHashData) {
        this.accountIDHashData = accountIDHashData;
    }

    public void setAccountScore(String accountScore) {
        this.accountScore = accountScore;
    }

    /**
     * Writes the inherited applyChannel field directly without calling the base implementation.
     */
    @Override
    public void setApplyChannel(String applyChannel) {
        this.applyChannel = applyChannel;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setBillingZip(String billingZip) {
        this.billingZip = billingZip;
    }

    public void setCardsHolderName(String cardsHolderName) {
        this.cardsHolderName = cardsHolderName;
    }

    public void setCoopUserPhoneNumber(String coopUserPhoneNumber) {
        this.coopUserPhoneNumber = coopUserPhoneNumber;
    }

    public void setDeviceScore(String deviceScore) {
        this.deviceScore = deviceScore;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setPhoneNumberScore(String phoneNumberScore) {
        this.phoneNumberScore = phoneNumberScore;
    }

    public void setRiskScore(String riskScore) {
        this.riskScore = riskScore;
    }

    public void setRiskStandardVersion(String riskStandardVersion) {
        this.riskStandardVersion = riskStandardVersion;
    }

    public void setSourceIP(String sourceIP) {
        this.sourceIP = sourceIP;
    }

    public void setUsedStorage(String usedStorage) {
        this.usedStorage = usedStorage;
    }
}
