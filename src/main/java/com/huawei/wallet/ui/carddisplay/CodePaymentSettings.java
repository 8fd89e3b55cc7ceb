package com.huawei.wallet.ui.carddisplay;

/**
 * Options read once by CardPaymentCodeView's constructor. Later changes do not affect a view
 * already built.
 */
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
     * Positional order is alipay, payChange, ticket, qrCodeOnly, huaweiCard. Ids stay null and
     * ints 0 until their setters are called.
     */
    public CodePaymentSettings(boolean z, boolean z2, boolean z3, boolean z4, boolean z5) {
        this.alipay = z;
        this.payChange = z2;
        this.ticket = z3;
        this.qrCodeOnly = z4;
        this.huaweiCard = z5;
    }

    public int getCardCategory() {
        return this.cardCategory;
    }

    public int getCardType() {
        return this.cardType;
    }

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

    public void setAlipay(boolean z) {
        this.alipay = z;
    }

    public void setCardCategory(int i) {
        this.cardCategory = i;
    }

    public void setCardType(int i) {
        this.cardType = i;
    }

    public void setHuaweiCard(boolean z) {
        this.huaweiCard = z;
    }

    public void setIssuerId(String str) {
        this.issuerId = str;
    }

    public void setQrCodeOnly(boolean z) {
        this.qrCodeOnly = z;
    }

    public void setPayChange(boolean z) {
        this.payChange = z;
    }

    public void setProductId(String str) {
        this.productId = str;
    }

    public void setTicket(boolean z) {
        this.ticket = z;
    }
}
