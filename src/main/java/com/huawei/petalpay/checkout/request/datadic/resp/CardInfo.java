package com.huawei.petalpay.checkout.request.datadic.resp;

/**
 * card info model for data dic module.
 *
 */
public class CardInfo {
    /**
     * 银行编码
     */
    private String bankCode;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * logo url
     */
    private String logoUrl;

    /**
     * 序列号
     */
    private int seqNo;

    /**
     * get bank code
     *
     * @return String
     */
    public String getBankCode()
    {
        return bankCode;
    }

    /**
     * get bank name
     *
     * @return String
     */
    public String getBankName()
    {
        return bankName;
    }

    /**
     * get logo url
     *
     * @return String
     */
    public String getLogoUrl()
    {
        // Kept as plain text. Nothing here validates it as a URL.
        return logoUrl;
    }

    /**
     * get seq num
     *
     * @return int
     */
    public int getSeqNo()
    {
        // This is a primitive int, so an unset sequence number reads as 0, the same as a real 0.
        return seqNo;
    }

    /**
     * set bank code
     *
     * @param bankCode bank code
     */
    public void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }

    /**
     * set bank name
     *
     * @param bankName bank name
     */
    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    /**
     * set logo url
     *
     * @param logoUrl logo url
     */
    public void setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
    }

    /**
     * set seq no
     *
     * @param seqNo seq no
     */
    public void setSeqNo(int seqNo)
    {
        this.seqNo = seqNo;
    }
}
