/*
 * Groups a card's bank code, bank name, mobile number and business code as plain string
 * properties. It has no constructor arguments, no serialization logic and no checks, so every
 * field starts null and holds whatever a setter last stored.
 */
package com.huawei.dcep.function.account.bankcard.setting.model;

public class CardInfo {
    private String cardBankCd;
    private String mobileNo;
    private String businessCode;
    private String cardBankName;

    public String getCardBankName() {
        return cardBankName;
    }

    public void setCardBankName(String cardBankName) {
        this.cardBankName = cardBankName;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCardBankCd() {
        return cardBankCd;
    }

    public void setCardBankCd(String cardBankCd) {
        this.cardBankCd = cardBankCd;
    }
}
