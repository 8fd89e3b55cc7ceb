/*
 * Serializable bundle of account and bank details: a name, id number and mobile number; a bank
 * code, logo, name and card type; and three flags for account registration, a set pay password and
 * a completed real-name query. Every field is private and has a plain getter and setter with no
 * checks, so strings start null and flags false.
 */
package com.huawei.wallet.business.financialcommon.api.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class PetalInfo implements Serializable {
    private String eidName;
    private boolean hasRegisterPetalAccount;
    private boolean hasSetPayPwd;
    private String idNum;
    private String mobileNo;
    private String petalBankCode;
    private String petalBankLogo;
    private String petalBankName;
    /**
     * The field and its accessors all use the spelling petalBardType; renaming the field also
     * changes the serialized form.
     */
    private String petalBardType;
    private boolean petalHasQueryRealName;

    public String getEidName() {
        return this.eidName;
    }

    public String getIdNum() {
        return this.idNum;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getPetalBankCode() {
        return this.petalBankCode;
    }

    public String getPetalBankLogo() {
        return this.petalBankLogo;
    }

    public String getPetalBankName() {
        return this.petalBankName;
    }

    public String getPetalBardType() {
        return this.petalBardType;
    }

    public boolean isHasRegisterPetalAccount() {
        return this.hasRegisterPetalAccount;
    }

    public boolean isHasSetPayPwd() {
        return this.hasSetPayPwd;
    }

    public boolean isPetalHasQueryRealName() {
        return this.petalHasQueryRealName;
    }

    public void setEidName(String eidName) {
        this.eidName = eidName;
    }

    public void setHasRegisterPetalAccount(boolean hasRegisterPetalAccount) {
        this.hasRegisterPetalAccount = hasRegisterPetalAccount;
    }

    public void setHasSetPayPwd(boolean hasSetPayPwd) {
        this.hasSetPayPwd = hasSetPayPwd;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPetalBankCode(String petalBankCode) {
        this.petalBankCode = petalBankCode;
    }

    public void setPetalBankLogo(String petalBankLogo) {
        this.petalBankLogo = petalBankLogo;
    }

    public void setPetalBankName(String petalBankName) {
        this.petalBankName = petalBankName;
    }

    public void setPetalBardType(String petalBardType) {
        this.petalBardType = petalBardType;
    }

    public void setPetalHasQueryRealName(boolean petalHasQueryRealName) {
        this.petalHasQueryRealName = petalHasQueryRealName;
    }
}
