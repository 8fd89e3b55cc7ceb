/*
 * Plain bean nested in PaymentType that carries card-binding details: a hash value and its type,
 * two source strings, a numeric score and three flags. It has no logic of its own, and
 * PaymentType.toJson writes it out through Gson by field name.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

public class PromotionCardInfo {
    /**
     * The field keeps the "is" prefix while its accessors are isAuthorized and setAuthorized, so
     * its JSON key is isAuthorized. Unset booleans read false and an unset score reads 0.0.
     */
    private boolean isAuthorized;
    private String bindCardHash;
    private String bindCardHashType;
    private String cardNoSource;
    private String cardSource;
    private double score;
    private boolean huaweiCard;
    private boolean supportOneClickBind;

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
