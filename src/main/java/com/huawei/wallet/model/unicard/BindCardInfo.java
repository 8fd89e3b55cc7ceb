/*
 * Mutable, serializable record of one bound payment card: bank name and code, bind ID and
 * validity, card number, CVV2, expiry month and year, phone, channel, brand and three status
 * flags. Every member is a plain field with a getter and setter, with no validation, formatting or
 * cross-field checks. It defines no equals or hashCode, so unlike its sibling models two instances
 * compare by identity even when their inherited product IDs match.
 */
package com.huawei.wallet.model.unicard;

public class BindCardInfo extends BaseInfo {
    private static final long serialVersionUID = -2530907604483982629L;
    private String bankCodeStr;
    private String bankName;
    private String bindEnd;
    private String bindid;
    private String bindvalidthru;
    private String cardName;
    private String cardType;
    private String channel;
    private String creditCardNumber;
    /**
     * None of these fields is transient, so the card number and CVV2 are written out with the rest
     * whenever an instance is serialized.
     */
    private String cvv2;
    /**
     * The three flags stay false until their setters are called.
     */
    private boolean isDefaultCard;
    private boolean isExpired;
    private boolean isRealBindCard;
    /**
     * Month and year are free-form strings. Nothing here checks their range or ties them to
     * isExpired, which holds only what its setter last stored.
     */
    private String month;
    private String overseasBankBrand;
    /**
     * This is separate from the inherited bankProductID: setProductId leaves that field, and
     * anything keyed on it, unchanged.
     */
    private String productId;
    private String telephone;
    private String year;

    public String getBankCodeStr() {
        return this.bankCodeStr;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getBindEnd() {
        return this.bindEnd;
    }

    public String getBindid() {
        return this.bindid;
    }

    public String getBindvalidthru() {
        return this.bindvalidthru;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCreditCardNumber() {
        return this.creditCardNumber;
    }

    public String getCvv2() {
        return this.cvv2;
    }

    public String getMonth() {
        return this.month;
    }

    public String getOverseasBankBrand() {
        return this.overseasBankBrand;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getYear() {
        return this.year;
    }

    public boolean isDefaultCard() {
        return this.isDefaultCard;
    }

    public boolean isExpired() {
        return this.isExpired;
    }

    public boolean isRealBindCard() {
        return this.isRealBindCard;
    }

    public void setBankCodeStr(String bankCodeStr) {
        this.bankCodeStr = bankCodeStr;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBindEnd(String bindEnd) {
        this.bindEnd = bindEnd;
    }

    public void setBindid(String bindid) {
        this.bindid = bindid;
    }

    public void setBindvalidthru(String bindvalidthru) {
        this.bindvalidthru = bindvalidthru;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    /**
     * The boolean setters drop the is prefix of their fields, which matches the getters' names.
     */
    public void setDefaultCard(boolean isDefaultCard) {
        this.isDefaultCard = isDefaultCard;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOverseasBankBrand(String overseasBankBrand) {
        this.overseasBankBrand = overseasBankBrand;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRealBindCard(boolean isRealBindCard) {
        this.isRealBindCard = isRealBindCard;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
