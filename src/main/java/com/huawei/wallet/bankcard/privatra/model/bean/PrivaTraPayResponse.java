/*
 * Serializable value object describing one barcode payment. The card, amount, currency and
 * merchant are fixed in the constructor, while the confirmation details and the barcode are filled
 * in afterwards. setNeedConfirmInfo sets identifier, tokenRequired and needConfirm together, so
 * those three always change as a group, while setBarcode is independent. Until those setters run,
 * Java field defaults apply: identifier reads 0, tokenRequired reads false and barcode reads null.
 */
package com.huawei.wallet.bankcard.privatra.model.bean;

import java.io.Serializable;

public class PrivaTraPayResponse implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to this class;
     * changing it makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -8664957359873377383L;
    private String cardId;
    private long identifier;
    private boolean tokenRequired;
    /**
     * Plain int with no unit conversion here, so callers must agree on its unit; currencyCode and
     * currencySymbol only label it.
     */
    private int amount;
    private String currencyCode;
    private String currencySymbol;
    private String merchant;
    private String barcode;
    private boolean needConfirm;

    public PrivaTraPayResponse(String cardId, int amount, String currencyCode,
                               String currencySymbol, String merchant) {
        this.cardId = cardId;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.currencySymbol = currencySymbol;
        this.merchant = merchant;
    }

    /**
     * get card id.
     *
     * @return
     */
    public String getCardId() {
        return cardId;
    }

    /**
     * get identifier.
     *
     * @return
     */
    public long getIdentifier() {
        return identifier;
    }

    /**
     * is token required.
     *
     * @return
     */
    public boolean isTokenRequired() {
        return tokenRequired;
    }

    /**
     * get amount.
     *
     * @return
     */
    public int getAmount() {
        return amount;
    }

    /**
     * get currency code.
     *
     * @return
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * get currency symbol.
     *
     * @return
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * get merchant name.
     *
     * @return
     */
    public String getMerchant() {
        return merchant;
    }

    /**
     * get barcode.
     *
     * @return
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * set barcode.
     *
     * @param barcode
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * set need confirmation info.
     *
     * @param identifier
     * @param tokenRequired
     * @param needConfirm
     */
    public void setNeedConfirmInfo(long identifier,
                                   boolean tokenRequired,
                                   boolean needConfirm) {
        this.identifier = identifier;
        this.tokenRequired = tokenRequired;
        this.needConfirm = needConfirm;
    }
}
