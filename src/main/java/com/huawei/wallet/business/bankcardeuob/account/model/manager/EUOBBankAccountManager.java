/*
 * Process-wide holder for the selected bank, the current user id and the last account list, which
 * also copies accounts into the account database. The caller sets the bank and user first, because
 * saving a full account list reads both to fill every stored record. A later refresh only rewrites
 * records whose ids are already stored and leaves the bank and user fields out. Database errors
 * are logged and swallowed, so callers never see a failure.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.manager;

import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppAccount;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppBank;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class EUOBBankAccountManager {
    public static final String TAG = "EUOBBankManager";
    /**
     * Volatile so that the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    public static volatile EUOBBankAccountManager instance;
    /**
     * Zero-length array used only as a lock object for creating the singleton.
     */
    public static final byte[] lock = new byte[0];
    public String userId;
    public TppBank tppBank = new TppBank();
    /**
     * In-memory copy of the last list passed to the full save; the refresh path leaves it alone.
     */
    public List<TppAccount> accounts = new ArrayList<>();

    public static EUOBBankAccountManager getInstance(){
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new EUOBBankAccountManager();
                }
            }
        }
        return instance;
    }


    public List<TppAccount> getAccounts() {
        return accounts;
    }

    public String getUserId() {
        return userId;
    }

    public TppBank getTppBank() {
        return tppBank;
    }

    /**
     * Builds one database record from the account, the current bank and the current user id. It is
     * always marked as non-default. A failed insert is only logged, and the closing log line is
     * written either way.
     */
    public void saveAccount2DB(TppAccount tppAccount) {
        EuobDBAccountInfo euobDBAccountInfo = new EuobDBAccountInfo();
        euobDBAccountInfo.setAccountId(tppAccount.getId());
        euobDBAccountInfo.setAccountNumber(tppAccount.getAccountName());
        euobDBAccountInfo.setAccountAlias(tppAccount.getCurrencyCode());
        euobDBAccountInfo.setAccountCurrency(tppAccount.getBban());
        euobDBAccountInfo.setAccountStatus(tppAccount.getIban());
        euobDBAccountInfo.setAccountType(tppAccount.getSortCodeAccountNumber());
        euobDBAccountInfo.setAccountBranch(tppBank.getTppId());
        euobDBAccountInfo.setAccountNickname(tppBank.getTppBankId());
        euobDBAccountInfo.setAccountOpenDate(tppBank.getBankOfficialName());
        euobDBAccountInfo.setAccountLastUpdate(tppBank.getAcquirerLogoUrl());
        euobDBAccountInfo.setCardNumber(userId);
        euobDBAccountInfo.setDefaultAccount(false);
        euobDBAccountInfo.setAccountBalances(tppAccount.getBalances());
        try {
            EuobDBAccountManager.getInstance().addAccount(euobDBAccountInfo);
        } catch (WalletException e) {
            LogC.errorWithFlag(TAG, "insertOrUpdateDBEuobBankAccountInfo WalletException ", false);
        }
        LogC.infoWithFlag(TAG, "insertOrUpdateDBEuobBankAccountInfo end ,result is true", false);
    }

    /**
     * Replaces the cached list and stores each account in turn. If the database rejects an entry,
     * the cache keeps it and the loop moves on to the next one.
     */
    public void saveAccounts2DB(List<TppAccount> tppAccountList) {
        accounts.clear();
        LogC.infoWithFlag(TAG, "saveAccounts2DB begin", false);
        for (TppAccount tppAccount : tppAccountList) {
            accounts.add(tppAccount);
            saveAccount2DB(tppAccount);
        }
        LogC.infoWithFlag(TAG, "saveAccounts2DB end, tppAccountList size = " + tppAccountList.size(), false);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTppBank(TppBank tppBank) {
        this.tppBank = tppBank;
    }


    /**
     * Compares the account against every stored record, ignoring case in the ids. Each match
     * writes a new record holding only the account-derived fields. Two stored records with the
     * same id cause two writes.
     */
    public final void updateAccount2DB(TppAccount tppAccount, List<EuobDBAccountInfo> euobDBAccountInfoList) {
        for (EuobDBAccountInfo dbAccountInfo : euobDBAccountInfoList) {
            if (dbAccountInfo.getAccountId().equalsIgnoreCase(tppAccount.getId())) {
                EuobDBAccountInfo accountInfo = new EuobDBAccountInfo();
                accountInfo.setAccountId(tppAccount.getId());
                accountInfo.setAccountAlias(tppAccount.getCurrencyCode());
                accountInfo.setAccountCurrency(tppAccount.getBban());
                accountInfo.setAccountStatus(tppAccount.getIban());
                accountInfo.setAccountType(tppAccount.getSortCodeAccountNumber());
                accountInfo.setAccountBalances(tppAccount.getBalances());
                try {
                    EuobDBAccountManager.getInstance().addAccount(accountInfo);
                } catch (WalletException e) {
                    LogC.errorWithFlag(TAG, "updateAccount2DB WalletException ", false);
                }
                LogC.infoWithFlag(TAG, "updateAccount2DB end ,result is true", false);
            }
        }
    }

    /**
     * Refreshes accounts that are already stored. With an empty table nothing is written, even for
     * new accounts. Otherwise the cost is incoming accounts times stored records; for example, 3
     * incoming and 4 stored means 12 id comparisons.
     */
    public void updateAccounts2DB(List<TppAccount> tppAccountList) {

        List<EuobDBAccountInfo> euobDBAccountInfoList = EuobDBAccountManager.getInstance().getDBAccountList();
        if (euobDBAccountInfoList.size() == 0) {
            LogC.infoWithFlag(TAG, "updateAccounts2DB end, euobDBAccountInfoList size = 0 ", false);
            return;
        }

        for (TppAccount tppAccount : tppAccountList) {
            updateAccount2DB(tppAccount, euobDBAccountInfoList);
        }

    }


}
