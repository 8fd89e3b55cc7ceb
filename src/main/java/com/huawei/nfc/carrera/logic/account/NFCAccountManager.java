/*
 * Keeps one shared account manager that compares the signed-in account with the account the wallet
 * TA holds and turns the result into a numeric state for listeners. Login requests go through
 * loginHwAccountInternal or loginHwAccountByAidl to the base AccountManager. On success,
 * checkUserAccountLogin or verifyAccountAndNotify checks the user id against the TA, and
 * checkUserAccountLogin also binds the id when the TA has no account. Callbacks are moved to the
 * UI thread unless they are AccountLoginAsyncCallback. Status queries go through
 * getHwAccountLoginStatus, loginAndCheckStatus and checkAccountStatus, which store the result in
 * accountState; setAccountState notifies the registered listeners only when the value changes.
 * Overseas builds outside the China service add an async device-support query and a server check
 * keyed by the CPLC.
 */
package com.huawei.nfc.carrera.logic.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.OverSeaCheckUserRequest;
import com.huawei.nfc.carrera.server.card.response.OverSeaCheckUserResponse;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.common.WalletSystemInfoDicManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginAsyncCallback;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NFCAccountManager extends AccountManager {
    public static final String LOG_TAG = NFCAccountManager.class.getSimpleName();

    /**
     * Error code sent to login callbacks when the TA holds a union card bound to another user; it
     * is also sent by the callback that checkOverSeaUser uses.
     */
    public static final int LOGIN_ERROR_CARD_CHECK = 101;

    /**
     * Error code sent when a TA call throws WalletTaSystemErrorException while checking or binding
     * the account.
     */
    public static final int LOGIN_ERROR_SYSTEM = 102;

    /**
     * Value 1 is also written as a literal in this class for "not logged in", for example in
     * getHwAccountLoginStatus and loginAndCheckStatus.
     */
    public static final int STATE_NOT_LOGGED_IN = 1;

    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    public static volatile NFCAccountManager instance;

    public static final Object LOCK2 = new Object();

    /**
     * A copy-on-write list lets notifyStateListeners iterate while other threads add or remove
     * listeners, without a ConcurrentModificationException.
     */
    public final List<AccountStateChangeListener> stateListeners = new CopyOnWriteArrayList();

    /**
     * Set by the login callbacks. onOverseaQueryResult reads it and passes it to checkOverSeaUser,
     * so it may still be null if no login has finished yet.
     */
    public AccountInfo currentAccount;

    public Context context;

    /**
     * State values as used here: 0 means not yet computed (also set on logout and after
     * setupTaAccount), 1 means not logged in, 2 means the account does not match and cards exist,
     * and 3 means a usable match.
     */
    public int accountState = 0;

    /**
     * Registered with the base AccountManager in the constructor. It is the path by which outside
     * logins and logouts reach this manager's state.
     */
    public final AccountStateListener accountStateListener = new AccountStateListener() {
        @Override
        public void onAccountLogout() {
            LogC.info(NFCAccountManager.getTag(), "NFCAccountManager  loginout callback");
            // Resetting to 0 makes the next getHwAccountLoginStatus work out the state again
            // instead of returning the cached value.
            NFCAccountManager.notifyAccountState(NFCAccountManager.this, 0);
        }

        @Override
        public void onAccountLogin(final AccountInfo accountInfo) {
            LogC.info(NFCAccountManager.getTag(),
                    "NFCAccountManager login account call back thread: " + Thread.currentThread().getId() + " name:" + Thread.currentThread().getName());
            // The TA check runs on the thread pool, and only the Boolean result is posted to
            // resultHandler on the main looper.
            WalletRunnable checkAccountTask = new WalletRunnable() {
                @Override
                public void run() {
                    boolean isAccountLoginSuc = false;
                    try {
                        isAccountLoginSuc = WalletTaManager.getOrInitInstance(NFCAccountManager.getContext(NFCAccountManager.this)).checkAccountExists(accountInfo.getUserId());

                        WriteStatusToPropertiesUtil.getInstance(NFCAccountManager.getContext(NFCAccountManager.this)).writeStatusAsync("match_account");
                    } catch (WalletTaException.WalletTaAccountNotExistException e) {
                        LogC.warnLog(NFCAccountManager.getTag(), "there is no account in ta", false);
                        try {
                            WalletTaManager.getOrInitInstance(NFCAccountManager.getContext(NFCAccountManager.this)).setSessionKey(accountInfo.getUserId());
                            isAccountLoginSuc = true;
                        } catch (WalletTaException.WalletTaSystemErrorException taException) {
                            LogC.error(NFCAccountManager.getTag(), "set account, ta exception");
                        }
                    } catch (WalletTaException.WalletTaSystemErrorException e) {
                        LogC.error(NFCAccountManager.getTag(), "check account, ta exception");
                    }
                    // currentAccount is set on the worker thread before the message is posted, so
                    // the handler and onOverseaQueryResult see the new account.
                    NFCAccountManager.setCurrentAccount(NFCAccountManager.this, accountInfo);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = Boolean.valueOf(isAccountLoginSuc);
                    NFCAccountManager.getHandler(NFCAccountManager.this).sendMessage(msg);
                }
            };
            ThreadPoolFactory.executeByType(
                    10010, NFCAccountManager.getTag(), "onAccountLogin", checkAccountTask);
        }
    };

    /**
     * Handles what == 1 from onAccountLogin. No callback is passed to checkAccountStatus, so the
     * only effect is an update to accountState and a notice to listeners.
     */
    public final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                boolean accountExist = ((Boolean) msg.obj).booleanValue();
                NFCAccountManager.checkAccountStatusOf(NFCAccountManager.this,
                        NFCAccountManager.getContext(NFCAccountManager.this), null, accountExist);

                // The system-info dictionaries are reset only when the context says non-China but
                // the country code from GRS is "CN".
                if (!AccountComonUtil.isChinaByContext(NFCAccountManager.getContext(NFCAccountManager.this)) && TextUtils.equals(FetchCountryCodeHelp.getCountryCodeFromGrs(), "CN")) {
                    LogC.infoLog(NFCAccountManager.getTag(), "reinitialize system info dic for overseas user by using Chinese phone", false);

                    WalletSystemInfoDicManager.getInstance(NFCAccountManager.getContext(NFCAccountManager.this)).resetDics();
                }
            }
        }
    };

    public NFCAccountManager(Context context) {
        // An Activity is swapped for its application context so the long-lived singleton never
        // keeps a reference to an Activity.
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        // The listener is registered once for each instance, and getInstance creates only one
        // instance.
        AccountManager.getInstance().registerAccountStateListener(this.accountStateListener);
    }

    /**
     * Unlike checkUserAccountLogin, an empty TA is not bound here:
     * WalletTaAccountNotExistException leaves the result false and the callback gets error 111111.
     * The callback is called directly on the current thread, and the user id is stored in
     * preferences whatever the result.
     */
    public static void verifyAccountAndNotify(final Context context, final AccountLoginCallback callback, final AccountInfo accountInfo) {
        boolean isAccountLoginSuc = false;
        try {
            isAccountLoginSuc = WalletTaManager.getOrInitInstance(context).checkAccountExists(accountInfo.getUserId());

            WriteStatusToPropertiesUtil.getInstance(context).writeStatusAsync("match_account");
        } catch (WalletTaException.WalletTaAccountNotExistException e) {
            LogC.warnLog(LOG_TAG, "there is no account in ta", false);
        } catch (WalletTaException.WalletTaSystemErrorException taException) {
            LogC.error(LOG_TAG, "check account, ta exception");
        }
        if (isAccountLoginSuc) {
            callback.onLoginSuccess(accountInfo);
        } else {
            callback.onLoginError(111111);
        }
        // These writes run after the callback returns, so code inside the callback does not yet
        // see the stored user_id and last_user_id.
        AccountPreferences.getInstance(context).putString("user_id", accountInfo.getUserId());

        CollectedPersonalUtil.insertUserId(context, accountInfo.getUserId());

        AccountPreferences.getInstance(context).putString("last_user_id", accountInfo.getUserId());
    }

    public static String getTag() {
        return LOG_TAG;
    }

    /**
     * Small static helpers like this one and getContext, setCurrentAccount, getHandler and
     * checkAccountStatusOf let the anonymous inner classes reach instance members through an
     * explicit manager.
     */
    public static void notifyAccountState(NFCAccountManager nfcAccountManager, int accountState2) {
        nfcAccountManager.setAccountState(accountState2);
    }

    public static void loginHwAccount(final Context context, boolean refleshToken, final AccountLoginCallback callback, boolean isUIOptions) {
        loginHwAccountInternal(context, refleshToken, callback, isUIOptions, false);
    }

    /**
     * Order of precedence: a forced token refresh wins over silently, and silently wins over the
     * UI flag. So refreshToken=true with silently=true still forces a refresh, and isUIOptions is
     * used only when both are false.
     */
    public static void dispatchAccountLogin(boolean refleshToken, Context context, AccountLoginCallback callback, boolean isUIOptions, boolean silently) {
        if (refleshToken) {
            AccountManager.getInstance().loginHWAccountForceRefresh(context, callback);
        } else if (silently) {
            AccountManager.getInstance().loginHWAccountFirstPriority(context, callback);
        } else {
            AccountManager.getInstance().loginHWAccountWithFlag(context, callback, isUIOptions);
        }
    }

    public static void checkUserAccountLogin(AccountInfo accountInfo, Context context, AccountLoginCallback callback, boolean silently) {
        // Shortcut for silent logins: if the decrypted id stored under "ta_last_match_account"
        // equals this non-empty user id, the TA check is skipped and the login succeeds at once. A
        // non-silent login always asks the TA.
        if (silently && !TextUtils.isEmpty(accountInfo.getUserId())
                && UserCenterPreferences.getInstance(context).contains("ta_last_match_account")
                && TextUtils.equals(accountInfo.getUserId(),
                CommonAegisAESManager.getInstance().decrypt(UserCenterPreferences.getInstance(context).getString("ta_last_match_account", "")))) {
            LogC.warnLog(LOG_TAG, "get match account from cache", false);
        } else {
            boolean isAccountMatch;
            try {
                isAccountMatch = WalletTaManager.getOrInitInstance(context).checkAccountExists(accountInfo.getUserId());
                WriteStatusToPropertiesUtil.getInstance(context).writeStatusAsync("match_account");
            } catch (WalletTaException.WalletTaAccountNotExistException e) {
                LogC.warnLog(LOG_TAG, "there is no account in ta", false);
                try {
                    WalletTaManager.getOrInitInstance(context).setSessionKey(accountInfo.getUserId());
                    isAccountMatch = true;
                } catch (WalletTaException.WalletTaSystemErrorException taException) {
                    LogC.errorLog(LOG_TAG, "setUserAccount failed, system error, resultCode = " + taException.getErrorCode(), false);
                    notifyLoginError(callback, 102);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException taException) {
                LogC.errorLog(LOG_TAG, "checkUserAccount failed, system error, resultCode = " + taException.getErrorCode(), false);
                notifyLoginError(callback, 102);
                return;
            }
            if (!isAccountMatch) {
                // Overseas builds outside the China service without Zapper support hand the
                // decision to an async device-support query. handleOverseaQueryResult then
                // finishes the login, so this method returns right away.
                if (!WalletCardInfoManagerUtil.isChinaService(context) && CommonUtil.isOverseaVersion()
                        && !SupportBusinessManager.getInstance(context).isZapperSupported()) {
                    DeviceSuportHuaweiPayInCloud.getInstance(context).queryDeviceSupport(
                            result -> handleOverseaQueryResult(context, accountInfo, callback, result));
                    return;
                }
                // Example: the TA holds cards of types 2 and 1, and the type-1 card belongs to
                // user "B" while the login is for "A". hasUnionCard is true and
                // hasOnlyOwnUnionCards is false, so without Zapper support the result is error
                // 101. If that card had no user id, the account would be bound instead.
                ArrayList<TACardInfo> cardList = WalletTaManager.getOrInitInstance(context).getCardList();
                if (cardList != null) {
                    boolean hasUnionCard = false;
                    for (TACardInfo cardInfo : cardList) {
                        if (cardInfo.getCardType() == 1) {
                            hasUnionCard = true;
                            break;
                        }
                    }
                    if (hasUnionCard && !hasOnlyOwnUnionCards(accountInfo)
                            && !SupportBusinessManager.getInstance(context).isZapperSupported()) {
                        notifyLoginError(callback, 101);
                        return;
                    }
                }
                // Reached when no card conflict blocks the login, including when getCardList
                // returns null. The TA is bound to this user and success is reported from inside
                // setupTaAccount.
                setupTaAccount(context, accountInfo, callback);
                return;
            }
        }
        LogC.infoLog(LOG_TAG, "NFCPreferences setAccountName", false);
        notifyLoginSuccess(callback, accountInfo);
    }

    /**
     * Reads the user id from the base AccountManager through the app-wide context, not from
     * currentAccount.
     */
    public static String getAccountName2() {
        return AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getInstance().getContext());
    }

    public static Context getContext(NFCAccountManager nfcAccountManager) {
        return nfcAccountManager.context;
    }

    /**
     * Double-checked locking: the first caller's context builds the instance, and the context
     * argument of later calls is ignored.
     */
    public static NFCAccountManager getInstance(Context context2) {
        if (instance == null) {
            synchronized (LOCK2) {
                if (instance == null) {
                    instance = new NFCAccountManager(context2);
                }
            }
        }
        return instance;
    }

    /**
     * AccountLoginAsyncCallback instances are called on the current thread; other callbacks are
     * posted to the UI thread. A null callback is ignored.
     */
    public static void notifyLoginError(final AccountLoginCallback callback, final int errorCode) {
        if (callback != null) {
            if (callback instanceof AccountLoginAsyncCallback) {
                callback.onLoginError(errorCode);
            } else {
                UIUtil.runOnUiThread(() -> invokeLoginError(callback, errorCode));
            }
        }
    }

    public static void notifyLoginSuccess(final AccountLoginCallback callback, final AccountInfo accountInfo) {
        if (callback != null) {
            if (callback instanceof AccountLoginAsyncCallback) {
                callback.onLoginSuccess(accountInfo);
            } else {
                UIUtil.runOnUiThread(() -> invokeLoginSuccess(callback, accountInfo));
            }
        }
    }

    public static boolean isAccountLoggedIn(Context context2) {
        return AccountManager.getInstance().isAccountLogin(context2);
    }

    public static AccountInfo setCurrentAccount(NFCAccountManager nfcAccountManager, AccountInfo accountInfo) {
        nfcAccountManager.currentAccount = accountInfo;
        return accountInfo;
    }

    public static Handler getHandler(NFCAccountManager nfcAccountManager) {
        return nfcAccountManager.resultHandler;
    }

    public static void checkAccountStatusOf(NFCAccountManager nfcAccountManager, Context context2, CheckAccountCallback checkAccountCallback, boolean accountExist) {
        nfcAccountManager.checkAccountStatus(context2, checkAccountCallback, accountExist);
    }

    public static void checkAndLoginAccount(AccountInfo accountInfo, Context context2, AccountLoginCallback callback, boolean silently) {
        checkUserAccountLogin(accountInfo, context2, callback, silently);
    }

    public static void reportLoginError(AccountLoginCallback callback, int errorCode) {
        notifyLoginError(callback, errorCode);
    }

    public static void completeAccountLogin(Context context2, AccountLoginCallback callback, AccountInfo accountInfo) {
        verifyAccountAndNotify(context2, callback, accountInfo);
    }

    public static void bindTaAccount(Context context2, AccountInfo accountFlag, AccountLoginCallback callback) {
        setupTaAccount(context2, accountFlag, callback);
    }

    /**
     * Decides overseas logins. With a union card in the TA, or if the server check fails, the
     * callback gets error 101. Otherwise the TA account is bound, or success is sent with null if
     * there is no account. With a null callback, no work is started.
     */
    public static void checkOverSeaUser(final Context context2, final AccountInfo accountInfo, final AccountLoginCallback callback) {
        if (callback == null) {
            return;
        }
        // 100: the server reports no card for this device; 99: a card exists or the query failed
        final Handler checkResultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what != 100) {
                    LogC.info(NFCAccountManager.getTag(), "checkOverSeaUser exist card or get fail ");
                    callback.onLoginError(101);
                } else {
                    LogC.info(NFCAccountManager.getTag(), "checkOverSeaUser not exist ");
                    if (accountInfo == null) {
                        LogC.info(NFCAccountManager.getTag(), "checkOverSeaUser not clearUserInfo ");
                        callback.onLoginSuccess(null);
                        return;
                    }
                    NFCAccountManager.bindTaAccount(context2, accountInfo, callback);
                }
            }
        };
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "overSeaCheckUser", new WalletRunnable() {
            @Override
            public void run() {
                // A union card already in the TA decides the result locally, and the server is not
                // queried.
                ArrayList<TACardInfo> cardList = WalletTaManager.getOrInitInstance(context2).getCardList();
                if (cardList != null) {
                    for (TACardInfo cardInfo : cardList) {
                        if (cardInfo.getCardType() == 1) {
                            LogC.infoLog(NFCAccountManager.getTag(),
                                    "checkOverSeaUser there is union bank card need to be delete", false);
                            checkResultHandler.sendEmptyMessage(99);
                            return;
                        }
                    }
                }
                // The server request carries only the eSE CPLC. It runs on the pool thread because
                // the network call is synchronous here.
                OverSeaCheckUserRequest request = new OverSeaCheckUserRequest();
                request.setCplc(ESEInfoManager.getInstance(context2).queryCplc());
                OverSeaCheckUserResponse response = new CommonCardServer(context2, "BankCard").overSeaCheckUser(request);
                LogC.info(NFCAccountManager.getTag(),
                        "checkOverSeaUser response.returnCode = " + (response != null ? response.returnCode : -99));
                // Message 100 is sent only for a non-null response with returnCode 0 and no
                // existing card. A null response, a non-zero code or an existing card all send 99.
                if (response != null && response.returnCode == 0 && !response.isExistCard()) {
                    checkResultHandler.sendEmptyMessage(100);
                    return;
                }
                checkResultHandler.sendEmptyMessage(99);
            }
        });
    }

    /**
     * Binds the TA session key to the user and sets TA account status 1 when WalletInfoManager has
     * no user info for the id. It then resets the singleton's state to 0 so it is computed again
     * later. With a null callback or null account, it only logs.
     */
    public static void setupTaAccount(Context context2, AccountInfo accountInfo, AccountLoginCallback callback) {
        if (callback != null && accountInfo != null) {
            try {
                WalletTaManager.getOrInitInstance(context2).setSessionKey(accountInfo.getUserId());
                LogC.info(LOG_TAG, "setUserAccount when not Exist BankCard");
                if (!WalletInfoManager.hasUserInfo(accountInfo.getUserId())) {
                    WalletTaManager.getOrInitInstance(context2).updateAccountStatus(1);
                }
                getInstance(context2).setAccountState(0);
            } catch (WalletTaException.WalletTaSystemErrorException taException) {
                LogC.errorLog(LOG_TAG, " ta operate failed, system error, resultCode = " + taException.getErrorCode(), false);
                // A TA failure returns before any success is sent, so the callback gets exactly
                // one result.
                notifyLoginError(callback, 102);
                return;
            }
            notifyLoginSuccess(callback, accountInfo);
            return;
        }
        LogC.info(LOG_TAG, "setUserAccount callback or accountInfo = null");
    }

    /**
     * Null or an already registered listener is rejected with false, so no listener is notified
     * twice for one change.
     */
    public boolean addAccountStateListener(AccountStateChangeListener accountStateStateListener) {
        if (accountStateStateListener == null) {
            return false;
        }
        if (this.stateListeners.contains(accountStateStateListener)) {
            return false;
        }
        return this.stateListeners.add(accountStateStateListener);
    }

    /**
     * When preferences hold a non-blank user id, only the TA is asked: 3 if it matches, otherwise
     * 2. accountState is not changed on that path, and the "not logged in" answer 1 is not cached
     * either.
     */
    public void checkHwAccountLoginStatus(final Context context2, final CheckAccountCallback callback) {
        if (callback == null) {
            LogC.info(LOG_TAG, "checkHWAccountLoginStatus, but callback is empty.");
            return;
        }
        String userIdFormSp = getUserIdFromPreferences(context2);
        if (!StringUtil.isEmpty(userIdFormSp, true)) {
            if (isSpCacheAccountMatch(context2, userIdFormSp)) {
                callback.onCheckResult(3);
            } else {
                callback.onCheckResult(2);
            }
        } else if (isAccountLogin(context2)) {
            loginAndCheckStatus(context2, callback);
        } else {
            callback.onCheckResult(1);
        }
    }

    public boolean removeAccountStateListener(AccountStateChangeListener accountStateStateListener) {
        if (accountStateStateListener == null) {
            return false;
        }
        return this.stateListeners.remove(accountStateStateListener);
    }

    /**
     * Callers reach this only after checking that the callback is non-null. The callback is then
     * always answered, either with 1 on login error or through checkAccountStatus on success.
     */
    public final void loginAndCheckStatus(final Context context2, final CheckAccountCallback callback) {
        AccountLoginCallback loginCallback = new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.info(NFCAccountManager.getTag(), "login account call back thread: " + Thread.currentThread().getId());
                NFCAccountManager.setCurrentAccount(NFCAccountManager.this, accountInfo);
                // The user id is stored before the TA check, so it is kept even if the check
                // fails.
                AccountPreferences.getInstance(context2).putString("user_id", accountInfo.getUserId());
                boolean isAccountLoginSuc = false;
                try {
                    isAccountLoginSuc = WalletTaManager.getOrInitInstance(context2).checkAccountExists(accountInfo.getUserId());
                    WriteStatusToPropertiesUtil.getInstance(context2).writeStatusAsync("match_account");
                } catch (WalletTaException.WalletTaAccountNotExistException e) {
                    LogC.warnLog(NFCAccountManager.getTag(), "there is no account in ta", false);
                    try {
                        WalletTaManager.getOrInitInstance(context2).setSessionKey(accountInfo.getUserId());
                        isAccountLoginSuc = true;
                    } catch (WalletTaException.WalletTaSystemErrorException taException) {
                        LogC.error(NFCAccountManager.getTag(), "set account, ta exception");
                    }
                } catch (WalletTaException.WalletTaSystemErrorException e) {
                    LogC.error(NFCAccountManager.getTag(), "check account, ta exception");
                }
                // The callback is passed on here, so this caller gets the computed status, which
                // the resultHandler path does not.
                NFCAccountManager.checkAccountStatusOf(NFCAccountManager.this, context2, callback, isAccountLoginSuc);
                if (!AccountComonUtil.isChinaByContext(NFCAccountManager.getContext(NFCAccountManager.this))
                        && TextUtils.equals(FetchCountryCodeHelp.getCountryCodeFromGrs(), "CN")) {
                    LogC.infoLog(NFCAccountManager.getTag(),
                            "reinitialize system info dic for overseas user by using Chinese phone", false);
                    WalletSystemInfoDicManager.getInstance(NFCAccountManager.getContext(NFCAccountManager.this)).resetDics();
                }
            }

            @Override
            public void onLoginError(int errorCode) {
                callback.onCheckResult(1);
                // A login failure is cached as 1, and getHwAccountLoginStatus then answers 1
                // without logging in again until the state is reset.
                NFCAccountManager.notifyAccountState(NFCAccountManager.this, 1);
            }
        };
        AccountManager.getInstance().loginHWAccount(context2, loginCallback);
    }

    /**
     * Setting the same value again only logs, so listeners hear only real changes.
     */
    public final void setAccountState(int state) {
        if (this.accountState == state) {
            LogC.info(LOG_TAG, "account state not changed");
            return;
        }
        this.accountState = state;
        notifyStateListeners();
    }

    /**
     * An unmatched account, in the China service or in non-overseas builds, gives 2 if the TA
     * holds any union or bank card, otherwise 3. A matched account always gives 3. Overseas
     * non-China builds return early and onOverseaQueryResult finishes the work later.
     */
    public final void checkAccountStatus(Context context2, CheckAccountCallback resultCallback, boolean accountNameMatch) {
        int accountStatus;
        if (!accountNameMatch) {
            if (WalletCardInfoManagerUtil.isChinaService(context2) || !CommonUtil.isOverseaVersion()) {
                ArrayList<TACardInfo> tempCardInfos = WalletTaManager.getOrInitInstance(context2).getCardList();
                if (hasUnionBankCard(tempCardInfos) || hasBankCardList(tempCardInfos)) {
                    LogC.info(LOG_TAG, " getHWAccountLoginStatus account unmatch and has bank cards in ta.");
                    accountStatus = 2;
                } else {
                    accountStatus = 3;
                }
            } else {
                // In this branch neither the callback nor accountState is updated before the async
                // query answers.
                DeviceSuportHuaweiPayInCloud.getInstance(context2).queryDeviceSupport(
                        result -> onOverseaQueryResult(context2, resultCallback, result));
                return;
            }
        } else {
            accountStatus = 3;
        }
        if (resultCallback != null) {
            resultCallback.onCheckResult(accountStatus);
        }
        setAccountState(accountStatus);
    }

    public int getAccountState() {
        return this.accountState;
    }

    /**
     * A non-zero cached state is returned at once. Only state 0 leads to a login check, and a
     * logged-out user gets 1, which is cached.
     */
    public void getHwAccountLoginStatus(Context context2, final CheckAccountCallback callback) {
        if (callback == null) {
            LogC.info(LOG_TAG, "checkHWAccountLoginStatus, but callback is empty.");
        } else if (this.accountState != 0) {
            LogC.info(LOG_TAG, "getHWAccountLoginStatus the  account state had been init");
            callback.onCheckResult(this.accountState);
        } else if (!isAccountLoggedIn(context2)) {
            LogC.info(LOG_TAG, "getHWAccountLoginStatus, account not login.");
            callback.onCheckResult(1);
            setAccountState(1);
        } else {
            loginAndCheckStatus(context2, callback);
        }
    }

    public final boolean hasBankCardList(List<TACardInfo> tempCardInfos) {
        return NfcCommonUtil.hasBankCard(tempCardInfos);
    }

    /**
     * Card type 1 is what this class treats as a union card. A null list gives false.
     */
    public boolean hasUnionBankCard(List<TACardInfo> bankCards) {
        if (bankCards != null) {
            for (TACardInfo cardInfo : bankCards) {
                if (cardInfo.getCardType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any TA exception, including a missing account, counts as no match. Nothing is bound here,
     * unlike the login paths.
     */
    public boolean isSpCacheAccountMatch(Context context2, String userId) {
        boolean isAccountLoginSuc = false;
        try {
            isAccountLoginSuc = WalletTaManager.getOrInitInstance(context2).checkAccountExists(userId);

            WriteStatusToPropertiesUtil.getInstance(context2).writeStatusAsync("match_account");
        } catch (WalletTaException.WalletTaAccountNotExistException e) {
            LogC.warnLog(LOG_TAG, "there is no account in ta", false);
        } catch (WalletTaException.WalletTaSystemErrorException taException) {
            LogC.error(LOG_TAG, "check account, ta exception");
        }
        LogC.info(LOG_TAG, "isSpCacheAccountLoginStatusMatch isAccountMatch: " + isAccountLoginSuc);
        return isAccountLoginSuc;
    }

    /**
     * A true result sends the decision to checkOverSeaUser: a login error there maps to state 2,
     * and success maps to 3. A false result means 3 at once. The callback may be null when this is
     * reached through resultHandler.
     */
    public final void onOverseaQueryResult(final Context context2, final CheckAccountCallback callback, boolean result) {
        LogC.infoLog(LOG_TAG, " onQueryResult result is " + result, false);
        if (result) {
            checkOverSeaUser(context2, this.currentAccount, new AccountLoginCallback() {
                @Override
                public void onLoginError(int errorCode) {
                    if (callback != null) {
                        callback.onCheckResult(2);
                    }
                    NFCAccountManager.notifyAccountState(NFCAccountManager.this, 2);
                }

                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    if (callback != null) {
                        callback.onCheckResult(3);
                    }
                    NFCAccountManager.notifyAccountState(NFCAccountManager.this, 3);
                }
            });
        } else {
            if (callback != null) {
                callback.onCheckResult(3);
            }
            setAccountState(3);
        }
    }

    public final void notifyStateListeners() {
        for (AccountStateChangeListener listener : this.stateListeners) {
            listener.onAccountStateChanged(this.accountState);
        }
    }

    // True only if there is at least one union card and none of them is bound to a different user.
    public static boolean hasOnlyOwnUnionCards(AccountInfo account) {
        if (TextUtils.isEmpty(account.getUserId())) {
            return false;
        }
        // The card list is read through the app-wide context from BaseCommonContext, not a
        // caller's context.
        ArrayList<TACardInfo> cardList = WalletTaManager.getOrInitInstance(BaseCommonContext.getAppContext()).getCardList();
        boolean hasUnionCard = false;
        if (!ListUtils.isEmpty(cardList)) {
            for (TACardInfo cardInfo : cardList) {
                if (cardInfo.getCardType() != 1) {
                    continue;
                }
                // A union card with an empty user id counts as the user's own card. Any card with
                // a different, non-empty id makes the result false at once.
                if (!TextUtils.isEmpty(cardInfo.getUserId()) && !TextUtils.equals(cardInfo.getUserId(), account.getUserId())) {
                    return false;
                }
                hasUnionCard = true;
            }
        }
        return hasUnionCard;
    }

    /**
     * Same as loginHwAccount without the UI option. loginHWAccount and checkLogin below pass their
     * arguments through to it unchanged.
     */
    public static void loginHwAccountDefault(Context context2, boolean isForceRefresh, AccountLoginCallback callback) {
        loginHwAccount(context2, isForceRefresh, callback, false);
    }

    public static void loginHWAccount(Context context2, boolean isForceRefresh, AccountLoginCallback callback) {
        loginHwAccountDefault(context2, isForceRefresh, callback);
    }

    public static void checkLogin(Context context2, boolean isForceRefresh, AccountLoginCallback callback) {
        loginHwAccountDefault(context2, isForceRefresh, callback);
    }

    /**
     * silently=true picks first-priority login (unless a refresh is forced) and also allows the
     * cached-match shortcut in checkUserAccountLogin.
     */
    public static void loginHwAccountSilently(Context context2, boolean isForceRefresh, AccountLoginCallback callback) {
        loginHwAccountInternal(context2, isForceRefresh, callback, false, true);
    }

    /**
     * Always forces the UI path of loginHwAccountByAidl, so the TA check runs on the thread that
     * delivers the login callback.
     */
    public static void loginHwAccountWithUi(Context context2, AccountLoginCallback callback) {
        loginHwAccountByAidl(context2, callback, true);
    }

    /**
     * A device without cloud support, shown by a false result, skips the server check and reports
     * success with the account unchanged.
     */
    public static void handleOverseaQueryResult(Context context2, AccountInfo account, AccountLoginCallback callback, boolean result) {
        LogC.infoLog(LOG_TAG, " onQueryResult result is " + result, false);
        if (result) {
            checkOverSeaUser(context2, account, callback);
        } else {
            notifyLoginSuccess(callback, account);
        }
    }

    public static void invokeLoginError(AccountLoginCallback callback, int errorCode) {
        callback.onLoginError(errorCode);
    }

    public static void invokeLoginSuccess(AccountLoginCallback callback, AccountInfo accountInfo) {
        callback.onLoginSuccess(accountInfo);
    }

    public static void loginHwAccountInternal(final Context context2, boolean refleshToken, final AccountLoginCallback callback, boolean isUIOptions, final boolean silently) {
        dispatchAccountLogin(refleshToken, context2, new AccountLoginCallback() {
            @Override
            public void onLoginError(int errorCode) {
                NFCAccountManager.reportLoginError(callback, errorCode);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                // A success with a null account or a null callback is dropped without any
                // callback. Login errors are still passed on through reportLoginError.
                if (callback != null && accountInfo != null) {
                    // On the main thread, the TA checks in checkAndLoginAccount are moved to the
                    // pool; on any other thread they run inline.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        ThreadPoolFactory.executeByType(10010, NFCAccountManager.getTag(), "loginHWAccount",
                                () -> NFCAccountManager.checkAndLoginAccount(accountInfo, context2, callback, silently));
                        return;
                    }
                    NFCAccountManager.checkAndLoginAccount(accountInfo, context2, callback, silently);
                }
            }
        }, isUIOptions, silently);
    }

    /**
     * Unless isForceUi is set, both results are handed to the thread pool, so
     * verifyAccountAndNotify and the error callback never run on the calling callback's thread.
     */
    public static void loginHwAccountByAidl(final Context context2, final AccountLoginCallback callback, final boolean isForceUi) {
        LogC.infoLog(LOG_TAG, "loginHwAccountByAIDL  begin,isForceUi " + isForceUi, false);
        if (callback == null) {
            return;
        }
        AccountManager.getInstance().loginHWAccount(context2, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                if (isForceUi) {
                    NFCAccountManager.completeAccountLogin(context2, callback, accountInfo);
                    return;
                }
                ThreadPoolFactory.executeByType(10010, NFCAccountManager.getTag(), "onLoginSuccess",
                        () -> NFCAccountManager.completeAccountLogin(context2, callback, accountInfo));
            }

            @Override
            public void onLoginError(int errorCode) {
                if (isForceUi) {
                    callback.onLoginError(errorCode);
                    return;
                }
                ThreadPoolFactory.executeByType(10010, NFCAccountManager.getTag(), "onLoginError",
                        () -> callback.onLoginError(errorCode));
            }
        });
    }
}
