/*
 * Common base of the card models: it holds the bank product ID that subclasses key equality on,
 * and it makes them Serializable.
 */
package com.huawei.wallet.model.unicard;

import java.io.Serializable;

public class BaseInfo implements Serializable {
    public static final String INFO_FILE_NAME_SUFFIX_BANKCARD = "_bank";
    public static final String INFO_FILE_NAME_SUFFIX_UNICARD = "_uni";
    private static final long serialVersionUID = -8048260407838188254L;
    /**
     * Starts empty rather than null, so subclass equals works before the setter is called.
     */
    protected String bankProductID = "";

    public String getBankProductID() {
        return this.bankProductID;
    }

    public void setBankProductID(String bankProductID) {
        this.bankProductID = bankProductID;
    }
}
