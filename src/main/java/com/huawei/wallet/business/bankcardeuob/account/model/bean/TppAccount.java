/*
 * Plain data holder for one account entry: text fields for its names, identifiers, currency and
 * bank name, a default flag and a list of TppAccountBalance entries. Each getter returns its field
 * as stored, and each setter replaces it with no checks or conversion.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class TppAccount {
    private String accountAlias;
    private String accountName;
    /**
     * Starts as an empty list, so getBalances returns a list rather than null until setBalances is
     * called. setBalances stores the given reference itself, so a null or shared list passes
     * straight through to getBalances.
     */
    private List<TppAccountBalance> balances = new ArrayList(0);
    private String bban;
    private String currencyCode;
    private String euobBankName;
    private String iban;
    private String id;
    /**
     * A primitive, so it reads false until setDefaultCard(true) is called; its accessors are
     * isDefaultCard and setDefaultCard rather than get/set pairs.
     */
    private boolean isDefaultCard;
    private String sortCodeAccountNumber;

    public String getAccountAlias() {
        return this.accountAlias;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public List<TppAccountBalance> getBalances() {
        return this.balances;
    }

    public String getBban() {
        return this.bban;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getEuobBankName() {
        return this.euobBankName;
    }

    public String getIban() {
        return this.iban;
    }

    public String getId() {
        return this.id;
    }

    public String getSortCodeAccountNumber() {
        return this.sortCodeAccountNumber;
    }

    public boolean isDefaultCard() {
        return this.isDefaultCard;
    }

    public void setAccountAlias(String accountAlias) {
        this.accountAlias = accountAlias;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBalances(List<TppAccountBalance> balances) {
        this.balances = balances;
    }

    public void setBban(String bban) {
        this.bban = bban;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDefaultCard(boolean isDefaultCard) {
        this.isDefaultCard = isDefaultCard;
    }

    public void setEuobBankName(String euobBankName) {
        this.euobBankName = euobBankName;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSortCodeAccountNumber(String sortCodeAccountNumber) {
        this.sortCodeAccountNumber = sortCodeAccountNumber;
    }
}
