package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 支持的银行卡列表
 */
@KeepNotProguard
public class SupportBankBean {
    /**
     * 排序号
     */
    private int seqNo;

    /**
     * 银行代码
     */
    private String bankCode;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 图标
     */
    private String logoUrl;

    /**
     * Get method
     *
     * @return bankCode
     */
    public String getBankCode() {
        // bankCode, bankName and logoUrl are null until set.
        return bankCode;
    }

    /**
     * Get method
     *
     * @return bankName
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * Get method
     *
     * @return logoUrl
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Get method
     *
     * @return seqNo
     */
    public int getSeqNo() {
        // seqNo is a primitive int that reads 0 when never set, so an unset entry cannot be told
        // apart from one explicitly numbered 0.
        return seqNo;
    }

    /**
     * Set method
     *
     * @param bankCode bankCode
     */
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * Set method
     *
     * @param bankName bankName
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Set method
     *
     * @param logoUrl logoUrl
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Set method
     *
     * @param seqNo seqNo
     */
    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }
}
