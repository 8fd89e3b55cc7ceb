/*
 * Holds one account balance record as plain string fields (record id, account id, amount, currency
 * and type), each with a getter and setter, and can copy itself.
 */
package com.huawei.nfc.carrera.logic.oversea.model;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * The type EUOB account balance entity.
 */
public class DBEuobAccountBalanceInfo implements Cloneable {

    private static final String LOG_TAG = DBEuobAccountBalanceInfo.class.getSimpleName();

    private String id;

    private String accountId;

    private String accountAmount;

    private String currency;

    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Object.clone copies each field reference; all fields are immutable Strings, so setting a
     * field on the copy never changes the original. Because the class implements Cloneable the
     * exception cannot arise here, and null is returned only in that logged case.
     */
    @Override
    public DBEuobAccountBalanceInfo clone() {
        DBEuobAccountBalanceInfo info = null;
        try {
            info = (DBEuobAccountBalanceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            LogC.e(LOG_TAG, "DBEuobAccountBalanceInfo CloneNotSupportedException ");
        }
        return info;
    }

}
