/*
 * Gives the whole process one access point to stored bank accounts and their balances, through two
 * operate objects that share one ContentResolver. getInstance builds the single instance lazily
 * from the application context, and later calls return that instance whatever Context they pass.
 * Reads attach balances to each account through getBalances, while saves and deletes touch the
 * account store first and the balance store second. If the resolver was null at construction, both
 * stores are absent, so every instance method logs and returns early, with an empty object or list
 * for queries.
 */
package com.huawei.wallet.business.bankcardeuob.db;

import android.content.ContentResolver;
import android.content.Context;

import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppAccountBalance;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class WalletAccountInfoDBManager {
    public static final String logTag = "WalletAccountInfoDBManager";
    /**
     * Lock object for the second, synchronized null check in getInstance; any non-null object
     * would serve.
     */
    public static final byte[] lock = new byte[0];
    /**
     * Declared volatile so that a thread seeing a non-null value in the unsynchronized first check
     * also sees a fully built manager.
     */
    public static volatile WalletAccountInfoDBManager instance = null;
    public EuobAccountInfoOperate accountInfoOperate;
    public EuobBalanceOperate balanceOperate;

    /**
     * Both operate objects are created only when the resolver is non-null, so after construction
     * they are either both set or both null.
     */
    public WalletAccountInfoDBManager(Context context) {
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            this.accountInfoOperate = new EuobAccountInfoOperate(resolver);
            this.balanceOperate = new EuobBalanceOperate(resolver);
        }
    }

    /**
     * A null context returns null and builds nothing. The first non-null context wins, and its
     * application context is kept so the singleton does not keep an Activity alive.
     */
    public static WalletAccountInfoDBManager getInstance(Context context) {
        if (context == null) {
            LogC.error(logTag, "WalletAccountInfoDBManager getInstance is null.");
            return null;
        }
        if (instance == null) {
            synchronized (lock) {
                // Checked again under the lock because another thread may have built the instance
                // between the first check and entering the block.
                if (instance == null) {
                    instance = new WalletAccountInfoDBManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 保存账户信息及余额信息
     */
    public void saveAccountInfo(EuobDBAccountInfo accountInfo) {
        if (accountInfoOperate == null) {
            LogC.errorDefault(logTag, "euobBankAccountInfoOperate == null");
            return;
        }
        // The account row is written first, then balances through saveBalance, which checks the
        // balance store separately.
        accountInfoOperate.insertOrUpdateAccountInfo(accountInfo);
        saveBalance(accountInfo);
    }

    /**
     * 保存账户余额信息
     */
    public void saveBalance(EuobDBAccountInfo accountInfo) {
        if (balanceOperate == null) {
            LogC.error(logTag, "euobBalanceOperate == null");
            return;
        }
        balanceOperate.insertOrUpdateBalances(accountInfo);
    }

    /**
     * 根据账户信息主键获取账户信息,包含余额，不含交易记录
     */
    public EuobDBAccountInfo getAccountInfo(String accountId) {
        if (accountInfoOperate == null) {
            LogC.error(logTag, "euobBankAccountInfoOperate == null");
            // A missing store gives an empty account object, but a missing row gives whatever
            // queryAccountInfo returns, passed back without balances.
            return new EuobDBAccountInfo();
        }
        EuobDBAccountInfo accountInfo = accountInfoOperate.queryAccountInfo(accountId);
        if (accountInfo != null) {
            // Balances are looked up by the id on the returned row, not by the argument.
            accountInfo.setAccountBalances(this.getBalances(accountInfo.getAccountId()));
        }
        return accountInfo;
    }

    /**
     * 查询银行余额
     */
    public List<TppAccountBalance> getBalances(String accountId) {
        if (balanceOperate == null) {
            LogC.error(logTag, "euobBalanceOperate == null");
            return new ArrayList<>();
        }
        return balanceOperate.queryBalances(accountId);
    }

    /**
     * 查询所有账户信息，包含余额，不含交易记录
     */
    public List<EuobDBAccountInfo> getAccountInfoList() {
        if (accountInfoOperate == null) {
            LogC.error(logTag, "euobBankAccountInfoOperate == null");
            return new ArrayList<>();
        }
        // Each account costs one more balance query, so 3 accounts mean one account-store read
        // plus three balance reads.
        List<EuobDBAccountInfo> infos = accountInfoOperate.queryAllAccountInfos();
        for (EuobDBAccountInfo eitem : infos) {
            List<TppAccountBalance> balances = getBalances(eitem.getAccountId());
            eitem.setAccountBalances(balances);
        }
        return infos;
    }

    /**
     * 根据账户ID更新账户名称
     */
    public void updateAccountInfo(String accountId, String newAlias) {
        if (accountInfoOperate == null) {
            LogC.error(logTag, "euobBankAccountInfoOperate == null");
            return;
        }
        // Nothing here checks that the account exists; what happens for an unknown id depends on
        // the operate object.
        accountInfoOperate.updateAccountAlias(accountId, newAlias);
    }

    /**
     * 根据账户ID更新默认账户标志
     */
    public void updateAccountFlag(String accountId, boolean isDefaultAccount) {
        if (accountInfoOperate == null) {
            LogC.error(logTag, "euobBankAccountInfoOperate == null");
            return;
        }
        accountInfoOperate.updateDefaultAccountFlag(accountId, isDefaultAccount);
    }

    /**
     * 清除所有账户信息
     */
    public void clearAll() {
        if (accountInfoOperate == null) {
            LogC.error(logTag, "euobBankAccountInfoOperate == null");
            return;
        }
        // Accounts are deleted first; if the balance store were absent, balances would remain and
        // the method would still return normally.
        accountInfoOperate.deleteAllAccounts();
        if (balanceOperate == null) {
            LogC.error(logTag, "euobBalanceOperate == null");
            return;
        }
        balanceOperate.deleteAllBalances();
    }

    /**
     * 清除一个指定账户的所有相关信息
     */
    public void clearByAccount(String accountId) {
        if (accountInfoOperate == null) {
            LogC.error(logTag, "euobBankAccountInfoOperate == null");
            return;
        }
        // Same order as clearAll: the account row first, then the balances stored under that id.
        accountInfoOperate.deleteAccountInfo(accountId);
        if (balanceOperate == null) {
            LogC.error(logTag, "euobBalanceOperate == null");
            return;
        }
        balanceOperate.deleteBalancesByAccount(accountId);
    }
}
