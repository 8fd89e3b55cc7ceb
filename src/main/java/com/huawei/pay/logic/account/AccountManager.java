package com.huawei.pay.logic.account;

import android.content.Context;

import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountGetATCallback;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * The pay screens' view of the signed-in accounts, keyed by user id, over PayAccountManager and
 * the wallet's account manager.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    protected AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private static com.huawei.wallet.logic.account.AccountManager wallet() {
        return com.huawei.wallet.logic.account.AccountManager.getInstance();
    }

    /** The known account of userId (the current one for an empty id), or null. */
    public static AccountInfo getAccountInfo(String userId) {
        return PayAccountManager.queryAccountInfo(userId);
    }

    public static AccountInfo getAccount(String userId) {
        return PayAccountManager.queryAccountInfo(userId);
    }

    public static boolean hasAccount(String userId) {
        return CommonPay.hasAccount(userId);
    }

    public static boolean isLoggedIn(String userId) {
        return PayAccountManager.isCurrentUser(userId);
    }

    /** The cached access token of userId, or null when the account is unknown. */
    public static String getAccessToken(String userId) {
        AccountInfo info = getAccountInfo(userId);
        return info == null ? null : info.getAccessToken();
    }

    public static void requestAccessToken(Context context, String userId, String serviceToken,
            AccountGetATCallback callback) {
        wallet().getAccessTokenForUser(context, userId, serviceToken, callback);
    }

    /** Drops the flags of a login in progress so that a new login can start. */
    public static void clearLoginCache() {
        wallet().clearLoginingFlags();
    }

    public static void login(Context context, boolean forceLogin, AccountLoginCallback callback) {
        PayAccountManager.login(context, forceLogin, callback);
    }

    public void loginAccount(Context context, boolean forceLogin, AccountLoginCallback callback) {
        login(context, forceLogin, callback);
    }

    /** Answers at once for a known account, else signs in silently first. */
    public void queryAccountInfo(Context context, String userId, AccountLoginCallback callback) {
        AccountInfo info = getAccountInfo(userId);
        if (info != null) {
            callback.onLoginSuccess(info);
        } else {
            login(context, false, callback);
        }
    }

    /** Keeps an account that is not the current one so that getAccount finds it. */
    public void saveAccount(AccountInfo accountInfo) {
        if (accountInfo != null && accountInfo.getUserId() != null) {
            com.huawei.wallet.logic.account.AccountManager.otherAccountMap.put(accountInfo.getUserId(), accountInfo);
        }
    }

    public void checkPassword(Context context, AccountCheckPwdCallback callback) {
        wallet().checkAccountPassword(context, callback);
    }
}
