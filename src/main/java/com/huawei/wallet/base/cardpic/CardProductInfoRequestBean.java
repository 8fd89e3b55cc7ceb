/*
 * Carries one product's fields into the server sync request: product id, product type, card type
 * and status.
 */
package com.huawei.wallet.base.cardpic;

public class CardProductInfoRequestBean {
    public int cardType;
    public String productId;
    public String productType;
    public int status;

    /**
     * Leaves the strings null and the ints 0; such a bean is skipped by syncFromServer until its
     * product id is set.
     */
    public CardProductInfoRequestBean() {
    }

    /**
     * The argument order here differs from the RequestParam constructor used in syncFromServer,
     * which takes productId, cardType, status, productType.
     */
    public CardProductInfoRequestBean(String productId, String productType, int cardType, int status) {
        this.productId = productId;
        this.productType = productType;
        this.cardType = cardType;
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public String getProductType() {
        return this.productType;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    // Callers building bank card requests name the type and issuer fields this way.
    public void setRequestType(int requestType) {
        setCardType(requestType);
    }

    /**
     * The issuer id ends up as productType, so getProductType returns it and it is sent as
     * RequestParam's last argument.
     */
    public void setIssuerId(String issuerId) {
        setProductType(issuerId);
    }
}
