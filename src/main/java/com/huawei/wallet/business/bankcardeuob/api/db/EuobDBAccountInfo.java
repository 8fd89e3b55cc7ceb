/*
 * Holds one EUOB account row from the wallet account database, on top of the card fields inherited
 * from BaseCardInfo. EuobDBAccountManager matches rows by accountId and picks the default by
 * defaultAccount. Before handing rows out, it copies accountId into the card aid and the last four
 * characters of accountStatus into the card description. Callers receive copies made by clone.
 */
package com.huawei.wallet.business.bankcardeuob.api.db;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppAccountBalance;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

/**
 * E圈宝账户数据库model类
 */
public class EuobDBAccountInfo extends BaseCardInfo implements Cloneable {
    /**
     * Unlike the public fields further down, these are private and reached only through the
     * accessors below.
     */
    private String authRequestId;
    private String balanceAmount;
    private String bankIcon;
    private String bankId;
    private String bban;
    private String iban;
    private String sortOrder;
    private String tppId;
    private int accountCode;
    private String accountIdentifier;
    private int accountState;

    /**
     * Log tag used when cloning fails.
     */
    public static final String TAG = "EuobDBAccountInfo";

    /**
     * Fixed serialization id; changing it stops instances serialized under the old id from being
     * read back.
     */
    private static final long serialVersionUID = 5077428032213193944L;

    // 账号id
    public String accountId;

    // 友好名称
    public String accountAlias;

    // 是否为默认账户
    public boolean defaultAccount;

    // 卡号
    public String cardNumber;

    // 银行名称
    public String bankName;

    // 账户名称
    public String accountHolder;

    // 账户号码
    public String accountNumber;

    // 账户币种
    public String accountCurrency;

    // 账户余额
    public List<TppAccountBalance> accountBalances;

    // 账户昵称
    public String accountNickname;
    // 最后更新日期
    public String accountLastUpdate;
    // 开户日期
    public String accountOpenDate;
    // 账户状态
    public String accountStatus;
    // 账户类型
    public String accountType;
    // 支行
    public String accountBranch;

    /**
     * Returns the copy made by super.clone, which the manager hands out so that setters called by
     * callers change the copy, not the object in its cached list. If the superclass raises
     * CloneNotSupportedException, it logs and returns null, so getAccount or getDefaultAccount can
     * then return null even for an existing account.
     */
    @Override
    public EuobDBAccountInfo clone() {
        try {
            return (EuobDBAccountInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            LogC.error(TAG, "EuobDBAccountInfo CloneNotSupportedException ");
            return null;
        }
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Used as the lookup key by the manager and copied into the card aid before accounts are
     * handed out.
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public List<TppAccountBalance> getAccountBalances() {
        return accountBalances;
    }

    public void setAccountBalances(List<TppAccountBalance> accountBalances) {
        this.accountBalances = accountBalances;
    }

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
    }

    public String getAccountAlias() {
        return accountAlias;
    }

    public void setAccountAlias(String accountAlias) {
        this.accountAlias = accountAlias;
    }

    public String getAccountNickname() {
        return accountNickname;
    }

    public void setAccountNickname(String accountNickname) {
        this.accountNickname = accountNickname;
    }

    public String getAccountLastUpdate() {
        return accountLastUpdate;
    }

    public void setAccountLastUpdate(String accountLastUpdate) {
        this.accountLastUpdate = accountLastUpdate;
    }

    public String getAccountOpenDate() {
        return accountOpenDate;
    }

    public void setAccountOpenDate(String accountOpenDate) {
        this.accountOpenDate = accountOpenDate;
    }

    /**
     * getDBAccountList takes the last four characters of this value as the card description.
     */
    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountBranch() {
        return accountBranch;
    }

    public void setAccountBranch(String accountBranch) {
        this.accountBranch = accountBranch;
    }

    /**
     * The manager's getDefaultAccount returns the first account in the loaded list with this flag
     * set.
     */
    public boolean isDefaultAccount() {
        return defaultAccount;
    }

    public void setDefaultAccount(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public String getAuthRequestId() {
        return authRequestId;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    /**
     * Returns the same stored list as getAccountBalances, so changes made through either reach
     * this object.
     */
    public List<TppAccountBalance> getBalanceList() {
        return accountBalances;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBban() {
        return bban;
    }

    /**
     * Reads accountCurrency; there is no separate currency field.
     */
    public String getCurrency() {
        return accountCurrency;
    }

    public String getIban() {
        return iban;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getTppId() {
        return tppId;
    }

    public void setAccountCode(int accountCode) {
        this.accountCode = accountCode;
    }

    public void setAccountIdentifier(String accountIdentifier) {
        this.accountIdentifier = accountIdentifier;
    }

    public void setAccountState(int accountState) {
        this.accountState = accountState;
    }
}
