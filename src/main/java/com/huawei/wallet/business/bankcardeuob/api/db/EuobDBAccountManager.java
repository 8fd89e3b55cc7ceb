/*
 * Keeps a process-wide, in-memory list of EUOB accounts mirrored from WalletAccountInfoDBManager
 * and runs reads, default-flag changes, alias updates and deletions against it. Each public
 * operation takes the static lock. It reloads the list from the database before using it and again
 * after any write, so the cache matches the database when the lock is released. Lookups go through
 * findAccount over the cache, and accounts leave the class as clones. Setting a default first
 * clears the default bank card and the current default account, then flags the new one.
 */
package com.huawei.wallet.business.bankcardeuob.api.db;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.util.ConfictedAidUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.bankcardeuob.db.WalletAccountInfoDBManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库中的账户管理类
 */
public class EuobDBAccountManager {

    public static final String TAG = "EuobDBAccountManager";

    /**
     * Guards the cache and each load-check-write sequence on the database; being static, it is
     * shared by every instance.
     */
    public static final Object lock = new Object();

    /**
     * Volatile so that the double-checked test in getInstance sees a fully constructed manager
     * from other threads.
     */
    public static volatile EuobDBAccountManager instance;

    /**
     * Used only to serialize creation of the instance, separate from lock.
     */
    public static final byte[] emptyLock = new byte[0];

    public final Context context;

    /**
     * 保存账户信息
     */
    public List<EuobDBAccountInfo> accountInfoListCache = null;

    /**
     * Loads the cache at once, so the first call already has data; the context comes from
     * PayCommonContext, not from a caller.
     */
    public EuobDBAccountManager() {
        this.context = PayCommonContext.getInstance().getContext();
        synchronized (lock) {
            accountInfoListCache = loadAccountList();
        }
    }

    /**
     * 获取实例
     *
     * @return EuobDBAccountManager
     */
    public static EuobDBAccountManager getInstance() {
        LogC.debug(TAG, "EuobDBAccountManager.getInstance executed");
        if (instance == null) {
            synchronized (emptyLock) {
                if (instance == null) {
                    instance = new EuobDBAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加至数据库
     *
     * @param euobBankAccountInfo euobBankAccountInfo
     * @throws WalletDBException.WalletDBParamsIllegalException WalletDBParamsIllegalException
     */
    public void addAccount(EuobDBAccountInfo euobBankAccountInfo)
            throws WalletDBException.WalletDBParamsIllegalException {

        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " addEuobAccount by euobBankAccountInfo begin");

        if (euobBankAccountInfo == null) {
            LogC.errorDefault(TAG, ConfictedAidUtil.getLogPrefix() + " addEuobAccount failed, euobBankAccountInfo ==null");
            throw new WalletDBException.WalletDBParamsIllegalException();
        }

        // Save and reload run under one lock hold, so no other manager call sees the cache without
        // the new row.
        synchronized (lock) {
            // 保存至数据库
            WalletAccountInfoDBManager.getInstance(context).saveAccountInfo(euobBankAccountInfo);
            // 添加后重新load一遍
            accountInfoListCache = loadAccountList();
        }

        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " addEuobAccount success");
    }

    /**
     * 根据accountid查询对应账户 返回空说明不存在
     *
     * @param accountId 阳光id
     * @return 账户
     */
    public EuobDBAccountInfo getAccount(String accountId) {
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " getAccount by accountId begin ");
        // Reloading on every read makes the result follow the current database contents rather
        // than an older cache.
        synchronized (lock) {
            accountInfoListCache = loadAccountList();

            if (Util.isListEmpty(accountInfoListCache)) {
                LogC.errorDefault(TAG,
                        ConfictedAidUtil.getLogPrefix() + " getAccount by accountId cardInfoListCache is null or empty");
                return null;
            }

            // An empty list and an unknown id both end in null, so callers cannot tell them apart
            // from the return value.
            EuobDBAccountInfo euobDBAccountInfo = findAccount(accountId);

            if (euobDBAccountInfo == null) {
                LogC.errorDefault(TAG, ConfictedAidUtil.getLogPrefix() + " getAccount by accountId not exist");
                return null;
            }

            LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " getAccount by accountId success");
            // A copy is returned so that setters called on the result do not alter the cached
            // object.
            return euobDBAccountInfo.clone();
        }
    }

