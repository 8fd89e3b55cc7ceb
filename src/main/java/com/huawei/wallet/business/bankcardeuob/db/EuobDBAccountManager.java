/*
 * Provides process-wide access to the stored third-party bank accounts, as one lazily created
 * instance. Every public operation takes a single shared lock, reloads the in-memory account list
 * from the database helper, works against that fresh list, and writes changes back through the
 * helper. Once written, it reloads again, so the cache always matches the last database read.
 * Callers get cloned accounts, never the cached objects themselves. Setting a default account also
 * clears the default card and the previous default account.
 */
package com.huawei.wallet.business.bankcardeuob.db;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.util.ConfictedAidUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class EuobDBAccountManager {
    /**
     * Guards only creation of the singleton; all cache and database work uses LOCK instead.
     */
    private static final byte[] BYTE_LOCK = new byte[0];
    private static final Object LOCK = new Object();
    private static final String TAG = EuobDBAccountManager.class.getSimpleName();
    /**
     * Volatile so the double-checked creation in getInstance never exposes a half-built instance
     * to another thread.
     */
    private static volatile EuobDBAccountManager instance;
    /**
     * Snapshot of the stored accounts; it is replaced, never edited in place, and only read or
     * written while holding LOCK.
     */
    private List<EuobDBAccountInfo> accountListCache = null;
    private final Context context;

    /**
     * An Activity is swapped for its application context so the long-lived singleton does not keep
     * an Activity alive. Any other context is stored as given. The cache is filled once at
     * creation.
     */
    private EuobDBAccountManager(Context context) {
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        synchronized (LOCK) {
            this.accountListCache = queryAccountsFromDb();
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static EuobDBAccountManager getInstance(Context context) {
        LogC.d(TAG, "EuobDBAccountManager.getInstance executed");
        if (instance == null) {
            synchronized (BYTE_LOCK) {
                if (instance == null) {
                    instance = new EuobDBAccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null account is rejected before any database work. Otherwise the account is saved and the
     * cache is reloaded, so a following read sees it.
     */
    public void addEuobAccount(EuobDBAccountInfo euobBankAccountInfo) throws WalletDBException.WalletDBParamsIllegalException {
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " addEuobAccount by euobBankAccountInfo begin");
        if (euobBankAccountInfo == null) {
            LogC.w(TAG, ConfictedAidUtil.getLogPrefix() + " addEuobAccount failed, euobBankAccountInfo ==null");
            throw new WalletDBException.WalletDBParamsIllegalException();
        }
        synchronized (LOCK) {
            WalletAccountInfoDBManager.getInstance(this.context).saveAccountInfo(euobBankAccountInfo);
            this.accountListCache = queryAccountsFromDb();
        }
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " addEuobAccount success");
    }

    /**
     * The cache is refreshed before the existence check, so the check reflects the database and
     * not an older snapshot. An unknown id throws without touching the database.
     */
    public void setEuobAccountAlias(String accountId, String accountAlias) throws WalletDBException.WalletDBDataNotExistException {
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " setEuobAccountAlias by accountId begin");
        synchronized (LOCK) {
            this.accountListCache = queryAccountsFromDb();
            if (findAccountById(accountId) == null) {
                LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " setEuobAccountAlias failed, account is not exist");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            WalletAccountInfoDBManager.getInstance(this.context).updateAccountInfo(accountId, accountAlias);
            this.accountListCache = queryAccountsFromDb();
            LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " setEuobAccountAlias success");
        }
    }

    /**
     * Must be called while holding LOCK and right after a cache refresh. TextUtils.equals treats
     * two nulls as equal, so a null id matches an account stored with a null id. The first match
     * is returned.
     */
    private EuobDBAccountInfo findAccountById(String accountId) {
        List<EuobDBAccountInfo> list = this.accountListCache;
        if (list != null) {
            for (EuobDBAccountInfo info : list) {
                if (TextUtils.equals(info.getAccountId(), accountId)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Order matters. The default card is removed and the old default account is unflagged before
     * the target is looked up. So if the id is unknown, the exception is thrown with no default
     * account left. The cache is not reloaded after the flag is set; the next public call reloads
     * it.
     */
    public void setDefaultEuobAccount(String accountId) throws WalletDBException.WalletDBDataNotExistException {
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " setDefaultEuobAccount ");
        synchronized (LOCK) {
            WalletCardInfoManagerUtil.removeDefCard(this.context);
            clearDefaultAccount();
            this.accountListCache = queryAccountsFromDb();
            EuobDBAccountInfo defaultAccountInfo = findAccountById(accountId);
            if (defaultAccountInfo == null) {
                LogC.w(TAG, ConfictedAidUtil.getLogPrefix() + "setDefaultEuobAccount failed, account is not exist");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            WalletAccountInfoDBManager.getInstance(this.context).updateAccountFlag(defaultAccountInfo.getAccountId(), true);
        }
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " setDefaultEuobAccount success");
    }

    /**
     * Returns a clone of the first account whose default flag is set, or null when the list is
     * empty or none is flagged.
     */
    public EuobDBAccountInfo getDefaultEuobAccount() {
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " getDefaultEuobAccount ");
        synchronized (LOCK) {
            this.accountListCache = queryAccountsFromDb();
            if (Util.isListNullOrEmpty(this.accountListCache)) {
                LogC.w(TAG, ConfictedAidUtil.getLogPrefix() + " getDefaultEuobAccount failed, default account not exist");
                return null;
            }
            for (EuobDBAccountInfo info : this.accountListCache) {
                if (info.isDefaultAccount()) {
                    return info.clone();
                }
            }
            LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " getDefaultEuobAccount failed, default account not exist");
            return null;
        }
    }

    /**
     * Clears the flag through the database, then reloads so the cache no longer shows a default.
     */
    public void removeDefEuobAccount() {
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " removeDefEuobAccount ");
        synchronized (LOCK) {
            clearDefaultAccount();
            this.accountListCache = queryAccountsFromDb();
        }
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " removeDefEuobAccount success");
    }

    /**
     * Calls the public getter while the caller already holds LOCK. Java monitors are reentrant, so
     * the nested acquisition does not block. The getter also reloads the cache as a side effect.
     */
    private void clearDefaultAccount() {
        EuobDBAccountInfo defaultAccount = getDefaultEuobAccount();
        if (defaultAccount != null) {
            WalletAccountInfoDBManager.getInstance(this.context).updateAccountFlag(defaultAccount.getAccountId(), false);
        }
    }

    /**
     * Copies the helper's results into a new ArrayList, so the cache never shares a list object
     * with the database helper.
     */
    private List<EuobDBAccountInfo> queryAccountsFromDb() {
        List<EuobDBAccountInfo> accounts = new ArrayList<>();
        accounts.addAll(WalletAccountInfoDBManager.getInstance(this.context).getAccountInfoList());
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " getDBEuobBankAccountList success, db account num is " + accounts.size());
        return accounts;
    }

    /**
     * An empty database gives an empty list, not null. Each entry gets its card fields filled in,
     * then a clone is added, so callers can change the results without touching the cache.
     */
    public List<EuobDBAccountInfo> getAccountList() {
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " getDBEuobBankAccountList begin");
        synchronized (LOCK) {
            List<EuobDBAccountInfo> accountList = new ArrayList<>();
            this.accountListCache = queryAccountsFromDb();
            if (Util.isListNullOrEmpty(this.accountListCache)) {
                LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " euobAccountInfoListCache is null");
                return accountList;
            }
            for (EuobDBAccountInfo euobBankAccountInfo : this.accountListCache) {
                euobBankAccountInfo.setAid(euobBankAccountInfo.getAccountId());
                // The last four characters of the IBAN become the displayed card digits; for
                // example, an IBAN ending in 1234 shows 1234.
                euobBankAccountInfo.setFpanFour(euobBankAccountInfo.getIban().substring(euobBankAccountInfo.getIban().length() - 4));
                // Card status is 2 on devices where CommonUtil.isHuaweiPayPhone() returns true,
                // and 0 otherwise.
                if (CommonUtil.isHuaweiPayPhone()) {
                    euobBankAccountInfo.setCardStatus(2);
                } else {
                    euobBankAccountInfo.setCardStatus(0);
                }
                euobBankAccountInfo.setCardGroupType(1);
                euobBankAccountInfo.setCardType(5);
                // Every account is tagged with the currently signed-in wallet user, not with a
                // value stored in the database.
                euobBankAccountInfo.setUserId(AccountManager.getInstance().getAccountId());
                accountList.add(euobBankAccountInfo.clone());
            }
            LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " getDBEuobBankAccountList end");
            return accountList;
        }
    }

    /**
     * Returns null both when no accounts exist and when the id is unknown. Callers cannot tell the
     * two apart, only that there is no account.
     */
    public EuobDBAccountInfo getAccount(String accountId) {
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " getAccount by accountId begin ");
        synchronized (LOCK) {
            this.accountListCache = queryAccountsFromDb();
            if (Util.isListNullOrEmpty(this.accountListCache)) {
                LogC.w(TAG, ConfictedAidUtil.getLogPrefix() + " getAccount by accountId cardInfoListCache is null or empty");
                return null;
            }
            EuobDBAccountInfo euobAccount = findAccountById(accountId);
            if (euobAccount == null) {
                LogC.w(TAG, ConfictedAidUtil.getLogPrefix() + " getAccount by accountId not exist");
                return null;
            }
            LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " getAccount by accountId success");
            return euobAccount.clone();
        }
    }

    /**
     * An unknown id is logged and returns quietly instead of throwing. The row is only cleared if
     * the helper still finds it by id at that moment.
     */
    public void removeAccount(String accountId) throws WalletDBException {
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " removeAccount  begin");
        synchronized (LOCK) {
            this.accountListCache = queryAccountsFromDb();
            EuobDBAccountInfo removeBankAccount = null;
            // The loop does not stop at a match, so with duplicate ids the last matching entry is
            // the one removed.
            for (EuobDBAccountInfo bankAccountInfo : this.accountListCache) {
                if (bankAccountInfo.getAccountId().equals(accountId)) {
                    removeBankAccount = bankAccountInfo;
                }
            }
            if (removeBankAccount == null) {
                LogC.w(TAG, ConfictedAidUtil.getLogPrefix() + "removeAccount from db ,no this accountid account ");
                return;
            }
            if (WalletAccountInfoDBManager.getInstance(this.context).getAccountInfo(accountId) != null) {
                WalletAccountInfoDBManager.getInstance(this.context).clearByAccount(removeBankAccount.getAccountId());
                LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " removeAccount from db ,success");
            }
            this.accountListCache = queryAccountsFromDb();
        }
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " removeAccount  end");
    }

    /**
     * Clears every stored account through the helper and reloads, leaving an empty cache. This
     * does not touch the default-card record that setDefaultEuobAccount removes.
     */
    public void removeAllAccount() {
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " removeAllAccount  begin");
        synchronized (LOCK) {
            WalletAccountInfoDBManager.getInstance(this.context).clearAll();
            this.accountListCache = queryAccountsFromDb();
        }
        LogC.i(TAG, ConfictedAidUtil.getLogPrefix() + " removeAllAccount  end");
    }
}
