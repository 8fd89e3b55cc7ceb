/*
 * Plain holder of card attributes used around promotions: the card hash and its hash type, the
 * card and card-number sources, three flags and a numeric score. It does no parsing or validation
 * and has no Parcel support.
 */
package com.huawei.petalpay.userapi.api.mkt;

/**
 * promotion card info
 */
public class PromotionCardInfo {
    private String bindCardHash;

    private String bindCardHashType;

    private String cardSource;

    private String cardNoSource;

    private boolean supportOneClickBind;

    /**
     * This field carries the is prefix, while its setter is setAuthorized and its getter is
     * isAuthorized; huaweiCard, by contrast, has no prefix on its field name.
     */
    private boolean isAuthorized;

    private boolean huaweiCard;

    /**
     * score is a double with no range enforced here, and it stays 0.0 until it is set.
     */
    private double score;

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

    public double getScore() {
        return score;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public boolean isHuaweiCard() {
        return huaweiCard;
    }

    public boolean isSupportOneClickBind() {
        return supportOneClickBind;
    }

    public void setAuthorized(boolean authorized) {
        isAuthorized = authorized;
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

    public void setHuaweiCard(boolean huaweiCard) {
        this.huaweiCard = huaweiCard;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSupportOneClickBind(boolean supportOneClickBind) {
        this.supportOneClickBind = supportOneClickBind;
    }
}
