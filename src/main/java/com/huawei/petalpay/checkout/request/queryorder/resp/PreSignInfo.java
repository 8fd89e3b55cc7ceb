/*
 * Pre-signing details returned with an order query: bank code, card hash and merchant withholding
 * info, all stored as strings and returned unchanged.
 */
package com.huawei.petalpay.checkout.request.queryorder.resp;

public class PreSignInfo {
    /**
     * 预签约渠道的银行代码
     */
    private String bankCode;

    /**
     * 卡Hash字段，唯一标识一张卡片
     */
    private String cardNoHash;

    /**
     * 商户代扣信息
     */
    private String mercWithholdInfo;

    /**
     * All three getters return null until the matching setter runs, and nothing checks the values.
     */
    public String getBankCode() {
        return bankCode;
    }

    public String getCardNoHash() {
        return cardNoHash;
    }

    public String getMercWithholdInfo() {
        return mercWithholdInfo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardNoHash(String cardNoHash) {
        this.cardNoHash = cardNoHash;
    }

    public void setMercWithholdInfo(String mercWithholdInfo) {
        this.mercWithholdInfo = mercWithholdInfo;
    }
}
