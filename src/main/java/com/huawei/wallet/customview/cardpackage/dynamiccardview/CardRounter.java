/*
 * Plain mutable bean of card details plus a generic payload of type T. Each field is written and
 * read only through its own accessor, with no validation, so unset fields keep the Java defaults
 * of null, 0 or false.
 */
package com.huawei.wallet.customview.cardpackage.dynamiccardview;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class CardRounter<T> {
    /**
     * Source tag values run swipe "1", main "2", swipe result "3", not in declaration order; they
     * are strings, like the source field.
     */
    public static final String SOURCE_MAIN = "2";

    public static final String SOURCE_SWIPE = "1";

    public static final String SOURCE_SWIPE_RESULT = "3";

    private String name;

    private String cardNum;

    private String bankId;

    private int cardType;

    private String productId;

    private String issuerId;

    /**
     * Both flags start false, so a holder built without these setters asks for no refresh and no
     * cache use.
     */
    private boolean refresh;

    private boolean useCache;

    /**
     * The payload type is fixed by the caller's type argument; getObj returns it without any cast.
     */
    private T obj;

    private String source;

    public void setUseCache(final boolean useCache) {
        this.useCache = useCache;
    }

    public void setRefresh(final boolean refresh) {
        this.refresh = refresh;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public void setCardType(final int cardType) {
        this.cardType = cardType;
    }

    public void setObj(final T obj) {
        this.obj = obj;
    }

    public void setBankId(final String bankId) {
        this.bankId = bankId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setCardNum(final String cardNum) {
        this.cardNum = cardNum;
    }

    public String getName() {
        return name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(final String issuerId) {
        this.issuerId = issuerId;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public String getProductId() {
        return productId;
    }

    public int getCardType() {
        return cardType;
    }

    public T getObj() {
        return obj;
    }

    public String getBankId() {
        return bankId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(final String source) {
        this.source = source;
    }
}
