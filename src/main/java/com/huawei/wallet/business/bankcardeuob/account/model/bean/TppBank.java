/*
 * Plain data holder describing one bank entry: display and official names, icon and logo
 * references, bic, identification, status, two id strings, two string lists and a needEmail flag.
 * Getters hand back the stored values and setters overwrite them without checks. Its tppBankId and
 * tppId share names with the fields of TppBankAuthRequest, so a caller can copy them across by
 * hand.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class TppBank {
    private String acquirerLogoUrl;
    private String bankDisplayedName;
    private String bankIcon;
    private String bankOfficialName;
    private String bic;
    private String identification;
    /**
     * Unlike the list fields in TppAccount and the response classes, this and offlinePayment start
     * as null. Callers must check for null before iterating until a setter has run.
     */
    private List<String> licensingType;
    /**
     * A primitive flag that reads false by default; its getter is isNeedEmail, not getNeedEmail.
     */
    private boolean needEmail;
    private List<String> offlinePayment;
    private String status;
    private String tppBankId;
    private String tppId;

    public String getAcquirerLogoUrl() {
        return this.acquirerLogoUrl;
    }

    public String getBankDisplayedName() {
        return this.bankDisplayedName;
    }

    public String getBankIcon() {
        return this.bankIcon;
    }

    public String getBankOfficialName() {
        return this.bankOfficialName;
    }

    public String getBic() {
        return this.bic;
    }

    public String getIdentification() {
        return this.identification;
    }

    public List<String> getLicensingType() {
        return this.licensingType;
    }

    public List<String> getOfflinePayment() {
        return this.offlinePayment;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTppBankId() {
        return this.tppBankId;
    }

    public String getTppId() {
        return this.tppId;
    }

    public boolean isNeedEmail() {
        return this.needEmail;
    }

    public void setAcquirerLogoUrl(String acquirerLogoUrl) {
        this.acquirerLogoUrl = acquirerLogoUrl;
    }

    public void setBankDisplayedName(String bankDisplayedName) {
        this.bankDisplayedName = bankDisplayedName;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public void setBankOfficialName(String bankOfficialName) {
        this.bankOfficialName = bankOfficialName;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setLicensingType(List<String> licensingType) {
        this.licensingType = licensingType;
    }

    public void setNeedEmail(boolean needEmail) {
        this.needEmail = needEmail;
    }

    public void setOfflinePayment(List<String> offlinePayment) {
        this.offlinePayment = offlinePayment;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTppBankId(String tppBankId) {
        this.tppBankId = tppBankId;
    }

    public void setTppId(String tppId) {
        this.tppId = tppId;
    }
}
