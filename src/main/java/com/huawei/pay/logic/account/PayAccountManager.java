/*
 * Wraps the shared account manager for the pay module: it logs in, tracks which user is logged in,
 * and keeps AES-encrypted copies of the account name and nickname in user-center preferences. A
 * successful login schedules AccountInfoRunable on the thread pool. That task writes the encrypted
 * name and nickname, then calls syncUserId to reconcile the stored user id, clearing account
 * preferences when the user has changed. The getters read the live current account first and fall
 * back to the encrypted cache. The access-token wrapper records a value once a token arrives.
 */
package com.huawei.pay.logic.account;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.pay.logic.crypto.PayAesManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountGetATCallback;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.utils.log.LogErrorConstant;

public class PayAccountManager extends AccountManager {
    public static final String LOG_TAG = "PayAccountManager";

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Returns false only when the stored user id belongs to a different user, or is empty and the
     * cached account name does not match; in both cases account preferences are cleared before the
     * new id is written. Example: stored id "A" and incoming id "B" clears, stores "B" and returns
     * false. A stored id of "" with a matching decrypted cached name returns true without
     * clearing. A null accountInfo writes nothing and returns true.
     */
    public static boolean syncUserId(Context context, AccountInfo accountInfo) {
        boolean isRightUserId = true;
        String userId = AccountPreferences.getInstance(context).getString("user_id", "");
        LogC.infoWithFlag(LOG_TAG, TextUtils.isEmpty(userId) ? "sp id is null." : "sp id not null.", false);
        if (TextUtils.isEmpty(userId)) {
            LogC.infoWithFlag(LOG_TAG, "sp id is null.", false);
            String accountName = UserCenterPreferences.getInstance(context).getString("account_name", "");
            String escName = PayAesManager.getInstance().decrypt(accountName);
            if (accountInfo != null && TextUtils.equals(accountInfo.getAccountName(), escName)) {
                LogC.infoWithFlag(LOG_TAG, "account name is equal.", false);
                AccountPreferences.getInstance(context).putString("user_id", accountInfo.getUserId());
                CollectedPersonalUtil.insertUserId(context, accountInfo.getUserId());
                AccountPreferences.getInstance(context).putString("last_user_id", accountInfo.getUserId());
                return true;
            }
        }
        // Also reached when the stored id is empty but the names differ; the empty id then differs
        // from any non-empty incoming id, so preferences are cleared.
        if (accountInfo != null && !userId.equals(accountInfo.getUserId())) {
            LogC.infoWithFlag(LOG_TAG, "sp id is not null and not equals user id.", false);
            isRightUserId = false;
            AccountManager.getInstance().clearAccountPreferences(context);
        }
        // Writes user_id, the collected-data record and last_user_id with the same id, as the
        // early-return branch above does.
        if (accountInfo != null) {
            AccountPreferences.getInstance(context).putString("user_id", accountInfo.getUserId());
            CollectedPersonalUtil.insertUserId(context, accountInfo.getUserId());
            AccountPreferences.getInstance(context).putString("last_user_id", accountInfo.getUserId());
        }
        return isRightUserId;
    }

    /**
     * Holds the login result for a pool thread. run writes account_name before calling syncUserId,
     * which reads that name back when no user id is stored, so a fresh login matches its own name.
     */
    public static class AccountInfoRunable implements WalletRunnable {
        public AccountInfo accountInfo = null;

        public AccountInfoRunable(AccountInfo accountInfo) {
            this.accountInfo = accountInfo;
        }

