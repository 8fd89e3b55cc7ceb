/*
 * Holds one bank account from a third-party provider as stored in the wallet database, on top of
 * the shared card-info base type. This lets the account be listed alongside cards. It is a plain
 * data holder with a getter and setter for each field. It can be cloned so that managers can hand
 * copies to callers instead of their cached objects.
 */
package com.huawei.wallet.business.bankcardeuob.db;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppAccountBalance;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

/**
 * Extends the shared card-info type so the card fields that the account manager fills in (aid,
 * last four digits, status, group and type, user id) are carried by the same object.
 */
public class EuobDBAccountInfo extends BaseCardInfo implements Cloneable {
    private static final String TAG = EuobDBAccountInfo.class.getSimpleName();
    private static final long serialVersionUID = 5077428032213193944L;
    /**
     * Access token reference tied to the provider session for this account.
     */
    private String accessTokenId;
    private String accountAlias;
    private String accountId;
    private String accountType;
    /**
     * Per-account balances from the provider; held as a list reference, not copied by the setter.
     */
    private List<TppAccountBalance> balanceList;
    private String bban;
    /**
     * The amount is kept as text rather than a number, so any formatting or parsing is up to the
     * caller.
     */
    private String amount;
    private String currencyCode;
    private String euobBankId;
    private String euobBankLogoUrl;
    private String euobBankName;
    private String iban;
    /**
     * At most one stored account is meant to carry this flag; the account manager clears the old
     * one before setting a new one.
     */
    private boolean defaultAccount;
    /**
     * Sort code, the domestic bank identifier used alongside the BBAN.
     */
    private String sortCode;
    private String tppId;

    public String getAccessTokenId() {
        return this.accessTokenId;
    }

    public void setAccessTokenId(String accessTokenId) {
        this.accessTokenId = accessTokenId;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountAlias() {
        return this.accountAlias;
    }

    public void setAccountAlias(String accountAlias) {
        this.accountAlias = accountAlias;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getBban() {
        return this.bban;
    }

    public void setBban(String bban) {
        this.bban = bban;
    }

    public String getIban() {
        return this.iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getSortCode() {
        return this.sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getTppId() {
        return this.tppId;
    }

    public void setTppId(String tppId) {
        this.tppId = tppId;
    }

    public String getEuobBankId() {
        return this.euobBankId;
    }

    public void setEuobBankId(String euobBankId) {
        this.euobBankId = euobBankId;
    }

    public String getEuobBankName() {
        return this.euobBankName;
    }

    public void setEuobBankName(String euobBankName) {
        this.euobBankName = euobBankName;
    }

    public boolean isDefaultAccount() {
        return this.defaultAccount;
    }

    public void setDefaultAccount(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public String getEuobBankLogoUrl() {
        return this.euobBankLogoUrl;
    }

    public void setEuobBankLogoUrl(String euobBankLogoUrl) {
        this.euobBankLogoUrl = euobBankLogoUrl;
    }

    public List<TppAccountBalance> getBalanceList() {
        return this.balanceList;
    }

    public void setBalanceList(List<TppAccountBalance> balanceList) {
        this.balanceList = balanceList;
    }

    /**
     * Delegates to the superclass clone and narrows the return type, so callers need no cast. If
     * cloning is refused, the exception is logged and null is returned instead of being thrown, so
     * callers of clone must handle a null result.
     */
    @Override
    public EuobDBAccountInfo clone() {
        try {
            return (EuobDBAccountInfo) super.clone();
        } catch (CloneNotSupportedException exception) {
            LogC.e(TAG, "EuobDBAccountInfo CloneNotSupportedException ");
            return null;
        }
    }
}
