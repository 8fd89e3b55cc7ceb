/*
 * Holds a bank code and its description as a plain data carrier.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *  支持 银行卡 bean
 *
 */
@KeepNotProguard
public class CustSupportBankBean {
    private String bankCode;
    private String desc;

    /**
     * Only the description is set here; bankCode stays null until setBankCode is called.
     */
    public CustSupportBankBean(String bankDesc) {
        desc = bankDesc;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setBankCode(String bank) {
        bankCode = bank;
    }

    public void setDesc(String name) {
        desc = name;
    }
}