    /**
     * 查找指定账号信息
     *
     * @param accountId 阳光id
     * @return 查找到的账户 没有就空
     */
    public final EuobDBAccountInfo findAccount(String accountId) {
        // Not synchronized itself: every caller here holds lock and has just reloaded the cache.
        // It returns the cached object, not a copy. TextUtils.equals treats two nulls as equal, so
        // a null accountId matches an account whose id is null.
        if (accountInfoListCache != null) {
            for (EuobDBAccountInfo accountInfo : accountInfoListCache) {
                if (TextUtils.equals(accountInfo.getAccountId(), accountId)) {
                    return accountInfo;
                }
            }
        }
        return null;
    }

    /**
     * 获取账户列表缓存数据
     *
     * @return 账户列表缓存数据
     */
    public List<EuobDBAccountInfo> getDBAccountList() {
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " getDBEuobBankAccountList begin");
        synchronized (lock) {
            // When there are no accounts, an empty list is returned, never null.
            List<EuobDBAccountInfo> validEuobAccountInfoList = new ArrayList<EuobDBAccountInfo>();
            accountInfoListCache = loadAccountList();
            if (Util.isListEmpty(accountInfoListCache)) {
                LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " euobAccountInfoListCache is null");
                return validEuobAccountInfoList;
            }

            for (EuobDBAccountInfo euobDBAccount : accountInfoListCache) {
                // The card fields are written onto the cached objects themselves before each is
                // cloned, so the cache also carries them until the next reload.
                euobDBAccount.setAid(euobDBAccount.getAccountId());
                // The description is the last four characters of accountStatus, e.g. a status of
                // "ABCD1234" gives "1234".
                euobDBAccount.setCardDesc(
                        euobDBAccount.getAccountStatus().substring(euobDBAccount.getAccountStatus().length() - 4));
                // Card status depends only on whether the device is unsupported, not on the
                // account's own state.
                if (CommonUtil.isDeviceUnsupported()) {
                    euobDBAccount.updateCardStatus(2);
                } else {
                    euobDBAccount.updateCardStatus(0);
                }
                euobDBAccount.setCardGroup(1);
                euobDBAccount.setCardType(5);
                // Every account is stamped with the id from AccountManager.getUserId2().
                euobDBAccount.setUserId(AccountManager.getInstance().getUserId2());
                //include certain time field
                euobDBAccount.setLastTimestamp(euobDBAccount.getLastTimestamp());
                validEuobAccountInfoList.add(euobDBAccount.clone());
            }

            LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " getDBEuobBankAccountList end");
            return validEuobAccountInfoList;
        }
    }

    /**
     * Copies the database manager's list into a new ArrayList, so reassigning or changing the
     * cache does not touch the list that was returned. Callers hold lock, since the result is
     * assigned to accountInfoListCache.
     */
    public final List<EuobDBAccountInfo> loadAccountList() {
        List<EuobDBAccountInfo> accountBaseList = new ArrayList<EuobDBAccountInfo>();
        accountBaseList.addAll(WalletAccountInfoDBManager.getInstance(context).getAccountInfoList());
        LogC.infoWithFlag(TAG,
                ConfictedAidUtil.getLogPrefix() + " getDBEuobBankAccountList success", false);
        return accountBaseList;
    }

    /**
     * 查找默认账户
     *
     * @return 默认账户 没有为空
     */
    public EuobDBAccountInfo getDefaultAccount() {
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " getDefaultEuobAccount ");
        synchronized (lock) {
            accountInfoListCache = loadAccountList();

            if (Util.isListEmpty(accountInfoListCache)) {
                LogC.errorDefault(TAG,
                        ConfictedAidUtil.getLogPrefix() + " getDefaultEuobAccount failed, default account not exist");
                return null;
            }

            // The first flagged account in list order wins; any later flagged account is not
            // returned.
            for (EuobDBAccountInfo euobDBAccountInfo : accountInfoListCache) {
                if (euobDBAccountInfo.isDefaultAccount()) {
                    return euobDBAccountInfo.clone();
                }
            }
            LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " getDefaultEuobAccount failed, default account not exist");
            return null;
        }
    }

    /**
     * @param accountId accountid
     * @throws WalletDBException WalletDBException
     */
    public void removeAccount(String accountId) throws WalletDBException {
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " removeAccount  begin");
        synchronized (lock) {
            EuobDBAccountInfo euobDBAccountInfo = null;
            accountInfoListCache = loadAccountList();
            // The loop does not stop at a match, so if ids repeat, the last matching entry is
            // used.
            for (EuobDBAccountInfo information : accountInfoListCache) {
                if (information.getAccountId().equals(accountId)) {
                    euobDBAccountInfo = information;
                }
            }
            // An unknown id only logs and returns; no exception is thrown despite the throws
            // clause.
            if (euobDBAccountInfo == null) {
                LogC.errorDefault(TAG, ConfictedAidUtil.getLogPrefix() + "removeAccount from db ,no this accountid account ");
                return;
            }
            // The row is deleted only if the database still returns it for this id, checked inside
            // the same lock hold.
            if (WalletAccountInfoDBManager.getInstance(context).getAccountInfo(accountId) != null) {
                WalletAccountInfoDBManager.getInstance(context).clearByAccount(euobDBAccountInfo.getAccountId());
                LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " removeAccount from db ,success");
            }
            // 删除后重新load一遍
            accountInfoListCache = loadAccountList();
        }
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " removeAccount  end");
    }

    /**
     * 清除所有E圈宝账户
     */
    public void removeAllAccounts() {
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " removeAllAccount  begin");
        // Clears every stored account and reloads, leaving an empty cache.
        synchronized (lock) {
            // 删除数据库列表中帐号
            WalletAccountInfoDBManager.getInstance(context).clearAll();
            // 删除后重新load一遍
            accountInfoListCache = loadAccountList();
        }
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " removeAllAccount  end");
    }

    /**
     * 注销默认账户
     */
    public void removeDefaultAccount() {
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " removeDefEuobAccount ");
        synchronized (lock) {
            // 从数据库中移除默认标识
            removeDefaultAccountFromDb();
            // 移除后重新load一遍
            accountInfoListCache = loadAccountList();
        }
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " removeDefEuobAccount success");
    }

    /**
     * Clears the flag of the account that getDefaultAccount finds. That call takes lock and
     * reloads the cache; callers here already hold lock, and Java monitors are reentrant, so the
     * lookup and update happen in one lock hold.
     */
    public final void removeDefaultAccountFromDb() {
        EuobDBAccountInfo currentDefaultAccount = getDefaultAccount();
        if (currentDefaultAccount != null) {
            WalletAccountInfoDBManager.getInstance(context).updateAccountFlag(
                    currentDefaultAccount.getAccountId(), false);
        }
    }

    /**
     * 设置默认账户
     *
     * @param accountId 阳光id
     * @throws WalletDBException.WalletDBDataNotExistException WalletDBDataNotExistException
     */
    public void setDefaultAccount(String accountId) throws WalletDBException.WalletDBDataNotExistException {
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " setDefaultEuobAccount ");
        // The default bank card is cleared before the account flags, so the chosen account
        // replaces both the default card and the previous default account.
        synchronized (lock) {
            // 移除默认银行卡
            WalletCardInfoManagerUtil.removeDefaultCard(context);
            // 从数据库中移除默认标识
            removeDefaultAccountFromDb();
            // Reloaded so that findAccount works on the list after the old flag was cleared.
            accountInfoListCache = loadAccountList();
            // 判断需要设置为默认的账户是否存在
            EuobDBAccountInfo euobDbAccountInfo = findAccount(accountId);

            // The existence check comes after the clearing, so when this exception is thrown, the
            // previous default card and account stay cleared.
            if (euobDbAccountInfo == null) {
                LogC.errorDefault(TAG,
                        ConfictedAidUtil.getLogPrefix() + "setDefaultEuobAccount failed, account is not exist");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            // 更新数据库
            WalletAccountInfoDBManager
                    .getInstance(context)
                    .updateAccountFlag(euobDbAccountInfo.getAccountId(), true);
        }
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " setDefaultEuobAccount success");
    }

    /**
     * 修改账户别名
     *
     * @param accountId  accountId
     * @param aliasName  alias
     * @throws WalletDBException.WalletDBDataNotExistException WalletDBDataNotExistException
     */
    public void setAccountAlias(String accountId, String aliasName)
            throws WalletDBException.WalletDBDataNotExistException {
        LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " setEuobAccountAlias by accountId begin");

        synchronized (lock) {
            accountInfoListCache = loadAccountList();

            // Existence is checked against a fresh load, so an id removed from the database just
            // before is reported as missing.
            EuobDBAccountInfo euobDBAccountInfo = findAccount(accountId);

            if (euobDBAccountInfo == null) {
                LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " setEuobAccountAlias failed, account is not exist");
                throw new WalletDBException.WalletDBDataNotExistException();
            }

            WalletAccountInfoDBManager.getInstance(context).updateAccountInfo(accountId,aliasName);

            // The reload picks up the new alias for later lookups.
            accountInfoListCache = loadAccountList();

            LogC.info(TAG, ConfictedAidUtil.getLogPrefix() + " setEuobAccountAlias success");
        }
    }
}