        @Override
        public void run() {
            // Empty values are skipped so an existing cached entry is not overwritten with an
            // encrypted empty string.
            if (!(this.accountInfo == null || TextUtils.isEmpty(this.accountInfo.getAccountName()))) {
                UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).putString("account_name", PayAesManager.getInstance().encrypt(this.accountInfo.getAccountName()));
            }
            if (!(this.accountInfo == null || TextUtils.isEmpty(this.accountInfo.getNickName()))) {
                UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).putString("nick_name", PayAesManager.getInstance().encrypt(this.accountInfo.getNickName()));
            }
            LogC.infoWithFlag(PayAccountManager.getLogTag(), "loginForInnerSDK setAccountName", false);
            PayAccountManager.syncUserId(PayCommonContext.getInstance().getContext(), this.accountInfo);
        }
    }

    /**
     * Decorates a caller's token callback: on a non-empty token with a non-null context it stores
     * the encrypted accountName field under pay_st, then forwards success and failure to the
     * wrapped callback, which may be null.
     */
    public static class AccountGetAT implements AccountGetATCallback {
        public Context context;
        public String accountName;
        public AccountGetATCallback callback = null;

        public AccountGetAT(Context context, String accountName, AccountGetATCallback callback) {
            this.context = context;
            this.accountName = accountName;
            this.callback = callback;
        }

        @Override
        public void onTokenReceived(String token) {
            if (!(TextUtils.isEmpty(token) || this.context == null)) {
                UserCenterPreferences.getInstance(this.context).putString("pay_st", PayAesManager.getInstance().encrypt(this.accountName));
            }
            if (this.callback != null) {
                this.callback.onTokenReceived(token);
            }
        }

        @Override
        public void onTokenFailed(int errorCode, String errorDesc) {
            if (this.callback != null) {
                this.callback.onTokenFailed(errorCode, errorDesc);
            }
        }
    }

    public static void getAccessToken(Context context, String accountname, String scope, AccountGetATCallback callback) {
        // The wrapper writes pay_st before forwarding the token, so the caller's callback runs
        // after that write.
        AccountManager.getInstance().getAccessTokenForUser(context, accountname, scope, new AccountGetAT(context, scope, callback));
    }

    /**
     * Returns an empty string rather than null when no account matches the user id.
     */
    public static String getServiceToken(String userId) {
        AccountInfo accountInfo = queryAccountInfo(userId);
        if (accountInfo != null) {
            return accountInfo.getServiceToken();
        }
        return "";
    }

    /**
     * True only for a non-empty userId that resolves to an account whose own id equals it; a null
     * lookup result gives false.
     */
    public static boolean isCurrentUser(String userId) {
        AccountInfo accountInfo = queryAccountInfo(userId);
        if (accountInfo == null) {
            return false;
        }
        if (!TextUtils.isEmpty(userId) && userId.equals(accountInfo.getUserId())) {
            return true;
        }
        return false;
    }

    public static AccountInfo queryAccountInfo(String userId) {
        return AccountManager.getInstance().getAccountInfoByUserId(userId);
    }

    /**
     * Prefers the live account name. When it is empty, the decrypted cache is returned instead;
     * when it is present but the cache is empty, the cache is seeded with it. A cached value that
     * differs from a non-empty live name is left unchanged.
     */
    public static String getCacheAccountName(Context context) {
        String accountName = AccountManager.getInstance().getCurrentAccountInfo().getAccountName();
        String accountNameCache = UserCenterPreferences.getInstance(context).getString("account_name", "");
        if (TextUtils.isEmpty(accountName)) {
            if (!TextUtils.isEmpty(accountNameCache)) {
                LogC.infoWithFlag(LOG_TAG, "getCacheAccountName from sp", false);
                accountName = PayAesManager.getInstance().decrypt(accountNameCache);
            }
        } else if (TextUtils.isEmpty(accountNameCache)) {
            LogC.infoWithFlag(LOG_TAG, "getCacheAccountName set sp", false);
            UserCenterPreferences.getInstance(context).putString("account_name", PayAesManager.getInstance().encrypt(accountName));
        }
        return accountName;
    }

    /**
     * Read-only counterpart of getCacheAccountName: the cache is used only when the live nickname
     * is empty, and nothing is written back.
     */
    public static String getCacheNickName(Context context) {
        String nickName = AccountManager.getInstance().getCurrentAccountInfo().getNickName();
        String nickNameCache = UserCenterPreferences.getInstance(context).getString("nick_name", "");
        if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(nickNameCache)) {
            LogC.infoWithFlag(LOG_TAG, "getCacheNickName from sp", false);
            nickName = PayAesManager.getInstance().decrypt(nickNameCache);
        }
        return nickName;
    }

    public static String getAccountNameByUserId(String userId) {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfoByUserId(userId);
        if (accountInfo != null) {
            return accountInfo.getAccountName();
        }
        return "";
    }

    /**
     * Needs both huaweipay_account and huaweipay_userid to be non-empty. If either is missing the
     * result is null; if decryption throws, an error metric is logged and null is returned.
     */
    public static AccountInfo readAccountInfo(Context context) {
        LogC.infoWithFlag(LOG_TAG, "get AccountInfo", false);
        String accountName = UserCenterPreferences.getInstance(context).getString("huaweipay_account", "");
        String userId = UserCenterPreferences.getInstance(context).getString("huaweipay_userid", "");
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setAccountName(PayAesManager.getInstance().decrypt(accountName));
            accountInfo.setUserId(PayAesManager.getInstance().decrypt(userId));
            return accountInfo;
        } catch (RuntimeException e) {
            LogC.logMetadata(LOG_TAG, "readAccountInfo error", 907118150,
                    LogErrorConstant.buildErrorParams("PayAccountManager.getAccountInfo", "RuntimeException"), false);
            return null;
        } catch (Exception e2) {
            LogC.logMetadata(LOG_TAG, "readAccountInfo error", 907118150,
                    LogErrorConstant.buildErrorParams("PayAccountManager.getAccountInfo", "Exception"), false);
            return null;
        }
    }

    /**
     * Wraps the caller's callback so that each successful login also schedules a refresh of the
     * cached account data, while errors pass straight through; forceLogin selects the
     * force-refresh login path.
     */
    public static void login(Context context, boolean forceLogin, AccountLoginCallback callback) {
        AccountLoginCallback loginCallback = new AccountLoginCallback() {
            @Override
            public void onLoginError(int errorCode) {
                if (callback != null) {
                    callback.onLoginError(errorCode);
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                // Cache the account data off the calling thread
                AccountInfoRunable runable = new AccountInfoRunable(accountInfo);
                // The caller is notified without waiting for this task, so the cached name and
                // user id may not yet be written when the caller's onLoginSuccess runs.
                ThreadPoolFactory.execute(10010, PayAccountManager.getLogTag(), "onLoginSuccess", runable);
                if (callback != null) {
                    callback.onLoginSuccess(accountInfo);
                }
            }
        };
        if (forceLogin) {
            AccountManager.getInstance().loginHWAccountForceRefresh(context, loginCallback);
        } else {
            AccountManager.getInstance().loginHWAccount(context, loginCallback);
        }
    }

    public static boolean isCnCountry() {
        // Comparing from the constant side makes a null country code give false instead of
        // throwing.
        return "CN".equals(AccountManager.getInstance().getCurrentAccountInfo().getServiceCountryCode());
    }

    public static boolean isCountryCodeEmpty() {
        if (TextUtils.isEmpty(AccountManager.getInstance().getCurrentAccountInfo().getServiceCountryCode())) {
            return true;
        }
        return false;
    }

    /**
     * True for CN and also when the service country code is null or empty.
     */
    public static boolean isCnOrEmptyCountry() {
        return isCnCountry() || isCountryCodeEmpty();
    }

    public static void loginForInnerSDK(Context context, boolean forceLogin, AccountLoginCallback callback) {
        login(context, forceLogin, callback);
    }
}
