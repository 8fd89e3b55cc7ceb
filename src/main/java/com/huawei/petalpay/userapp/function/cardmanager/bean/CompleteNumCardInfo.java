/*
 * Describes one candidate card for completing a card number: masked account number, bank, card
 * hash and hash type, source fields, logo, a score and two flags. It is a plain data holder with
 * no logic. String fields default to null, the two booleans to false and score to 0.0 until set.
 */
package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 补全卡号的卡信息。
 */
@KeepNotProguard
public class CompleteNumCardInfo {
    //账号掩码
    private String accountNoMask;

    //绑卡的银行编码
    private String bankCode;

    //银行名称
    private String bankName;

    //绑卡卡号哈希
    private String bindCardHash;

    //绑卡哈希值类型
    private String bindCardHashType;

    //卡号来源
    private String cardNoSource;

    //卡来源
    private String cardSource;

    //绑卡卡类型
    private String cardType;

    //是否是华为的卡
    private boolean huaweiCard;

    //银行卡logo
    private String logoUrl;

    //分数
    private double score;

    //是否支持一键绑卡
    private boolean supportOneClickBind;

    /**
     * Returns the masked form only; no field in this class holds a full account number.
     */
    public String getAccountNoMask() {
        return accountNoMask;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * Hash and hash type are stored independently; setBindCardHash does not touch
     * bindCardHashType.
     */
    public String getBindCardHash() {
        return bindCardHash;
    }

    public String getBindCardHashType() {
        return bindCardHashType;
    }

    public String getCardNoSource() {
        return cardNoSource;
    }

    public String getCardSource() {
        return cardSource;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Primitive double, so a score that was never set cannot be told apart from a real score of
     * 0.0.
     */
    public double getScore() {
        return score;
    }

    /**
     * Both boolean getters use the is prefix and read false whenever nothing has set them, so an
     * unset flag and an explicit false look the same.
     */
    public boolean isHuaweiCard() {
        return huaweiCard;
    }

    public boolean isSupportOneClickBind() {
        return supportOneClickBind;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBindCardHash(String bindCardHash) {
        this.bindCardHash = bindCardHash;
    }

    public void setBindCardHashType(String bindCardHashType) {
        this.bindCardHashType = bindCardHashType;
    }

    public void setCardNoSource(String cardNoSource) {
        this.cardNoSource = cardNoSource;
    }

    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setHuaweiCard(boolean huaweiCard) {
        this.huaweiCard = huaweiCard;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSupportOneClickBind(boolean supportOneClickBind) {
        this.supportOneClickBind = supportOneClickBind;
    }
}
