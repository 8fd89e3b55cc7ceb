/*
 * Mutable holder of the options a CardPaymentCodeView is built with. Five flags come through the
 * constructor; the ids, card type, category and product route come through setters and otherwise
 * stay null or 0. CardPaymentCodeView copies the values in applySettings and reads the issuer id
 * and qrCodeOnly again in initViews.
 */
package com.huawei.wallet.ui.carddisplay;

public final class CodePaymentSettings {
    public boolean alipay;
    public int cardCategory;
    public int cardType;
    public boolean huaweiCard;
    public String issuerId;
    public String productId;
    public boolean qrCodeOnly;
    public boolean payChange;
    public boolean ticket;
    public com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter<Object> productRoute;

    /**
     * All five parameters are booleans, so passing them out of order still compiles. The order is
     * alipay, payChange, ticket, qrCodeOnly, huaweiCard.
     */
    public CodePaymentSettings(boolean alipay, boolean payChange, boolean ticket, boolean qrCodeOnly, boolean huaweiCard) {
        this.alipay = alipay;
        this.payChange = payChange;
        this.ticket = ticket;
        this.qrCodeOnly = qrCodeOnly;
        this.huaweiCard = huaweiCard;
    }

    public int getCardCategory() {
        return this.cardCategory;
    }

    public int getCardType() {
        return this.cardType;
    }

    /**
     * Also read directly by CardPaymentCodeView.initViews to decide whether the issuer is a campus
     * pass.
     */
    public String getIssuerId() {
        return this.issuerId;
    }

    public String getProductId() {
        return this.productId;
    }

    public boolean isAlipay() {
        return this.alipay;
    }

    public boolean isPayChange() {
        return this.payChange;
    }

    /**
     * Takes effect only for non-campus issuers, where it switches the QR caption to the ticket
     * wording.
     */
    public boolean isQrCodeOnly() {
        return this.qrCodeOnly;
    }

    public boolean isTicket() {
        return this.ticket;
    }

    public boolean isHuaweiCard() {
        return this.huaweiCard;
    }

    /** The card face request of the card's product (Router.getProductRoute). */
    public com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter<Object> getProductRoute() {
        return this.productRoute;
    }

    public void setProductRoute(com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter<Object> route) {
        this.productRoute = route;
    }

    public void setAlipay(boolean alipay) {
        this.alipay = alipay;
    }

    public void setCardCategory(int cardCategory) {
        this.cardCategory = cardCategory;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setHuaweiCard(boolean huaweiCard) {
        this.huaweiCard = huaweiCard;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setQrCodeOnly(boolean qrCodeOnly) {
        this.qrCodeOnly = qrCodeOnly;
    }

    public void setPayChange(boolean payChange) {
        this.payChange = payChange;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTicket(boolean ticket) {
        this.ticket = ticket;
    }
}
