/*
 * Holds a bound card's number, bank code, bank name, card name and type as strings. It implements
 * Serializable, so an instance can be written and read back with standard Java serialization; it
 * has no logic beyond getters and setters.
 */
package com.huawei.dcep.function.account.bankcard.setting.model;

import java.io.Serializable;

public class CardInfoFromPbc implements Serializable{
    /**
     * Kept fixed so serialized instances stay readable across builds. Changing it makes reading
     * older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -1812124194584413311L;
    private String bindCardNo;//银行卡卡号
    private String bindCardBankCd;//银行卡所属银行代码
    private String bindCardBankName;//银行卡所属银行名称
    private String bindCardName;//银行卡名称
    private String bindCardType;//银行卡种

    public String getBindCardNo() {
        return bindCardNo;
    }

    public void setBindCardNo(String bindCardNo) {
        this.bindCardNo = bindCardNo;
    }

    public String getBindCardBankCd() {
        return bindCardBankCd;
    }

    public void setBindCardBankCd(String bindCardBankCd) {
        this.bindCardBankCd = bindCardBankCd;
    }

    public String getBindCardBankName() {
        return bindCardBankName;
    }

    public void setBindCardBankName(String bindCardBankName) {
        this.bindCardBankName = bindCardBankName;
    }

    public String getBindCardName() {
        return bindCardName;
    }

    public void setBindCardName(String bindCardName) {
        this.bindCardName = bindCardName;
    }

    public String getBindCardType() {
        return bindCardType;
    }

    public void setBindCardType(String bindCardType) {
        this.bindCardType = bindCardType;
    }
}
