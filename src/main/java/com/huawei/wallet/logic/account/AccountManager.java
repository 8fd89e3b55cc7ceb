/*
 * Keeps one process-wide account object and drives sign-in, access-token refresh, security-phone
 * lookup and head-image loading around it. A login request passes through loginHWAccountCore or
 * startLoginTask, which queue the caller's callback in the AIDL or the non-AIDL list and use flags
 * under LOGIN_LOCK to stop a second login of the same kind. GetAccountRunnable then starts either
 * a silent sign-in through AccountAuthManager or a LiteAccountManager lookup on a pool thread, and
 * CloudAccountHandler turns the outcome into accountHandler messages that drain the queued
 * callbacks and notify the listeners. mainHandler delivers UI callbacks on the main looper, while
 * accountHandler and bgHandler share the account looper. Token freshness depends on atUpdateTime
 * and on a MSG_REFRESH_AT message that is re-armed for at most fifty minutes ahead.
 */
package com.huawei.wallet.logic.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.huawei.cloudservice.CloudAccountService;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.hwid.HuaweiIdAdvancedManager;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.commonbase.utils.CommonJsonHelper;
import com.huawei.wallet.logic.account.lite.LiteAccountInfo;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.account.lite.OauthSignTranslucentActivity;
import com.huawei.wallet.logic.account.lite.request.UserInfoATRequest;
import com.huawei.wallet.logic.account.lite.response.UserInfoResponse;
import com.huawei.wallet.logic.account.lite.task.QueryUserInfoTask;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.HiAnalysisInitUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account management class
 */
public class AccountManager extends AccountConst {
    public static final String REDIRECT_URI = "hms://redirect_uri";

    public static final String TAG = "AccountManager";

    /**
     * Message codes 11 to 20 share one numbering across the three handlers, and each handler acts
     * only on the codes in its own switch: accountHandler takes 11, 12, 15, 16 and 19, mainHandler
     * takes 13, 14 and 18, and bgHandler takes 17 and 20.
     */
    public static final int MSG_LOGIN_SUCCESS = 11;

    public static final int MSG_LOGIN_ERROR = 12;

    public static final int MSG_NICK_NAME_UPDATE = 13;

    public static final int MSG_HEAD_URL_UPDATE = 14;

    public static final int MSG_AT_SUCCESS = 15;

    public static final int MSG_AT_ERROR = 16;

    public static final int MSG_LOGIN_SUCCESS_UI = 17;

    public static final int MSG_LOGIN_ERROR_UI = 18;

    public static final int MSG_REFRESH_AT = 19;

    public static final int MSG_LOGOUT = 20;

    /**
     * Bundle keys under which handleAccountMoreInfoResult sends the security phone and the head
     * URL to mainHandler in a MSG_HEAD_URL_UPDATE message.
     */
    public static final String KEY_SECURITY_PHONE = "key_security_phone";

    public static final String KEY_HEAD_URL = "key_head_url";

    /**
     * Device type that fetchUserInfo stores for an IMEI id; a UDID gives "9" and any other id type
     * gives "11".
     */
    public static final String DEVICE_TYPE_IMEI = "0";

    public static final String VALUE_ONE = "1";

    public static final int SESSION_VALID = 0;

    public static final int SESSION_INVALID = 1;

    /**
     * After setCheckedUserAccount(true) the flag is cleared again this many milliseconds later, so
     * a positive check lasts about three seconds.
     */
    private static final int RESET_CHECKED_DELAY_MILLIS = 3000;

    // 登录超时时间, 60秒
    public static final long LOGIN_TIMEOUT_MILLIS = 60 * 1000;

    /**
     * Preference key that resetChildModeAndAccountType sets back to false together with an empty
     * account_type.
     */
    public static final String CHILD_MODE_ON_KEY = "child_mode_on";

    /**
     * Class and static no-argument method that turnOffAdForYoung looks up by reflection; if either
     * cannot be found, only an error is logged.
     */
    public static final String PERSONAL_DIALOG_UTIL_CLASS_NAME = "com.huawei.wallet.util.PersonalDialogUtil";

    public static final String DISABLE_AD_YOUNG_METHOD = "disableAdSwitchForYoung";

    /**
     * Volatile so that the unlocked first read in getInstance sees a fully built instance once
     * another thread has published it.
     */
    public static volatile AccountManager INSTANCE;

    // at刷新间隔50分钟
    public static final long AT_REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(50);

    /**
     * Guards creation of the singleton and the checkedUserId / isCheckedUserAccount pair; it is an
     * empty array used only as a monitor.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Held only while startLoginTask checks and sets the logining flags, so two threads cannot
     * both start a login of the same kind.
     */
    public static final byte[] LOGIN_LOCK = new byte[0];

    /**
     * Static plain HashMap keyed by user id that caches AccountInfo objects for accounts looked up
     * by id; it is the live map that getOtherAccountMap returns, and it can also hold an entry for
     * the current user id.
     */
    public static final HashMap<String, AccountInfo> otherAccountMap = new HashMap<>();

    /**
     * Epoch milliseconds of the last token stamp, set by onSilentSignInSuccess and
     * onAccessTokenRefreshed; isAtValid measures token age from it, so setting it to 0 makes every
     * check fail.
     */
    public static final AtomicLong atUpdateTime = new AtomicLong(0);

    /**
     * The single account object: it is updated in place and never replaced, so every getter
     * returns this same reference and callers see later changes, while removeAccountData empties
     * it with clean().
     */
    public final AccountInfo mAccountInfo;

    /**
     * All callback lists are CopyOnWriteArrayList, so the notify loops can iterate while other
     * threads register or remove entries without a ConcurrentModificationException.
     */
    @SuppressWarnings("PMD.UseConcurrentHashMap")
    public final List<AccountStateListener> accountStateListeners;

    @SuppressWarnings("PMD.UseConcurrentHashMap")
    public final List<AccountInfoListener> accountInfoListeners;

    /**
     * Login callbacks waiting for a non-AIDL login; startLoginTask adds them and
     * notifyLoginSuccess or notifyLoginError drain the list.
     */
    @SuppressWarnings("PMD.UseConcurrentHashMap")
    public final List<AccountLoginCallback> nonAidlLoginCallbacks;

    /**
     * Login callbacks waiting for an AIDL login; a callback whose request has isNeedAuth set is
     * inserted at index 0 so it is notified first.
     */
    @SuppressWarnings("PMD.UseConcurrentHashMap")
    public final List<AccountLoginCallback> aidlLoginCallbacks;

    /**
     * Callers waiting on getAccessToken; a single result answers all of them, and the list is then
     * cleared.
     */
    @SuppressWarnings("PMD.UseConcurrentHashMap")
    public final List<AccountGetATCallback> atCallbacks;

    /**
     * Runs on the main looper and handles nickname updates, head/phone updates and login-error
     * callbacks.
     */
    public final Handler mainHandler;

    /**
     * Runs on the shared account looper; it delivers login results to the queued callbacks and
     * listeners, passes token results to atCallbacks and fires the periodic token refresh.
     */
    public final Handler accountHandler;

    /**
     * Uses the same account looper as accountHandler; it delivers login-success callbacks and the
     * delayed MSG_LOGOUT sent after a login error.
     */
    public final Handler bgHandler;

    /**
     * True while a non-AIDL login is running; it is cleared by the CloudAccountHandler callbacks,
     * by resetLoginFlag(false) and clearLoginingFlags, or by checkLoginTimeout sixty seconds after
     * nonAidlLoginStartTime.
     */
    public volatile boolean isLoginingNonAidl;

    /**
     * Start time of the current non-AIDL login; while it is 0, checkLoginTimeout never clears the
     * flag.
     */
    public volatile long nonAidlLoginStartTime;

    /**
     * The AIDL counterpart of isLoginingNonAidl; it blocks only further AIDL logins, while a
     * running non-AIDL login blocks both kinds.
     */
    public volatile boolean isLoginingAidl;

    public volatile long aidlLoginStartTime;

    /**
     * User id for which the checked flag was last recorded; it is null until the first
     * isCheckedUserAccount call, and that call does not reset the flag.
     */
    public volatile String checkedUserId;

    public volatile boolean isCheckedUserAccount;

    /**
     * Makes concurrent getAccessToken calls share one fetch; HwIDAccountGetATCallback clears it
     * once a result has been posted.
     */
    public volatile boolean isGettingAt;

    /**
     * A single slot: notifyLoginSuccess and notifyLoginError call this callback directly on the
     * account looper instead of through a handler, then set the slot to null, and a later
     * loginHWAccountFirstPriority call overwrites it.
     */
    public AccountLoginCallback firstPriorityLoginCallback;

    /**
     * The callback from the most recent requestSecurityPhone call; handleSecurityPhoneResult
     * answers only this one.
     */
    public AccountBindSecurityPhoneCallback bindSecurityPhoneCallback;

    /**
     * Set by startLoginTask when it chooses a page login or finds a system account that already
     * has a token; syncLocalAccountInfo copies only a true value into mAccountInfo.
     */
    public boolean accountFromWallet;

    /**
     * Starts at -7000, syncUserIdFromLogin sets it to -7001 when its login fails, and
     * getAccountState returns it.
     */
    public int loginErrorCode;

    /**
     * Reached only through getInstance under LOCK; it fills the callback lists, builds the three
     * handlers and finally registers the token-change hook.
     */
    public AccountManager() {
        mAccountInfo = new AccountInfo();
        accountStateListeners = new CopyOnWriteArrayList();
        accountInfoListeners = new CopyOnWriteArrayList();
        nonAidlLoginCallbacks = new CopyOnWriteArrayList();
        aidlLoginCallbacks = new CopyOnWriteArrayList();
        atCallbacks = new CopyOnWriteArrayList();
        firstPriorityLoginCallback = null;
        accountFromWallet = false;
        isLoginingNonAidl = false;
        nonAidlLoginStartTime = 0;
        isLoginingAidl = false;
        aidlLoginStartTime = 0;
        isCheckedUserAccount = false;
        isGettingAt = false;
        loginErrorCode = -7000;
        /* 主线程 用于通知外部使用者去更新UI显示 */
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A nickname is delivered only when obj is a String; a null obj skips the
                // listeners.
                super.handleMessage(msg);
                AccountPhoneHeadCallback callback;
                switch (msg.what) {
                    case MSG_NICK_NAME_UPDATE:
                        if (msg.obj instanceof String) {
                            String nickName = (String) msg.obj;
                            notifyNickNameChanged(nickName);
                        }
                        break;
                    case MSG_HEAD_URL_UPDATE:
                        String securityPhone = null;
                        String headUrl = null;
                        // Either key may be missing from the bundle, in which case its value
                        // reaches onPhoneHeadSuccess as null.
                        Bundle data = msg.getData();
                        if (null == data) {
                            break;
                        }
                        securityPhone = data.getString(KEY_SECURITY_PHONE);
                        headUrl = data.getString(KEY_HEAD_URL);
                        // The callback travels as msg.obj; a message without it is dropped after
                        // the bundle has been read.
                        if (!(msg.obj instanceof AccountPhoneHeadCallback)) {
                            break;
                        }
                        callback = (AccountPhoneHeadCallback) msg.obj;
                        callback.onPhoneHeadSuccess(securityPhone, headUrl);
                        break;
                    case MSG_LOGIN_ERROR_UI:
                        LogC.infoWithFlag(TAG, "MSG_LOGIN_ERROR_UI", false);
                        // notifyLoginError stores the error code in arg1, so despite the local
                        // name this value is the error code handed to onLoginError.
                        int loginType = msg.arg1;
                        // The cast is not checked because every MSG_LOGIN_ERROR_UI message is
                        // built in notifyLoginError with a callback in obj.
                        AccountLoginCallback callback2 = (AccountLoginCallback) msg.obj;
                        callback2.onLoginError(loginType);
                        break;
                    default:
                        break;
                }
            }
        };
        /* 账号通知handler 用于通知外部监听者 */
        accountHandler = new Handler(WalletHandlerManager.getInstance().getAccountLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_LOGIN_SUCCESS:
                        LogC.infoWithFlag(TAG, "MSG_LOGIN_SUC message. ", false);
                        // Queued login callbacks are handed out before the state listeners hear of
                        // the login, and both receive the shared mAccountInfo.
                        notifyLoginSuccess();
                        notifyAccountLoggedIn(mAccountInfo);
                        break;
                    case MSG_LOGIN_ERROR:
                        int errorCode = msg.arg1;
                        // onLoginError2 sets arg2 to 0 for an AIDL login and to 1 for a non-AIDL
                        // login; notifyLoginError drains the non-AIDL list only when the value is
                        // not 0.
                        int loginType = msg.arg2;
                        // A failed login also drops any recent positive password check.
                        setCheckedUserAccount(false);
                        LogC.infoWithFlag(TAG, "MSG_LOGIN_ERROR notifyLoginCallbackType ：" + loginType, false);
                        notifyLoginError(errorCode, loginType);
                        break;
                    case MSG_AT_SUCCESS:
                        if (msg.obj instanceof String) {
                            String url = (String) msg.obj;
                            notifyAccessTokenSuccess(url);
                        }
                        break;
                    case MSG_AT_ERROR:
                        int atErrorCode = msg.arg1;
                        if (msg.obj instanceof String) {
                            String atErrorMsg = (String) msg.obj;
                            notifyAccessTokenError(atErrorCode, atErrorMsg);
                        }
                        break;
                    case MSG_REFRESH_AT:
                        LogC.info(TAG, "MSG_REFRESH_AT message.");
                        // The refresh result goes to handleAccessTokenUpdated, which ignores it;
                        // another MSG_REFRESH_AT is queued only by scheduleAtRefresh or
                        // checkAtForRefresh, for example through onAccessTokenRefreshed.
                        LiteAccountManager.getInstance().refreshAccessToken(false, atResult ->
                                handleAccessTokenUpdated(atResult));
                        break;
                    default:
                        break;
                }
            }

            private void handleAccessTokenUpdated(int atResult) {
                // 不处理
            }
        };
        /* 通知子线程 用于通知外部使用者去更新UI显示 */
        bgHandler = new Handler(WalletHandlerManager.getInstance().getAccountLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_LOGIN_SUCCESS_UI:
                        LogC.debugWithFlag(TAG, "MSG_LOGIN_SUC_UI", false);
                        ((AccountLoginCallback) msg.obj).onLoginSuccess(mAccountInfo);
                        break;
                    case MSG_LOGOUT:
                        // Queued six seconds after a login error, at most once at a time, and
                        // clears LiteAccountManager's authorizing flag.
                        LiteAccountManager.getInstance().setAuthorizing(false);
                        break;
                    default:
                        break;
                }
            }
        };
        // Called last in the constructor so the hook can use the handlers; as long as getInstance
        // builds only one instance, it is registered only once.
        registerAtUpdateCallback();
    }

    /**
     * 获取otherAccountMap
     *
     * @return otherAccountMap
     */
    public static HashMap getOtherAccountMap() {
        return otherAccountMap;
    }

    /* 静默登录失败 */
    private static void onSilentSignInFailure(CloudAccountHandler cloudAccountHandler, Exception signInError) {
        LogC.error(TAG, "silentSignIn failed");
        if (signInError instanceof ApiException) {
            ApiException apiException = (ApiException) signInError;
            cloudAccountHandler.onLoginError2(apiException.getStatusCode(), apiException.getMessage());
        } else {
            cloudAccountHandler.onLoginError2(31, signInError.getMessage());
        }
    }

    /**
     * Runs when the extra account-info request completes, which can be after login success has
     * already been reported, so siteId, accountType, accountName and the phone may arrive later
     * than the other fields.
     */
    private static void onGetAccountInfoSuccess(String result) {
        LogC.error(TAG, "getAccountInfo success");
        AccountManager.getInstance().parseAccountInfo(result);
    }

    /**
     * Failure is only logged; the account keeps the values that setAccountInfo stored from the
     * AuthAccount.
     */
    private static void onGetAccountInfoFailure(Exception getAccountInfoError) {
        LogC.info(TAG, "getAccountInfo Failed ");
    }

    /**
     * 登录成功回调
     *
     * @param callback       登录的回调
     * @param authentication 登录的账号
     */
    private static void onSignInWithActionSuccess(AccountLoginCallback callback, AuthAccount authentication) {
        LogC.error(TAG, "signInWithAction success");
        if (callback != null) {
            callback.onLoginSuccess(null);
        }
    }

    /**
     * 登录失败回调
     *
     * @param loginCallback 登录的回调
     * @param signInError   登录异常
     */
    private static void onSignInWithActionFailure(AccountLoginCallback loginCallback, Exception signInError) {
        LogC.info(TAG, "signInWithAction failed");
        if (null == loginCallback) {
            return;
        }
        if (signInError instanceof ApiException) {
            ApiException apiException = (ApiException) signInError;
            loginCallback.onLoginError(apiException.getStatusCode());
        } else {
            loginCallback.onLoginError(-1);
        }
    }

    /**
     * Double-checked locking: the outer check avoids taking LOCK once the instance exists, and the
     * inner check stops two threads that both saw null from building two managers.
     */
    public static AccountManager getInstance() {
        if (null == INSTANCE) {
            synchronized (LOCK) {
                if (null == INSTANCE) {
                    INSTANCE = new AccountManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A result of 0 means success. With no callback, only the account name is sent to the info
     * listeners and nothing is synced. With a callback, local info is synced first, then the
     * nickname goes to the listeners and the phone plus head URL go to the callback through two
     * separate mainHandler messages. Any other result passes its code to onPhoneHeadError.
     */
    private void handleAccountMoreInfoResult(AccountPhoneHeadCallback callback, Context context, int result) {
        if (result == 0) {
            if (null == callback) {
                notifyAccountNameChanged(mAccountInfo.getAccountName());
                return;
            }

            // This sync copies the LiteAccountManager data into mAccountInfo, so the nickname,
            // head URL and phone read next are current.
            syncLocalAccountInfo(context);

            String tempNickName = mAccountInfo.getNickName();
            Message message = Message.obtain();
            message.what = MSG_NICK_NAME_UPDATE;
            message.obj = tempNickName;
            mainHandler.sendMessage(message);

            Message msgPh = Message.obtain();
            msgPh.what = MSG_HEAD_URL_UPDATE;
            // The bundle carries the head URL and the security phone already held in
            // mAccountInfo, which MSG_HEAD_URL_UPDATE delivers to onPhoneHeadSuccess.
            Bundle bundle = new Bundle();
            String headUrl = mAccountInfo.getHeadUrl();
            bundle.putString(KEY_HEAD_URL, headUrl);
            bundle.putString(KEY_SECURITY_PHONE, mAccountInfo.getSecurityPhone());
            msgPh.setData(bundle);
            msgPh.obj = callback;
            mainHandler.sendMessage(msgPh);
        } else {
            callback.onPhoneHeadError(result);
        }
    }

    /**
     * bindSecurityPhoneFromHwID 绑定当前帐号手机号码
     *
     * @param context       context
     * @param userId        userId
     * @param bindCallback 绑定回调
     */
    public void bindSecurityPhoneForAccount(Context context, final String userId,
                                            final AccountBindSecurityPhoneCallback bindCallback) {
        if (null == bindCallback) {
            LogC.errorWithFlagRaw(TAG, "bindSecurityPhone but bindCallback is null", false);
            return;
        }
        if (null == context || TextUtils.isEmpty(userId)) {
            LogC.errorWithFlagRaw(TAG, "bindSecurityPhone but param is error", false);
            bindCallback.onBindFailed(111111);
            return;
        }

        if (userId.equals(mAccountInfo.getUserId())) {
            requestSecurityPhone(context, mAccountInfo.getUserId(), mAccountInfo.getServiceToken(),
                    new AccountBindSecurityPhoneCallback() {
                        @Override
                        public void onPhoneBound(String securityPhone) {
                            LogC.debugWithFlag(TAG, "bindSecurityPhone onBindSuccess", false);
                            mAccountInfo.setSecurityPhone(securityPhone);
                            bindCallback.onPhoneBound(securityPhone);
                        }

                        @Override
                        public void onBindFailed(int errorCode) {
                            LogC.errorWithFlag(TAG, "bindSecurityPhone onBindError, errorCode = " + errorCode,
                                    false);
                            bindCallback.onBindFailed(errorCode);
                        }
                    });
        } else {
            AccountInfo tempInfo = otherAccountMap.get(userId);
            if (tempInfo == null) {
                LogC.errorWithFlagRaw(TAG, "bindSecurityPhone but mOtherAccountMap is not contain accountInfo", false);
                bindCallback.onBindFailed(111111);
                return;
            }
            requestSecurityPhone(context, userId, tempInfo.getServiceToken(),
                    new BindSecurityPhoneCallback(tempInfo, bindCallback));
        }
    }

    /**
     * The pool thread that notifyLiteAccountInfo schedules runs this, so info listeners are called
     * off the main thread.
     */
    private void notifyAccountInfoListenersTask() {
        notifyAccountInfoListeners();
    }

    /**
     * 新sdk 登录入口
     */
    public void signInByAidl(Context context, boolean isNeedAuth, boolean isLoginByAidl, String tag) {
        LogC.info(TAG, "signInByAidl begin");
        CloudAccountHandler cloudAccountHandler = new CloudAccountHandler(context, isLoginByAidl, isNeedAuth, tag);

        // 创建登录参数对象
        AccountAuthParams accountAuthParams = buildAuthParams();

        // 调用静默登录接口帮助用户实现快速登录
        Task<AuthAccount> task = AccountAuthManager.getService(context, accountAuthParams).silentSignIn();
        task.addOnSuccessListener(authAccount -> {
            onSilentSignInSuccess(context, cloudAccountHandler, authAccount);
        });

        task.addOnFailureListener(error -> {
            onSilentSignInFailure(cloudAccountHandler, error);
        });
    }

    /**
     * Registered with LiteAccountManager by registerAtUpdateCallback. It stores the new token on
     * the singleton, restarts the age clock that isAtValid reads, and pushes the next
     * MSG_REFRESH_AT a full fifty minutes ahead.
     */
    private void onAccessTokenRefreshed(String newAt) {
        LogC.info(TAG, "accessToken refresh callback");
        getInstance().getAccountInfo2().setAccessToken(newAt);
        atUpdateTime.set(System.currentTimeMillis());
        scheduleAtRefresh();
        HiAnalysisInitUtils.reportErrorEvent("AccountInfoOperate", "accessToken refresh callback");
    }

    /**
     * Uses the same silent sign-in as signInByAidl but passes the result straight to the callback;
     * the activity only serves as the context, and nothing is stored in mAccountInfo.
     */
    public void signInWithAction(Activity activity, AccountLoginCallback callback) {
        LogC.info(TAG, "signInWithAction begin");
        Task<AuthAccount> task = AccountAuthManager.getService(activity, buildAuthParams()).silentSignIn();
        task.addOnSuccessListener(authentication -> {
            onSignInWithActionSuccess(callback, authentication);
        });

        task.addOnFailureListener(error -> {
            onSignInWithActionFailure(callback, error);
        });
    }

    /**
     * setCheckedUserAccount(true) posts this on the account looper with a 3000 ms delay.
     */
    private void resetCheckedUserAccountTask() {
        setCheckedUserAccount(false);
    }

    /**
     * Removing any pending message first keeps at most one refresh queued, so repeated token
     * updates keep pushing a single timer fifty minutes ahead; hasMessages only decides whether to
     * log.
     */
    public final void scheduleAtRefresh() {
        if (accountHandler.hasMessages(MSG_REFRESH_AT)) {
            accountHandler.removeMessages(MSG_REFRESH_AT);
            LogC.info(TAG, "has at refresh msg remove it");
        }
        accountHandler.sendEmptyMessageDelayed(MSG_REFRESH_AT, AT_REFRESH_INTERVAL_MS);
    }

    /**
     * Acts only for a signed-in tourist account; the disable method is found by name at run time,
     * so this class needs no compile-time link to its class, and any reflection failure is logged
     * and ignored.
     */
    public final void turnOffAdForYoung() {
        if (null != mAccountInfo && !TextUtils.isEmpty(mAccountInfo.getUserId())
                && AccountComonUtil.isTouristAccount()) {
            try {
                Class<?> personalUtils = Class.forName(PERSONAL_DIALOG_UTIL_CLASS_NAME);
                Method disableAdForYoung = personalUtils.getMethod(DISABLE_AD_YOUNG_METHOD);
                disableAdForYoung.invoke(null);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException exp) {
                LogC.error(TAG, "disableAdSwitchForYoung has exception");
            }
        } else {
            LogC.error(TAG, "turnOffAdForYoung fail!");
        }
    }

    public final void unregisterAccountReceiver() {
        AccountReceiveManager.getInstance().unregisterReceiver();
    }

    /**
     * The local sync runs first so mAccountInfo has the user id and preference marks before
     * MSG_LOGIN_SUCCESS is handled on the account looper. Because the user-info request then runs
     * on a pool thread, login callbacks can fire before fetchUserInfo has set the server's country
     * code and user type.
     */
    public final void initAccountAfterLogin(Context context) {
        syncLocalAccountInfo(context);

        accountHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
        notifyLiteAccountInfo();
        ThreadPoolFactory.executeByType(10010, TAG, "getUserInfo",
                (WalletRunnable) () -> fetchUserInfoAndDisableAd(context));

        // Arms the token refresh once a login has completed.
        checkAtForRefresh();
    }

    /**
     * 取消监听AccountInfo变化对象
     *
     * @param listener 监听AccountMsg消息的对象
     * @return 监听消息队列中移除对象是否成功
     */
    public boolean unregisterAccountInfoListener(AccountInfoListener listener) {
        // Returns false for a null listener and for one that was never registered.
        if (null == listener) {
            LogC.errorWithFlagRaw(TAG, "unregisterAccountInfoListener but listener is null", false);
            return false;
        }

        return accountInfoListeners.remove(listener);
    }

    /**
     * 手机查询从云端返回的手机号码结果处理
     *
     * @param errorCode 响应码
     * @param phone     手机号码
     */
    public void handleSecurityPhoneResult(int errorCode, String phone) {
        if (TextUtils.isEmpty(phone)) {
            LogC.infoWithFlag(TAG, "securityPhone is empty", false);
            bindSecurityPhoneCallback.onBindFailed(errorCode);
        } else if ("-1".equals(phone)) {
            LogC.infoWithFlag(TAG, "securityPhone is invalid", false);
            bindSecurityPhoneCallback.onBindFailed(errorCode);
        } else {
            LogC.infoWithFlag(TAG, "securityPhone is success", false);
            bindSecurityPhoneCallback.onPhoneBound(phone);
        }
    }

    /* 静默登录成功 */
    private void onSilentSignInSuccess(Context context, CloudAccountHandler cloudAccountHandler,
                                       AuthAccount authAccount) {
        LogC.info(TAG, "silentSignIn success");
        HiAnalysisInitUtils.reportErrorEvent("AccountInfoOperate", "silentSignIn success");
        HuaweiIdAdvancedManager.getService(BaseCommonContext.getInstance().getContext())
                .getAccountInfo(AccountComonUtil.getAuthScopeStrings())
                .addOnSuccessListener(result -> {
                    onGetAccountInfoSuccess(result);
                })
                .addOnFailureListener(error -> {
                    onGetAccountInfoFailure(error);
                });

        setAccountInfo(context, authAccount);
        // 初始化at的更新时间
        atUpdateTime.set(System.currentTimeMillis());
        cloudAccountHandler.onLoginSuccess();
    }

    /**
     * 取消监听账号状态变化对象
     *
     * @param listener 监听账号状态变化消息的对象
     * @return 监听消息队列中移除对象是否成功
     */
    public boolean unregisterAccountStateListener(AccountStateListener listener) {
        if (null == listener) {
            LogC.errorWithFlag(TAG, "unregisterAccountStateListener but listener is null", false);
            return false;
        }

        return accountStateListeners.remove(listener);
    }

    /**
     * 绑定当前账号的手机号(手机)
     *
     * @param context  context
     * @param callback 绑定回调
     */
    public void bindCurrentSecurityPhone(Context context, AccountBindSecurityPhoneCallback callback) {
        if (null == callback) {
            LogC.errorWithFlag(TAG, "bindSecurityPhone but bindCallback is null", false);
            return;
        }
        requestSecurityPhone(context, mAccountInfo.getUserId(), mAccountInfo.getServiceToken(),
                new AccountBindSecurityPhoneCallback() {
            @Override
            public void onPhoneBound(String securityPhone) {
                LogC.debugWithFlag(TAG, "bindSecurityPhone onBindSuccess", false);
                mAccountInfo.setSecurityPhone(securityPhone);
                callback.onPhoneBound(securityPhone);
            }

            @Override
            public void onBindFailed(int errorCode) {
                LogC.errorWithFlag(TAG, "bindSecurityPhone onBindError, errorCode = " + errorCode, false);
                callback.onBindFailed(errorCode);
            }
        });
    }

    /**
     * updateAccessToken
     *
     * @param userId 账号ID
     * @param token  接入码
     */
    public void updateAccessToken(String userId, String token) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            LogC.errorWithFlag(TAG, "params userId or accessToken are null or empty.", false);
        } else {
            if (userId.equals(mAccountInfo.getUserId())) {
                mAccountInfo.setAccessToken(token);
            }
            if (otherAccountMap.containsKey(userId)) {
                AccountInfo tempInfo = otherAccountMap.get(userId);
                tempInfo.setAccessToken(token);
            }
        }
    }

    /**
     * 绑定指定账号的手机号码
     *
     * @param context  context
     * @param userId   userId
     * @param callback 绑定回调
     */
    public void bindSecurityPhone(Context context, String userId, AccountBindSecurityPhoneCallback callback) {
        if (null == callback) {
            LogC.errorWithFlagRaw(TAG, "bindSecurityPhone but bindCallback is null", false);
            return;
        }

        if (null == context || TextUtils.isEmpty(userId)) {
            LogC.errorWithFlagRaw(TAG, "bindSecurityPhone but param is error", false);
            callback.onBindFailed(111111);
            return;
        }

        if (userId.equals(mAccountInfo.getUserId())) {
            bindCurrentSecurityPhone(context, callback);
        } else {
            AccountInfo info = otherAccountMap.get(userId);
            if (info == null) {
                LogC.errorWithFlagRaw(TAG, "bindSecurityPhone but mOtherAccountMap is not contain accountInfo", false);
                callback.onBindFailed(111111);
                return;
            }
            // Only null counts as missing here, so a cached empty string or "-1" is returned as
            // the bound phone.
            if (info.getSecurityPhone() != null) {
                LogC.infoWithFlag(TAG, "bindSecurityPhone from otherAccountMap", false);
                callback.onPhoneBound(info.getSecurityPhone());
            } else {
                requestSecurityPhone(context, userId, info.getServiceToken(),
                        new BindSecurityPhoneCallback(info, callback));
            }
        }
    }

    /**
     * 更新头像
     *
     * @param headUrlCallback 获取手机号的回调
     */
    public final void updateHeadUrl(final AccountPhoneHeadCallback headUrlCallback) {
        ThreadPoolFactory.executeByType(10010, TAG, "updateHeadUrl",
                (WalletRunnable) () -> queryUserInfoForHeadUrl(headUrlCallback));
    }

    /**
     * The callback is stored before any check so that a later handleSecurityPhoneResult can answer
     * it. On another vendor's phone, or when the user id is not the current account, 111111 is
     * returned at once. A cached phone that is neither empty nor "-1" is returned at once.
     * Otherwise a translucent activity is started with oauth_type 3 and this call returns without
     * answering, and the answer arrives later through handleSecurityPhoneResult.
     */
    public final void requestSecurityPhone(Context context, String userId, String serviceToken,
                                      AccountBindSecurityPhoneCallback bindCallback) {
        bindSecurityPhoneCallback = bindCallback;
        Bundle extras = new Bundle();
        extras.putInt("loginChannel", getLoginChannel(context));
        extras.putInt("reqClientType", 20);

        // 判断是否是 华为品牌手机
        String checkCodeType = "bindSecurityPhoneFromHwID";
        if (PhoneDeviceUtil.isOtherPhone()) {
            LiteAccountManager.getInstance().logUnsupportedThirdParty(TAG, checkCodeType);
            bindCallback.onBindFailed(111111);
            return;
        } else if (!TextUtils.equals(userId, mAccountInfo.getUserId())) {
            LogC.errorWithFlagRaw(TAG, "requestSecurityPhone userId is not current account", false);
            bindCallback.onBindFailed(111111);
            return;
        } else {
            String securityMobile = mAccountInfo.getSecurityPhone();
            if (TextUtils.isEmpty(mAccountInfo.getSecurityPhone())
                    || TextUtils.equals(mAccountInfo.getSecurityPhone(), "-1")) {
                // The intent is launched through SafeStartActivityUtil with the given context,
                // which need not be an Activity.
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtra("oauth_type", 3);
                intent.setClass(context, OauthSignTranslucentActivity.class);
                SafeStartActivityUtil.startContextActivity(context, intent);
                return;
            } else {
                bindCallback.onPhoneBound(securityMobile);
                return;
            }
        }
    }

    /**
     * Blocking network call: the phone comes from mAccountInfo and the head URL from the response,
     * and neither is stored here; a non-zero response code goes to onPhoneHeadError.
     */
    private void queryUserInfoForHeadUrl(AccountPhoneHeadCallback headUrlCallback) {
        UserInfoATRequest userInfoATRequest = new UserInfoATRequest();
        QueryUserInfoTask queryUserInfoTask = new QueryUserInfoTask(BaseCommonContext.getInstance().getContext(),
                LiteAccountManager.getInstance().buildServerAddress("/api/v1/client/getUserInfo", "VIRTUALCARD"));
        UserInfoResponse useInfoResponse = queryUserInfoTask.processTask(userInfoATRequest);
        int responseCode = LiteAccountManager.getInstance().getResponseCode(useInfoResponse);
        if (responseCode == 0) {
            headUrlCallback.onPhoneHeadSuccess(mAccountInfo.getSecurityPhone(), useInfoResponse.getHeadPictureURL());
        } else {
            headUrlCallback.onPhoneHeadError(responseCode);
        }
    }

    /**
     * refreshAccountMoreInfo
     *
     * @param context 上下文
     */
    public void refreshAccountMoreInfo(Context context) {
        getAccountMoreInfo(context, null);
    }

    /**
     * Both silent sign-in paths use this, asking for an authorization code, access token, uid,
     * email, profile and id, plus the scopes from AccountComonUtil.
     */
    public final AccountAuthParams buildAuthParams() {
        AccountAuthParams params = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAuthorizationCode()
                .setAccessToken().setUid()
                .setEmail()
                .setScopeList(AccountComonUtil.getAuthScopes())
                .setProfile().setId().createParams();
        return params;
    }

    /**
     * 登录华为账号（注意线程调度）
     *
     * @param loginCallback 登录的回调
     */
    public void loginHWAccount(Context context, AccountLoginCallback loginCallback) {
        LogC.debugWithFlag(TAG, "loginHWAccount: method param context,loginCallback", false);
        loginHWAccountByCountry(context, false, loginCallback, false);
    }

    /**
     * syncUserIdFromLogin
     * 切换用户或者直接进入应用时，用于同步已登录userId，如果未登录，此方法不做任何处理。
     *
     * @param context context
     */
    public void syncUserIdFromLogin(Context context) {
        if (TextUtils.isEmpty(mAccountInfo.getUserId()) && isAccountLogin(context)) {
            loginHWAccount(context, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    String userIdSp = AccountPreferences.getInstance(context).getString("user_id", "");
                    // An empty stored id means there is no earlier user to compare against, so
                    // nothing is cleared.
                    if (null != accountInfo && !TextUtils.isEmpty(userIdSp) &&
                            !userIdSp.equals(accountInfo.getUserId())) {
                        LogC.infoWithFlag(TAG, "sp is not equals user id.", false);
                        clearAccountPreferences(context);
                    }
                    if (null != accountInfo) {
                        AccountPreferences.getInstance(context).putString("user_id",
                                accountInfo.getUserId());
                        CollectedPersonalUtil.insertUserId(context, accountInfo.getUserId());
                        AccountPreferences.getInstance(context).putString("last_user_id",
                                accountInfo.getUserId());
                    }
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogC.errorWithFlag(TAG, "monLoginError errorCode = " + errorCode, false);
                    // getAccountState reports this code from now on.
                    setLoginErrorCode(-7001);
                }
            });
        } else {
            LogC.infoWithFlag(TAG, "mAccountInfo not init, has not login HWAccount or UserId is not null", false);
        }
    }

    /**
     * 登录接口供边框等无界面操作的登录场景使用,用于更新继承登录流程的正式登录流程
     *
     * @param loginCallback 登录的回调
     * @param isNoPage      是否不拉起页面
     */
    public void loginHWAccountWithFlag(Context context, AccountLoginCallback loginCallback, boolean isNoPage) {
        loginHWAccountInternal(context, loginCallback, isNoPage, false);
    }

    /**
     * With the account package installed, the refresh is fixed at fifty minutes. Otherwise the
     * delay is the time left before the lite token expires, capped at fifty minutes: an expiry 20
     * minutes away gives 20 minutes, one two hours away gives 50. An expiry already past gives a
     * negative delay, which Handler treats as no delay, so the refresh runs at once.
     */
    public final void checkAtForRefresh() {
        LogC.error(TAG, "checkAtForRefresh start");
        if (AccountComonUtil.isHwidPackageInstalled()) {
            // hwid
            scheduleAtRefresh();
        } else {
            // liteaccount
            long now = System.currentTimeMillis();
            long atExpire = TimeUtil.parseUtcTimeMillis(
                    LiteAccountManager.getInstance().getAccountInfo().getAtExpire(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            long delayMs = atExpire - now;
            delayMs = Math.min(delayMs, AT_REFRESH_INTERVAL_MS);
            accountHandler.removeMessages(MSG_REFRESH_AT);
            LogC.infoWithFlag(TAG, "sendEmptyMessageDelayed MSG_REFRESH_AT " + delayMs, false);
            accountHandler.sendEmptyMessageDelayed(MSG_REFRESH_AT, delayMs);
        }
    }

    /**
     * Outside "CN" the caller's isNoPage is kept; for "CN" it is forced to true. isForceNoPage is
     * always false here, so the cache in loginHWAccountCore can still answer.
     */
    public void loginHWAccountInternal(Context context, AccountLoginCallback loginCallback,
                                          boolean isNoPage, boolean isNeedAuth) {
        String countryCode = FetchCountryCodeHelp.getCountryCodeFromGrs();
        if (!"CN".equals(countryCode)) {
            LogC.debugWithFlag(TAG, "loginHWAccount : current mode is " + "oversea.", false);
            loginHWAccountDispatch(context, false, loginCallback, isNoPage, isNeedAuth);
        } else {
            LogC.debugWithFlag(TAG, "loginHWAccount : current mode is " + "tourist.", false);
            loginHWAccountDispatch(context, false, loginCallback, true, isNeedAuth);
        }
    }

    /**
     * Checks the current account's password; on success the account is marked as not a third-party
     * account before the caller is told.
     */
    public void checkAccountPassword(Context context, AccountCheckPwdCallback pwdCallback) {
        if (null == pwdCallback) {
            LogC.errorWithFlagRaw(TAG, "checkHWAccountPassword but pwdCallBack is null", false);
            return;
        }
        checkHwIdPassword(context, mAccountInfo.getUserId(), new AccountCheckPwdCallback() {
            @Override
            public void onPasswordVerified() {
                LogC.debugWithFlag(TAG, "checkHWAccountPassword: onCheckPwdSuccess", false);
                mAccountInfo.setThirdAccount(false);
                pwdCallback.onPasswordVerified();
            }

            @Override
            public void onPasswordCheckFailed(int errorCode) {
                LogC.errorWithFlag(TAG, "checkHWAccountPassword: onCheckPwdError errorCode = " + errorCode,
                        false);
                pwdCallback.onPasswordCheckFailed(errorCode);
            }
        });
    }

    /**
     * checkHwIDPassword
     *
     * @param context          上下文
     * @param userId           账号ID
     * @param accountPwdSecret 密码验证回调
     */
    public void checkHwIdPassword(Context context, String userId,
                                  final AccountCheckPwdCallback accountPwdSecret) {
        if (null == accountPwdSecret) {
            LogC.errorWithFlagRaw(TAG, "checkHWAccountPassword but pwdCallBack is null", false);
            return;
        }

        if (null == context || TextUtils.isEmpty(userId)) {
            LogC.errorWithFlagRaw(TAG, "checkHwIDPassword but context or userId is error", false);
            accountPwdSecret.onPasswordCheckFailed(111111);
            return;
        }
        boolean isOtherPhone = PhoneDeviceUtil.isOtherPhone();
        boolean isContextInstanceofActivityOrAPP = isOtherPhone
                ? context instanceof Activity
                : (context instanceof Activity || context instanceof Application);

        if (!isContextInstanceofActivityOrAPP) {
            LogC.errorWithFlagRaw(TAG, "checkHwIDPassword context is not activity" + context, true);
            accountPwdSecret.onPasswordCheckFailed(111111);
            return;
        }

        if (!AccountComonUtil.isHwidPackageInstalled()) {
            if (!(context instanceof Activity)) {
                LogC.errorWithFlagRaw(TAG, "checkHwIDPassword context is not activity" + context, true);
                accountPwdSecret.onPasswordCheckFailed(111111);
                return;
            }
            LiteAccountManager.getInstance().checkUserPassword((Activity) context, accountPwdSecret);
            return;
        }

        LiteAccountManager.getInstance().verifyPassword(context, accountPwdSecret);
    }

    /**
     * 判断是否能登录
     *
     * @param context 上下文
     * @return 是否能登录
     */
    public boolean isLoginEnabled(Context context) {
        return AccountComonUtil.checkHasLoginHWAccount();
    }

    /**
     * Never skips the agreement check; only loginHWAccountSkipLicense calls the core with that
     * check turned off.
     */
    private void loginHWAccountDispatch(Context context, boolean isForceNoPage,
                                          AccountLoginCallback loginCallback, boolean isNoPage, boolean isNeedAuth) {
        loginHWAccountCore(context, isForceNoPage, loginCallback, isNoPage, isNeedAuth, false);
    }

    /**
     * Cache path: when not forced, with a token younger than fifty-one minutes, a usable session
     * and a non-empty service country, the callback succeeds at once on the caller's thread.
     * Otherwise the agreement must be accepted, unless noCheckEUDIOW is set, or 111111 is
     * returned; then startLoginTask starts a real login.
     */
    public final void loginHWAccountCore(Context context, boolean isForceNoPage,
                          AccountLoginCallback loginCallback, boolean isNoPage, boolean isNeedAuth, boolean noCheckEUDIOW) {
        if (null == context) {
            LogC.errorWithFlagRaw(TAG, "loginHWAccount but context is null", false);
            if (null != loginCallback) {
                loginCallback.onLoginError(111111);
            }
            return;
        }

        if (!isForceNoPage && isAtValid() && (AccountComonUtil.isHwidPackageInstalled()
                || LiteAccountManager.getInstance().isSessionValid())
                && !TextUtils.isEmpty(mAccountInfo.getServiceCountryCode())) {
            LogC.debugWithFlag(TAG, "loginHWAccount return login success from cache", false);
            if (null != loginCallback) {
                loginCallback.onLoginSuccess(mAccountInfo);
            }
        } else {
            if (!noCheckEUDIOW && !OperateReportSwitchUtil.isAcceptAgreement()) {
                LogC.infoWithFlag(TAG, "loginHWAccount but not accept license and return", false);
                if (null != loginCallback) {
                    loginCallback.onLoginError(111111);
                }
                return;
            }
            startLoginTask(context, loginCallback, isForceNoPage, isNoPage, isNeedAuth);
        }
    }

    /**
     * Called under LOGIN_LOCK before each login attempt so that a login whose result never came
     * back cannot block new ones for good; for example a login started at time t is released by
     * the first attempt after t plus sixty seconds. The start times themselves are not reset.
     */
    public final void checkLoginTimeout() {
        if (isLoginingNonAidl && nonAidlLoginStartTime != 0) {
            long loginDuration = System.currentTimeMillis() - nonAidlLoginStartTime;
            if (loginDuration > LOGIN_TIMEOUT_MILLIS) {
                LogC.infoWithFlag(TAG, "checkLoginingTimeout isLoginingNonAidl timeout", false);
                isLoginingNonAidl = false;
            }
        }
        if (isLoginingAidl && aidlLoginStartTime != 0) {
            long loginDuration = System.currentTimeMillis() - aidlLoginStartTime;
            if (loginDuration > LOGIN_TIMEOUT_MILLIS) {
                LogC.infoWithFlag(TAG, "checkLoginingTimeout isLoginingAidl timeout", false);
                isLoginingAidl = false;
            }
        }
    }

    /**
     * 登录华为账号
     *
     * @param loginCallback 登录的回调
     */
    public void loginHWAccountFirstPriority(Context context, AccountLoginCallback loginCallback) {
        LogC.infoWithFlag(TAG, "loginHWAccountFirstPriority: method param context,loginCallback", false);
        boolean isLoginAfterAbort =
                AccountPreferences.getInstance(context).isLoggedIn() && !TextUtils.isEmpty(
                        AccountPreferences.getInstance(context).getString("user_id", ""));
        if (isLoginAfterAbort) {
            loginHWAccountByCountry(context, false, new NoProcessAccountCallback(), false);
            LogC.infoWithFlag(TAG, "get account info from sp", false);
            AccountInfo cacheAccountInfo = new AccountInfo();
            cacheAccountInfo
                    .setUserId(AccountPreferences.getInstance(context).getString("user_id",
                            ""));
            cacheAccountInfo.setServiceCountryCode(AccountPreferences.getInstance(context).getString(
                    "service_country_code", ""));
            loginCallback.onLoginSuccess(cacheAccountInfo);
            return;
        }
        firstPriorityLoginCallback = loginCallback;
        loginHWAccountByCountry(context, false, loginCallback, true);
    }

    /**
     * The "CN" service country forces isNoPage to true, which keeps the login on the AIDL path in
     * startLoginTask; other countries allow a page login.
     */
    private void loginHWAccountByCountry(Context context, boolean isForceNoPage,
                                           AccountLoginCallback loginCallback, boolean isNeedAuth) {
        String countryCode = FetchCountryCodeHelp.getCountryCodeFromGrs();
        if (!"CN".equals(countryCode)) {
            LogC.debugWithFlag(TAG, "loginHWAccount : current mode is " + "oversea", false);
            loginHWAccountDispatch(context, isForceNoPage, loginCallback, false, isNeedAuth);
        } else {
            LogC.debugWithFlag(TAG, "loginHWAccount : current mode is " + "tourist", false);
            loginHWAccountDispatch(context, isForceNoPage, loginCallback, true, isNeedAuth);
        }
    }

    /**
     * Uses the application context, so it can run without an Activity, for example from
     * removeAccountData.
     */
    public final void resetChildModeAndAccountType() {
        Context context = BaseCommonContext.getInstance().getContext();
        AccountPreferences.getInstance(context).putBoolean(CHILD_MODE_ON_KEY, false);
        AccountPreferences.getInstance(context).putString("account_type", "");
    }

    /**
     * isNoPage is true and the agreement check is skipped, but the cache answer in
     * loginHWAccountCore still applies.
     */
    public void loginHWAccountSkipLicense(Context context, AccountLoginCallback loginCallback) {
        loginHWAccountCore(context, false, loginCallback, true, false, true);
    }

    /**
     * 清除三方登录状态
     */
    public void clearLoginingFlags() {
        LogC.infoWithFlag(TAG, "clearIsLogin  isLoginingNonAidl:" + isLoginingNonAidl
                + ", isLoginingAidl:" + isLoginingAidl, false);
        isLoginingAidl = false;
        isLoginingNonAidl = false;
    }

    /**
     * 强制从服务器刷新
     *
     * @param loginCallback 登录的回调
     */
    public void loginHWAccountForceRefresh(Context context, AccountLoginCallback loginCallback) {
        loginHWAccountByCountry(context, true, loginCallback, false);
    }

    /**
     * commit() writes the payment preferences synchronously before the head bitmap and stored user
     * id are cleared. The balances are set to -1, the gesture path flag goes back to true, and
     * last_user_id is kept, so syncLocalAccountInfo can still tell whether the same user signs in
     * again.
     */
    public void clearAccountPreferences(Context context) {
        LogC.infoWithFlag(TAG, "clear sp and reset flag. ", false);
        SharedPreferences spPay = context.getSharedPreferences("payInitParams", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spPay.edit();
        editor.putString("account_name", "");
        editor.putString("nick_name", "");
        editor.putString("account_icon", "");
        editor.putBoolean("gestrue_password_enable", false);
        editor.putBoolean("getstrue_password_path_enable", true);
        editor.putBoolean("is_prompt_set_gestrue_password", false);
        editor.putInt("gestrue_wrong_count", 0);
        editor.putLong("ecash", -1);
        editor.putLong("balance", -1);
        editor.putBoolean("is_accept_pay_agreement", false);
        editor.putBoolean("has_agree_phone_bill_privacy", false);
        editor.remove("is_know_alipay_withhold_agreement");
        editor.remove("is_first_remind_alipay_withhold_agreement");
        editor.remove("nfc_uploaded_pushtoken");
        editor.remove("nfc_uploaded_pushtoken_908");
        editor.remove("nfc_pushtoken_reuploaded");
        editor.remove("sn_uploaded");
        editor.commit();
        getAccountInfo2().setHeadBitmap(null);
        AccountPreferences.getInstance(context).putString("account_headurl", "");
        AccountPreferences.getInstance(context).putString("user_id", "");
    }

    /**
     * 强制页面刷新
     *
     * @param loginCallback 登录的回调
     */
    public void loginHWAccountNeedPage(Context context, boolean isForceNoPage,
                                       AccountLoginCallback loginCallback) {
        clearLoginingFlags();
        LogC.debugWithFlag(TAG, "loginHWAccountNeedPage: method param context,loginCallback",
                false);
        loginHWAccountDispatch(context, isForceNoPage, loginCallback, false, false);
    }

    /**
     * Only unregisters the account broadcast receiver; mAccountInfo and the queued callbacks stay.
     */
    public void destroyAccount() {
        LogC.infoWithFlag(TAG, "account destroy", false);
        unregisterAccountReceiver();
    }

    /**
     * 登录华为账号
     *
     * @param loginCallback 登录的回调
     */
    public void loginHWAccountUpdate(Context context, AccountLoginCallback loginCallback) {
        LogC.debugWithFlag(TAG, "loginHWAccountUpdate: method param context,loginCallback", false);
        startLoginTask(context, loginCallback, false, true, false);
    }

    /* 登录 */
    public final void loginWithCloudAccount(Context context, boolean isNeedAuth,
                                       boolean isLoadByAidl, String tag) {
        LiteAccountManager.getInstance().getAccountsByTypeForNewSdk(isLoadByAidl, new CloudAccountHandler(context,
                isLoadByAidl, isNeedAuth, tag));
    }

    /**
     * 登录账号,如果已经登录过，则直接返回登录成功
     *
     * @param loginCallback 登录的回调
     */
    public void loginHWAccountIfNeeded(Context context, AccountLoginCallback loginCallback) {
        if (null == loginCallback) {
            LogC.errorWithFlagRaw(TAG, "loginHWAccount but loginCallback is null", false);
            return;
        }

        if (null == context) {
            LogC.errorWithFlagRaw(TAG, "loginHWAccount but context is null", false);
            loginCallback.onLoginError(111111);
            return;
        }

        if (!TextUtils.isEmpty(mAccountInfo.getAccessToken()) && !TextUtils
                .isEmpty(mAccountInfo.getServiceCountryCode())) {
            LogC.debugWithFlag(TAG, "loginHWAccount return login success from cache", false);
            loginCallback.onLoginSuccess(mAccountInfo);
        } else {
            startLoginTask(context, loginCallback, false, true, false);
        }
    }

    /**
     * 获取at
     *
     * @param context            the context is current context
     * @param accessTokenCallback at获取的回调
     */
    public void getAccessToken(Context context, AccountGetATCallback accessTokenCallback) {
        if (null == accessTokenCallback) {
            LogC.errorWithFlagRaw(TAG, "getAccessToken but atCallback is null", false);
            return;
        }

        if (null == context) {
            LogC.debugWithFlag(TAG, "getAccessToken but serviceToken is null", false);
            accessTokenCallback.onTokenFailed(111111,
                    String.valueOf(111111));
            return;
        }

        if (!(context instanceof Activity)) {
            LogC.errorWithFlagRaw(TAG, "getAccessToken but context is not activity", false);
            accessTokenCallback.onTokenFailed(111111,
                    String.valueOf(111111));
            return;
        }

        // Without this check, a callback registered twice would be answered twice.
        if (!atCallbacks.contains(accessTokenCallback)) {
            atCallbacks.add(accessTokenCallback);
        }
        // A fetch is already running, so this caller is answered with that fetch's result.
        if (isGettingAt) {
            return;
        }
        isGettingAt = true;
        ThreadPoolFactory.executeByType(10010, TAG, "GetATRunnable",
                new GetATRunnable(context));
    }

    /**
     * Called on whatever thread asks, for example a pool thread from notifyLiteAccountInfo or the
     * account receiver's thread.
     */
    public final void notifyAccountInfoListeners() {
        for (AccountInfoListener listener : accountInfoListeners) {
            listener.onAccountInfoUpdated();
        }
    }

    /**
     * Without the account package, the token comes from LiteAccountManager.getAccessTokenFromHwID.
     * With it, refreshAccessToken runs and handleAccessTokenResult reports mAccountInfo's current
     * token on result 0.
     */
    public final void fetchAccessToken(Context context, final AccountGetATCallback atCallback) {
        if (!AccountComonUtil.isHwidPackageInstalled()) {
            LiteAccountManager.getInstance().getAccessTokenFromHwID(atCallback);
        } else {
            LiteAccountManager.getInstance().refreshAccessToken(false,
                    atResult -> handleAccessTokenResult(atCallback, atResult));
        }
    }

    /**
     * The AIDL list is always copied and cleared. The non-AIDL list is drained only when loginType
     * is not 0, so an AIDL failure leaves non-AIDL callbacks waiting for their own login. The
     * first-priority callback is called directly on this thread, and the others are posted to the
     * main thread. Copying before clearing means callbacks added during delivery wait for the next
     * result.
     */
    public final void notifyLoginError(int errorCode, int loginType) {
        List<AccountLoginCallback> loginCallbackListTemp =
                new ArrayList<>();
        loginCallbackListTemp.addAll(aidlLoginCallbacks);
        removeAidlLoginCallbacks();

        List<AccountLoginCallback> loginCallbackListTempNonAidl =
                new ArrayList<>();
        if (loginType != 0) {
            loginCallbackListTempNonAidl.addAll(nonAidlLoginCallbacks);
            removeNonAidlLoginCallbacks();
        }

        for (AccountLoginCallback callbackTemp : loginCallbackListTemp) {
            if (callbackTemp == firstPriorityLoginCallback) {
                LogC.infoWithFlag(TAG, "onLoginError", false);
                callbackTemp.onLoginError(errorCode);
                firstPriorityLoginCallback = null;
            } else {
                Message callbackLoginErrorMsg = mainHandler.obtainMessage(MSG_LOGIN_ERROR_UI);
                callbackLoginErrorMsg.obj = callbackTemp;
                callbackLoginErrorMsg.arg1 = errorCode;
                mainHandler.sendMessage(callbackLoginErrorMsg);
            }
        }
        if (loginType != 0) {
            for (AccountLoginCallback callbackTemp : loginCallbackListTempNonAidl) {
                Message callbackLoginErrorMsg = mainHandler.obtainMessage(MSG_LOGIN_ERROR_UI);
                callbackLoginErrorMsg.obj = callbackTemp;
                callbackLoginErrorMsg.arg1 = errorCode;
                mainHandler.sendMessage(callbackLoginErrorMsg);
            }
        }
    }

    /**
     * Always calls with queryNet set to true.
     */
    public void getAccountHeadBitmap(Context context, AccountGetHeadBitmapCallback getHeadBitmapCallback) {
        loadAccountHeadBitmap(context, true, getHeadBitmapCallback);
    }

    /**
     * Both lists are copied and cleared. The first-priority callback runs directly on the account
     * looper, and every other callback is queued to bgHandler, which also runs on the account
     * looper and not the main one.
     */
    @SuppressWarnings("PMD.UselessPureMethod")
    public final void notifyLoginSuccess() {
        List<AccountLoginCallback> loginCallbackList =
                new ArrayList<>();
        loginCallbackList.addAll(aidlLoginCallbacks);
        removeAidlLoginCallbacks();

        List<AccountLoginCallback> loginCallbackListNonAidl =
                new ArrayList<>();
        loginCallbackListNonAidl.addAll(nonAidlLoginCallbacks);
        removeNonAidlLoginCallbacks();

        for (AccountLoginCallback callback : loginCallbackList) {
            if (callback == firstPriorityLoginCallback) {
                LogC.infoWithFlag(TAG, "onLoginSuccess", false);
                callback.onLoginSuccess(mAccountInfo);
                firstPriorityLoginCallback = null;
            } else {
                Message callbackLoginSuccMsg = bgHandler.obtainMessage(MSG_LOGIN_SUCCESS_UI);
                callbackLoginSuccMsg.obj = callback;
                bgHandler.sendMessage(callbackLoginSuccMsg);
            }
        }
        for (AccountLoginCallback callback : loginCallbackListNonAidl) {
            Message callbackLoginSuccMsg = bgHandler.obtainMessage(MSG_LOGIN_SUCCESS_UI);
            callbackLoginSuccMsg.obj = callback;
            bgHandler.sendMessage(callbackLoginSuccMsg);
        }
    }

    /**
     * Works in two phases and can call the callback twice. The first phase answers from memory: a
     * cached bitmap, the stored URL (given to an AccountGetHeadCallback as a URL, otherwise loaded
     * as a bitmap), or null when the URL is known to be empty. The second phase refreshes: an
     * empty in-memory URL with a network fetches the account info and loads the image, while a URL
     * that differs from the stored one is saved and loaded.
     */
    public void loadAccountHeadBitmap(final Context context, boolean queryNet, final AccountGetHeadBitmapCallback getHeadBitmapCallback) {
        if (null == getHeadBitmapCallback) {
            LogC.errorWithFlag(TAG, "getAccountHeadBitmap but getHeadBitmapCallback is null", false);
            return;
        }

        if (!isAccountLogin(context)) {
            LogC.infoWithFlag(TAG, "getAccountHeadBitmap but account is not login", false);
            getHeadBitmapCallback.onHeadBitmapFailed();
            return;
        }

        // Wraps the caller's callback so that a downloaded bitmap is cached on mAccountInfo before
        // it is handed on.
        final AccountGetHeadBitmapCallback tempHeadBitmapCallback = new AccountGetHeadBitmapCallback() {
            @Override
            public void onHeadBitmapReceived(Bitmap bitmap) {
                mAccountInfo.setHeadBitmap(bitmap);
                LogC.infoWithFlag(TAG, "getAccountHeadBitmap get head bitmap success", false);
                getHeadBitmapCallback.onHeadBitmapReceived(bitmap);
            }

            @Override
            public void onHeadBitmapFailed() {
                LogC.infoWithFlag(TAG, "getAccountHeadBitmap get head bitmap error", false);
                getHeadBitmapCallback.onHeadBitmapFailed();
            }
        };

        final String tempHeadUrl = mAccountInfo.getHeadUrl();
        final String headUrlSp = AccountPreferences.getInstance(context).getString("account_headurl", "");
        if (null != mAccountInfo.getHeadBitmap()) {
            LogC.debugWithFlag(TAG, "getAccountHeadBitmap get bitmap from cache", false);
            getHeadBitmapCallback.onHeadBitmapReceived(mAccountInfo.getHeadBitmap());
        } else if (!TextUtils.isEmpty(headUrlSp)) {
            // Callers that implement AccountGetHeadCallback get the stored URL and load the image
            // themselves.
            if (getHeadBitmapCallback instanceof AccountGetHeadCallback) {
                ((AccountGetHeadCallback) getHeadBitmapCallback).onHeadUrlReceived(headUrlSp);
            } else {
                AccountHeadBitmapManager.getInstance(context).loadHeadBitmap(context, headUrlSp, tempHeadBitmapCallback);
            }
        } else if (AccountPreferences.getInstance(context).getBoolean("is_account_headurl_empty", Boolean.FALSE)) {
            LogC.debugWithFlag(TAG, "getAccountHeadBitmap headUrl is empty", false);
            getHeadBitmapCallback.onHeadBitmapReceived(null);
        }

        // The refresh runs even when the first phase already answered; for example, a cached
        // bitmap whose URL matches the stored one gives one call, while a changed URL gives a
        // second call with the new image.
        if (TextUtils.isEmpty(tempHeadUrl) && NetworkUtil.isNetworkConnected(context)) {
            LogC.infoWithFlag(TAG, "getAccountHeadBitmap but url is null, get from sp", false);
            // PhoneHeadCallback reports an empty URL as a null bitmap and otherwise loads the URL
            // through the caching wrapper.
            getAccountMoreInfo(context, new PhoneHeadCallback(context, getHeadBitmapCallback, tempHeadBitmapCallback));
        } else if (!TextUtils.isEmpty(tempHeadUrl) && !tempHeadUrl.equals(headUrlSp)) {
            AccountPreferences.getInstance(context).putString("account_headurl", tempHeadUrl);
            AccountHeadBitmapManager.getInstance(context).loadHeadBitmap(context, tempHeadUrl,
                    tempHeadBitmapCallback);
        }
    }

    public final void notifyAccountNameChanged(String accountName) {
        for (AccountInfoListener listener : accountInfoListeners) {
            listener.onAccountNameUpdated(accountName);
        }
    }

    /**
     * 获取用户的userId
     *
     * @return mAccountInfo.getUserId()
     */
    public String getUserId2() {
        return mAccountInfo.getUserId();
    }

    /**
     * Called by the account receiver after removeAccountData, so listeners see an account that has
     * already been cleared.
     */
    public final void notifyAccountRemoved() {
        LogC.info(TAG, "accountStateListeners size = " + accountStateListeners.size());
        for (AccountStateListener listener : accountStateListeners) {
            listener.onAccountRemoved();
        }
    }

    /**
     * 获取mAccountInfo
     *
     * @return mAccountInfo
     */
    public AccountInfo getAccountInfo2() {
        return mAccountInfo;
    }

    /**
     * Runs on accountHandler; the waiting callbacks are cleared after all of them have been told,
     * so a getAccessToken after this starts a new fetch.
     */
    public final void notifyAccessTokenError(int errorCode, String msg) {
        for (AccountGetATCallback callback : atCallbacks) {
            callback.onTokenFailed(errorCode, msg);
        }
        atCallbacks.clear();
    }

    /**
     * On success, the phone and head URL are written to mAccountInfo, the matching otherAccountMap
     * entry and the stored account_headurl (even when empty), and the is_account_headurl_empty
     * flag records whether the URL was empty. A non-empty URL also drops the cached bitmap so the
     * next load downloads the new image. A null callback is allowed and only logged.
     */
    public void getAccountMoreInfo(Context context,
                                      AccountPhoneHeadCallback phoneHeadCallback) {
        requestAccountMoreInfo(context, mAccountInfo.getUserId(), new AccountPhoneHeadCallback() {
            @Override
            public void onPhoneHeadSuccess(String securityPhone, String headUrl) {
                LogC.debugWithFlag(TAG, "getAccountMoreInfo: onPhoneHeadSuccess", false);
                mAccountInfo.setSecurityPhone(securityPhone);
                mAccountInfo.setHeadUrl(headUrl);
                if (TextUtils.isEmpty(headUrl)) {
                    AccountPreferences.getInstance(context).putBoolean("is_account_headurl_empty",
                            true);
                } else {
                    mAccountInfo.setHeadBitmap(null);
                    AccountPreferences.getInstance(context).putBoolean("is_account_headurl_empty",
                            false);
                }

                if (getOtherAccountMap().containsKey(mAccountInfo.getUserId())) {
                    AccountInfo tempInfo = (AccountInfo) getOtherAccountMap().get(mAccountInfo.getUserId());
                    if (null != tempInfo) {
                        tempInfo.setSecurityPhone(securityPhone);
                        tempInfo.setHeadUrl(headUrl);
                    }
                }
                AccountPreferences.getInstance(context).putString("account_headurl", headUrl);
                if (null != phoneHeadCallback) {
                    phoneHeadCallback.onPhoneHeadSuccess(securityPhone, headUrl);
                } else {
                    LogC.errorWithFlag(TAG,
                            "getAccountMoreInfo: onPhoneHeadSuccess but phoneHeadCallback is null", false);
                }
            }

            @Override
            public void onPhoneHeadError(int errorCode) {
                LogC.errorWithFlag(TAG, "getAccountMoreInfo: onPhoneHeadError errorCode = " + errorCode, false);
                if (null != phoneHeadCallback) {
                    phoneHeadCallback.onPhoneHeadError(errorCode);
                } else {
                    LogC.errorWithFlag(TAG, "getAccountMoreInfo: onPhoneHeadError but phoneHeadCallback is null",
                            false);
                }
            }
        });
    }

    /**
     * Runs on accountHandler with the token posted by HwIDAccountGetATCallback, and then clears
     * the waiting callbacks.
     */
    public final void notifyAccessTokenSuccess(String accessToken) {
        for (AccountGetATCallback callback : atCallbacks) {
            callback.onTokenReceived(accessToken);
        }
        atCallbacks.clear();
    }

    /**
     * With the account package installed, the data comes from the user-info request on a pool
     * thread; otherwise LiteAccountManager returns a result code and handleAccountMoreInfoResult
     * reads the synced fields.
     */
    public final void requestAccountMoreInfo(final Context context, String userId,
                                        AccountPhoneHeadCallback phoneHeadCallback) {
        boolean isHwid = AccountComonUtil.isHwidPackageInstalled();
        if (isHwid) {
            updateHeadUrl(phoneHeadCallback);
        } else {
            LiteAccountManager.getInstance().getAccountMoreInfo(resultCode -> handleAccountMoreInfoResult(phoneHeadCallback, context, resultCode));
        }
    }

    /**
     * The nickname goes through mainHandler, while the full info update runs on a pool thread, so
     * these two notifications can reach listeners in either order.
     */
    public final void notifyLiteAccountInfo() {
        Message message = Message.obtain();
        message.what = MSG_NICK_NAME_UPDATE;
        message.obj = mAccountInfo.getNickName();
        mainHandler.sendMessage(message);
        ThreadPoolFactory.executeByType(10010, TAG,
                "notifyLiteAccountInfo",
                (WalletRunnable) () -> notifyAccountInfoListenersTask());
    }

    /**
     * Falls back to PhoneDeviceUtil's default id until fetchUserInfo has stored one.
     */
    public String getDeviceId(Context context) {
        String deviceId = mAccountInfo.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PhoneDeviceUtil.getDefaultDeviceId(context);
        }
        return deviceId;
    }

    /**
     * Runs on the account looper after notifyLoginSuccess has queued the login callbacks.
     */
    public final void notifyAccountLoggedIn(AccountInfo accountInfo) {
        for (AccountStateListener listener : accountStateListeners) {
            listener.onAccountLogin(accountInfo);
        }
    }

    /* 开始登录 */
    public final void startLoginTask(Context pContext, AccountLoginCallback loginCallback,
                                  boolean isForceNoPage, boolean isNoPage, boolean isNeedAuth) {
        boolean isHasLoginHwAccount = isAccountLogin(pContext);
        boolean isLoginByAIDL = true;

        // For example, no system account with isNoPage false gives a non-AIDL page login, while no
        // system account with isNoPage true stays on the AIDL path.
        if (!isHasLoginHwAccount || isForceNoPage) {
            if (!isNoPage) {
                isLoginByAIDL = false;
                accountFromWallet = true;
            }
        }
        if (isHasLoginHwAccount && !TextUtils.isEmpty(mAccountInfo.getAccessToken())) {
            accountFromWallet = true;
        }

        if (loginCallback != null) {
            LogC.debug(TAG, "loginCallback is " + loginCallback.getClass().getName());
            if (isLoginByAIDL) {
                if (!aidlLoginCallbacks.contains(loginCallback)) {
                    // A request with isNeedAuth set goes to the front so notifyLoginSuccess and
                    // notifyLoginError reach it first.
                    if (isNeedAuth) {
                        LogC.infoWithFlag(TAG, "add firstCallBack", false);
                        // 放到第一个
                        aidlLoginCallbacks.add(0, loginCallback);
                    } else {
                        aidlLoginCallbacks.add(loginCallback);
                    }
                }
            } else {
                if (!nonAidlLoginCallbacks.contains(loginCallback)) {
                    nonAidlLoginCallbacks.add(loginCallback);
                }
            }
        }

        LogC.infoWithFlag(TAG, "getHWAccountFromHwID isNeedAuth:" + isForceNoPage
                + ", isAccountHasLogin:" + isHasLoginHwAccount + ", isForceNoPage:" + isNoPage
                + ", isLoginingNonAidl:" + isLoginingNonAidl + ", isLoginingAidl:" + isLoginingAidl
                + ", isLoginByAIDL:" + isLoginByAIDL, false);

        synchronized (LOGIN_LOCK) {
            checkLoginTimeout();
            // A running non-AIDL login blocks both kinds, while a running AIDL login blocks only
            // AIDL requests, so a page login can start during a silent one.
            if (isLoginingNonAidl) {
                return;
            }
            if (!isLoginByAIDL) {
                isLoginingNonAidl = true;
                nonAidlLoginStartTime = System.currentTimeMillis();
            } else {
                if (isLoginingAidl) {
                    return;
                }
                isLoginingAidl = true;
                aidlLoginStartTime = System.currentTimeMillis();
            }
        }

        // The timestamp tag only connects this request's log lines with the CloudAccountHandler
        // callbacks.
        String currentLoginTag = "LoginTag[" + System.currentTimeMillis() + "]";
        LogC.infoWithFlag(TAG, "getHWAccountFromHwID " + currentLoginTag, false);
        // The third argument goes into GetAccountRunnable's isNeedAuth parameter, so sign-in
        // receives this call's isForceNoPage there; the isNeedAuth given here only sets the
        // callback order.
        ThreadPoolFactory.executeByType(10010, TAG,
                "GetAccountRunnable", new GetAccountRunnable(pContext, INSTANCE,
                        isForceNoPage, isLoginByAIDL, currentLoginTag));
    }

    /**
     * Called on the main thread by mainHandler for MSG_NICK_NAME_UPDATE.
     */
    public final void notifyNickNameChanged(String nickName) {
        for (AccountInfoListener listener : accountInfoListeners) {
            listener.onNickNameUpdated(nickName);
        }
    }

    /**
     * The user id comes from mAccountInfo, or from the lite account's uid when that is empty.
     * is_same_user is true when there is no earlier id or it matches, while account_first_login is
     * false only when an earlier id exists and matches. For example, a first ever login stores
     * true and true, while a switch from A to B stores false and true.
     */
    public final void syncLocalAccountInfo(Context context) {
        LogC.infoWithFlag(TAG, "getHWAccountByType onLogin.", false);

        String lastUserIdSp = AccountPreferences.getInstance(context).getString("last_user_id",
                "");
        String userIdAuto;
        if (!TextUtils.isEmpty(mAccountInfo.getUserId())) {
            userIdAuto = mAccountInfo.getUserId();
        } else {
            userIdAuto = LiteAccountManager.getInstance().getAccountInfo().getBaseAccountInfo().getUid();
        }
        if (TextUtils.isEmpty(lastUserIdSp) || lastUserIdSp.equals(userIdAuto)) {
            LogC.infoWithFlag(TAG, "same user.", false);
            AccountPreferences.getInstance(context).putBoolean("is_same_user",
                    true);
        } else {
            LogC.infoWithFlag(TAG, "not same user", false);
            AccountPreferences.getInstance(context).putBoolean("is_same_user",
                    false);
        }

        if (!TextUtils.isEmpty(lastUserIdSp) && lastUserIdSp.equals(userIdAuto)) {
            LogC.infoWithFlag(TAG, "same user login", false);
            NFCPreferences.getInstance(context).putBoolean("account_first_login",
                    false);
        } else {
            LogC.infoWithFlag(TAG, "not same user login.", false);
            NFCPreferences.getInstance(context).putBoolean("account_first_login",
                    true);
        }
        AccountPreferences.getInstance(context).putString("user_id", userIdAuto);
        AccountPreferences.getInstance(context).putString("last_user_id", userIdAuto);
        // The id and the preferences must be updated before initAccountInfo, which reads the
        // stored service country.
        mAccountInfo.setUserId(userIdAuto);
        CollectedPersonalUtil.insertUserId(context, userIdAuto);

        // 初始化用户信息
        initAccountInfo(context);

        // A false value is never written here, so an earlier true on mAccountInfo stays.
        if (accountFromWallet) {
            mAccountInfo.setAccountFromWallet(true);
        }
    }

    /**
     * The context is ignored and the same fixed channel is always returned.
     */
    public final int getLoginChannel(Context context) {
        return 20000006;
    }

    /**
     * Each field is read and set in turn, so malformed JSON leaves any fields set before the
     * error; an empty securityMobileNumber never overwrites a phone that is already known.
     */
    public void parseAccountInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // 站点id
            int siteId = CommonJsonHelper.optInt(json, "siteId");
            mAccountInfo.setSiteId(siteId);

            // 账号类型
            String accountType = CommonJsonHelper.optString(json, "accountType");
            mAccountInfo.setAccountType(accountType);

            String accountName = CommonJsonHelper.optString(json, "accountName");
            mAccountInfo.setAccountName(accountName);

            // 账号绑定的手机号(手机)
            String mobileNumber = CommonJsonHelper.optString(json, "securityMobileNumber");
            if (!TextUtils.isEmpty(mobileNumber)) {
                mAccountInfo.setSecurityPhone(mobileNumber);
            }
        } catch (JSONException e) {
            LogC.info(TAG, "parsesJsonStr has JSONException");
        }

    }

    /**
     * 获取登录失败错误码
     *
     * @return 登录失败的错误码
     */
    public int getLoginErrorCode() {
        return loginErrorCode;
    }

    /**
     * 注册监听账号信息变化对象
     *
     * @param listener 监听AccountMsg消息的对象
     * @return 监听消息队列加入对象是否成功
     */
    public boolean registerAccountInfoListener(AccountInfoListener listener) {
        if (null == listener) {
            LogC.errorWithFlag(TAG, "registerAccountInfoListener but listener is null", false);
            return false;
        }
        if (accountInfoListeners.contains(listener)) {
            return false;
        }
        return accountInfoListeners.add(listener);
    }

    /**
     * 通过userId获取账号at
     *
     * @param context            context
     * @param userId             userId
     * @param serviceToken       serviceToken
     * @param accessTokenCallback 获取at回调
     */
    public void getAccessTokenForUser(Context context, final String userId, String serviceToken,
                                      final AccountGetATCallback accessTokenCallback) {
        if (null == accessTokenCallback) {
            LogC.errorWithFlag(TAG, "getAccessToken but atCallback is null", false);
            return;
        }

        if (null == context || userId == null) {
            LogC.errorWithFlagRaw(TAG, "getAccessToken but context or userId is null", false);
            accessTokenCallback.onTokenFailed(111111,
                    String.valueOf(111111));
            return;
        }

        if (userId.equals(mAccountInfo.getUserId())) {
            LogC.debugWithFlag(TAG, "getOtherAccessToken userId is equals with mAccountInfo.getUserId()",
                    false);
            getAccessToken(context, accessTokenCallback);
        } else {
            fetchAccessToken(context, new GetOtherAccountGetATCallback(userId, accessTokenCallback));
        }
    }

    /**
     * 注册监听账号状态变化对象
     *
     * @param listener 监听账号状态变化消息的对象
     * @return 监听消息队列加入对象是否成功
     */
    public boolean registerAccountStateListener(AccountStateListener listener) {
        if (null == listener) {
            LogC.errorWithFlagRaw(TAG, "registerAccountStateListener but listener is null", false);
            return false;
        }
        if (accountStateListeners.contains(listener)) {
            return false;
        }
        return accountStateListeners.add(listener);
    }

    /**
     * 通过userId获取账号信息
     *
     * @param userId userId
     * @return 账号信息
     */
    public AccountInfo getAccountInfoByUserId(final String userId) {
        if (TextUtils.isEmpty(userId)) {
            LogC.debugWithFlag(TAG, "getAccountInfo but userId is null, return mAccountInfo",
                    false);
            return mAccountInfo;
        }

        if (userId.equals(mAccountInfo.getUserId())) {
            LogC.debugWithFlag(TAG, "getAccountInfo userId is equal, return mAccountInfo",
                    false);
            return mAccountInfo;
        } else {
            LogC.debugWithFlag(TAG,
                    "getAccountInfo but userId is not equal, get from mOtherAccountMap",
                    false);
            return otherAccountMap.get(userId);
        }
    }

    /**
     * Each call replaces the token hook on LiteAccountManager with one that calls
     * onAccessTokenRefreshed.
     */
    public final void registerAtUpdateCallback() {
        LiteAccountManager.getInstance().setAccessTokenChangeCallback(newAt -> onAccessTokenRefreshed(newAt));
    }

    /**
     * 获取用户userId
     *
     * @param context 上下文
     * @return userIdSp
     */
    public String getUserIdFromPreferences(Context context) {
        return AccountPreferences.getInstance(context).getString("user_id", "");
    }

    /**
     * 注册账号变化的广播
     *
     * @param context 上下文
     */
    public void registerAccountReceiver(final Context context) {
        AccountReceiveManager.getInstance().registerReceiver(context, new AccountReceiveCallback() {
            @Override
            public void onReceiveAccountRemoved() {
                LogC.errorWithFlag(TAG, "onAccountRemove", false);
                removeAccountData(context);
                notifyAccountRemoved();
            }

            @Override
            public void onReceiveAccountNameChanged() {
                LogC.infoWithFlag(TAG, "onAccountNameChanged", false);
                notifyAccountNameChanged(mAccountInfo.getUserInfoNickName());
            }

            @Override
            public void onReceiveAccountHeadChanged() {
                LogC.infoWithFlag(TAG, "onAccountHeadChanged", false);
                getAccountMoreInfo(context, new AccountPhoneHeadCallback() {
                    @Override
                    public void onPhoneHeadSuccess(String securityPhone, String headUrl) {
                        loadAccountHeadBitmap(context, false,
                                new AccountGetHeadBitmapCallback() {
                                    @Override
                                    public void onHeadBitmapReceived(Bitmap bitmap) {
                                        notifyAccountInfoListeners();
                                    }

                                    @Override
                                    public void onHeadBitmapFailed() {
                                        notifyAccountInfoListeners();
                                        LogC.infoWithFlag(TAG, "onGetHeadBitmapError", false);
                                        if (TextUtils.isEmpty(headUrl)) {
                                            mAccountInfo.setHeadBitmap(null);
                                            notifyAccountInfoListeners();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onPhoneHeadError(int errorCode) {
                        LogC.errorWithFlag(TAG, "onAccountHeadChanged onPhoneHeadError, errorCode = "
                                + errorCode, false);
                    }
                });
            }
        });
    }

    /**
     * 获取当前账号的userId
     *
     * @param context context
     * @return userId
     */
    public String getCurrentUserId(Context context) {
        String userId = mAccountInfo.getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = AccountPreferences.getInstance(context).getString("user_id", "");
        }
        return userId;
    }

    @Deprecated
    public void releaseAccount(Activity activity) {
        LogC.errorDefault(TAG, "release deprecated");
    }

    /**
     * A blocking network call that must run off the main thread. The device type and id are set
     * whatever the response. A non-zero response code keeps the earlier account fields; a success
     * overwrites the user id with the server's id and stores the service country and the user type
     * as account_type.
     */
    @WorkerThread
    public final void fetchUserInfo(Context context) {
        LogC.infoWithFlag(TAG, "getUserInfo begin", false);
        UserInfoATRequest requestParam = new UserInfoATRequest();
        QueryUserInfoTask queryUserInfoTask = new QueryUserInfoTask(BaseCommonContext.getInstance().getContext(),
                LiteAccountManager.getInstance().buildServerAddress("/api/v1/client/getUserInfo",
                        "VIRTUALCARD"));
        UserInfoResponse userInfo = queryUserInfoTask.processTask(requestParam);

        // "UDID" maps to "9", "IMEI" to "0", and any other id type to "11".
        if ("UDID".equals(PhoneDeviceUtil.getDeviceIdType(context))) {
            mAccountInfo.setDeviceType("9");
        } else if ("IMEI".equals(PhoneDeviceUtil.getDeviceIdType(context))) {
            mAccountInfo.setDeviceType(DEVICE_TYPE_IMEI);
        } else {
            mAccountInfo.setDeviceType("11");
        }
        mAccountInfo.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        int responseCode = LiteAccountManager.getInstance().getResponseCode(userInfo);
        LogC.infoWithFlag(TAG, "getUserInfo end,responseCode " + responseCode, false);
        if (responseCode != 0) {
            return;
        }

        String tempServiceCountryCode =
                userInfo.getSrvNationalCode();
        int tempUserType = userInfo.getAgeGroupFlag();
        mAccountInfo.setServiceCountryCode(tempServiceCountryCode);
        mAccountInfo.setUserType(tempUserType);
        mAccountInfo.setCountryCode(userInfo.getNationalCode());
        // 账号headUrl
        if (!TextUtils.isEmpty(userInfo.getHeadPictureURL())) {
            // An empty server URL keeps the head URL that is already known.
            mAccountInfo.setHeadUrl(userInfo.getHeadPictureURL());
        }
        mAccountInfo.setUserId(userInfo.getUserAccountID());
        mAccountInfo.setGuardianUserId(userInfo.getGuardianUserId());
        mAccountInfo.setGuardianAccount(userInfo.getGuardianAccount());

        AccountPreferences.getInstance(context).putString("service_country_code",
                tempServiceCountryCode);
        AccountPreferences.getInstance(context).putString("account_type",
                String.valueOf(mAccountInfo.getUserType()));
    }

    /**
     * The checked flag goes first so that no password check outlives the account. mAccountInfo is
     * emptied in place, the preferences reset and the lite data cleared, while otherAccountMap and
     * atUpdateTime are kept.
     */
    public void removeAccountData(Context context) {
        LogC.infoWithFlag(TAG, "AccountManager: removeAccountData", false);
        setCheckedUserAccount(false);
        mAccountInfo.clean();
        resetChildModeAndAccountType();
        LiteAccountManager.getInstance().clearAccountData();
    }

    /**
     * 判断本地是否有登录账号
     *
     * @param context 上下文
     * @return 是否有登录账号
     */
    public boolean isAccountLogin(Context context) {
        return AccountComonUtil.hasHuaweiAccount();
    }

    /**
     * Clears the list without notifying anyone; notifyLoginSuccess and notifyLoginError copy it
     * before calling this.
     */
    public final void removeAidlLoginCallbacks() {
        LogC.infoWithFlag(TAG, "removeAccountLoginCallbacksAIDL", false);
        aidlLoginCallbacks.clear();
    }

    /**
     * 初始换AccountManager
     *
     * @param context 上下文
     */
    public void initAccountManager(Context context) {
        syncUserIdFromLogin(context);
        registerAccountReceiver(context);
    }

    /**
     * Clears the list without notifying anyone; the notify methods copy it before calling this.
     */
    public final void removeNonAidlLoginCallbacks() {
        LogC.infoWithFlag(TAG, "removeAccountLoginCallbacksNonAIDL", false);
        nonAidlLoginCallbacks.clear();
    }

    /**
     * Fills mAccountInfo only when the account package is absent: token, names and head URL come
     * from the lite account. The service country comes from the preferences and defaults to "CN"
     * when none is stored, and is written back so later reads find it.
     */
    public final void initAccountInfo(Context context) {
        if (AccountComonUtil.isHwidPackageInstalled()) {
            /* hwid场景不用获取账号信息 */
            return;
        }

        LiteAccountInfo accountInfo = LiteAccountManager.getInstance().getAccountInfo();
        mAccountInfo.setAccessToken(accountInfo.getAt());

        String accountName = accountInfo.getBaseAccountInfo().getAccountName();
        mAccountInfo.setAccountName(accountName);

        // 昵称
        String nickName = accountInfo.getBaseAccountInfo().getNickName();
        mAccountInfo.setNickName(nickName);
        mAccountInfo.setUserInfoNickName(nickName);

        // 头像
        String headUrl = accountInfo.getBaseAccountInfo().getHeadUrl();
        mAccountInfo.setHeadUrl(headUrl);

        // 服务国家码
        String serviceCountryCode = AccountPreferences.getInstance(context).getString(
                "service_country_code", "");
        if (TextUtils.isEmpty(serviceCountryCode)) {
            mAccountInfo.setServiceCountryCode("CN");
        } else {
            mAccountInfo.setServiceCountryCode(serviceCountryCode);
        }

        AccountPreferences.getInstance(context).putString("service_country_code",
                mAccountInfo.getServiceCountryCode());
        LogC.info(TAG, "initAccountInfo ,serviceCountryCode is local");
    }

    /**
     * 返回主界面的时候保存此时的堆栈数据
     *
     * @param context   上下文
     * @param enterance 入口
     */
    public final void reportStackTrace(Context context, String enterance) {
        LogC.infoWithFlag(TAG, "start reportStackTrace and entrance is " + enterance, false);
        Date date = new Date(System.currentTimeMillis());
        String logTime = date.toString();
        String logContent = LogUtil.getLogContent();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("log_time", logTime);
        map.put("scene_id", "Wallet_151");
        map.put("event_id", "Wallet_151001");
        map.put("event_result_des", context.getClass().getCanonicalName());
        map.put("entrance", enterance);
        map.put("log", logContent);
        WalletHiAnalytics.reportOperationEvent(
                0, "Wallet_151001", map);
    }

    /**
     * 初始化Hwid
     *
     * @param context 上下文
     */
    @Deprecated
    public void initHwIdDeprecated(Context context) {
        LogC.errorDefault(TAG, "initHWID deprecated");
    }

    /**
     * Only false clears a flag, the non-AIDL one; true is only logged.
     */
    public void resetLoginFlag(boolean aidl) {
        LogC.infoWithFlag(TAG, "resetLoginFlag,isLoginByAIDL " + aidl, false);
        if (!aidl) {
            isLoginingNonAidl = false;
        }
    }

    /**
     * Valid when both the user id and the token are set and the token was stamped less than
     * fifty-one minutes ago, the refresh interval plus the login timeout. For example, a stamp 40
     * minutes old passes, one 52 minutes old fails, and a zeroed stamp always fails. It locks on
     * the instance, not on LOCK.
     */
    public synchronized boolean isAtValid() {
        if (!TextUtils.isEmpty(mAccountInfo.getUserId()) && !TextUtils.isEmpty(mAccountInfo.getAccessToken())
                && System.currentTimeMillis() - atUpdateTime.get() < AT_REFRESH_INTERVAL_MS + LOGIN_TIMEOUT_MILLIS) {
            return true;
        }

        LogC.infoWithFlag(TAG, "isATValid false", false);
        return false;
    }

    /**
     * 设置账号是从边框获取的
     *
     * @param flag 是否是边框获取
     */
    public void setAccountFromWallet(boolean flag) {
        accountFromWallet = flag;
    }

    /**
     * 判断账号是否为边框获取
     *
     * @return 账号来源
     */
    public boolean isAccountFromWallet() {
        return accountFromWallet;
    }

    /**
     * The service country is overwritten and stored only when it is non-empty, and the account
     * name only when an email exists; the country code, display name, token, uid and avatar URL
     * are always overwritten, even with null.
     */
    public final void setAccountInfo(Context context, AuthAccount authentication) {
        String serviceCountryCode = authentication.getServiceCountryCode();
        String countryCode = authentication.getCountryCode();
        String accessToken = authentication.getAccessToken();
        String displayName = authentication.getDisplayName();

        LogC.debug(TAG, "setAccountInfo serviceCountryCode is :" + serviceCountryCode +
                "countryCode is :" + countryCode);
        if (!TextUtils.isEmpty(serviceCountryCode)) {
            mAccountInfo.setServiceCountryCode(serviceCountryCode);
            AccountPreferences.getInstance(context).putString("service_country_code",
                    serviceCountryCode);
        }
        mAccountInfo.setCountryCode(countryCode);
        mAccountInfo.setNickName(displayName);
        mAccountInfo.setUserInfoNickName(displayName);
        mAccountInfo.setAccessToken(accessToken);

        mAccountInfo.setUserId(authentication.getUid());
        CollectedPersonalUtil.insertUserId(context, authentication.getUid());
        mAccountInfo.setHeadUrl(authentication.getAvatarUriString());
        if (!TextUtils.isEmpty(authentication.getEmail())) {
            mAccountInfo.setAccountName(authentication.getEmail());
        }
    }

    /**
     * A null or empty id counts as "". When the id differs from the last one checked, the flag is
     * cleared, except on the very first call, and the new id is remembered, so a check made for
     * user A never counts for user B. For example, setCheckedUserAccount(true) and then a query
     * for B returns false.
     */
    public boolean isCheckedUserAccount(String userId) {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }
            if (!userId.equals(checkedUserId)) {
                LogC.infoWithFlag(TAG, "isCheckedUserAccount and account changed", false);
                if (null != checkedUserId) {
                    setCheckedUserAccount(false);
                }
                checkedUserId = userId;
            }
            return isCheckedUserAccount;
        }
    }

    /**
     * A true value posts a reset for 3000 ms later on the account looper; several true calls each
     * post their own reset, so the earliest one clears the flag. isCheckedUserAccount calls this
     * while it already holds LOCK, which works because Java monitors are reentrant.
     */
    public void setCheckedUserAccount(boolean checked) {
        synchronized (LOCK) {
            LogC.infoWithFlag(TAG, "setCheckedUserAccount " + checked, false);
            isCheckedUserAccount = checked;
            if (checked) {
                accountHandler.postDelayed(() -> resetCheckedUserAccountTask(),
                        RESET_CHECKED_DELAY_MILLIS);
            }
        }
    }

    /**
     * 是否使用轻账号
     *
     * @param context 上下文
     * @return 是否使用轻账号
     */
    public boolean isLiteAccount(Context context) {
        return AccountComonUtil.isHwidPackageInstalled();
    }

    public void resetLoginState() {
        clearLoginingFlags();
    }

    /**
     * Checks only the in-memory id, which is empty until a sign-in or syncLocalAccountInfo sets
     * it.
     */
    public boolean isAccountLoggedIn() {
        return !TextUtils.isEmpty(mAccountInfo.getUserId());
    }

    public void setLoginErrorCode(int errorCode) {
        loginErrorCode = errorCode;
    }

    /**
     * The user info is fetched first because turnOffAdForYoung checks the user id, which a
     * successful fetch can change.
     */
    private void fetchUserInfoAndDisableAd(Context context) {
        fetchUserInfo(context);
        turnOffAdForYoung();
    }

    /**
     * On another vendor's phone this only logs and the callback is never called; otherwise
     * CloudAccountService is created with request type 6 and binds its inner service.
     */
    public void setLogoutIntent(Context context, Intent data, int resultCodeLogout,
                                   AccountSetLogoutIntentCallback logoutCallback) {
        boolean isOtherPhone = PhoneDeviceUtil.isOtherPhone();
        if (isOtherPhone) {
            LiteAccountManager.getInstance().logUnsupportedThirdParty(TAG, "setLogoutIntent");
        } else {
            CloudAccountService cloudAccountService = new CloudAccountService(context, data,
                    6, resultCodeLogout, logoutCallback);
            cloudAccountService.bindInnerService();
        }
    }

    /**
     * On result 0 the callback gets the token now held by mAccountInfo; otherwise it gets the
     * result code.
     */
    private void handleAccessTokenResult(AccountGetATCallback callback,
                                         int result) {
        LogC.info(TAG, "getAccessTokenFromHwID callback");
        if (result == 0) {
            callback.onTokenReceived(mAccountInfo.getAccessToken());
        } else {
            callback.onTokenFailed(result, "get accessToken fail");
        }
    }

    /**
     * The three values are stored as given, with no checks.
     */
    public void setRealInfo(String realName, String idType, String idNo) {
        if (null != mAccountInfo) {
            LogC.infoWithFlag(TAG, "setRealInfo success", false);
            mAccountInfo.setRealName(realName);
            mAccountInfo.setRealIdType(idType);
            mAccountInfo.setRealIdNo(idNo);
        }
    }

    /**
     * Holds the application context only weakly, so a queued login does not keep the app context
     * alive. If the context has been collected, run only logs and the logining flag stays set
     * until checkLoginTimeout releases it after sixty seconds.
     */
    public static class GetAccountRunnable implements WalletRunnable {
        public final WeakReference<Context> contextRef;

        public final AccountManager accountManager;

        public final boolean isLoginByAidl;

        public final boolean isNeedAuth;

        public final String loginTag;

        public GetAccountRunnable(Context context, AccountManager accountManager, boolean isNeedAuth,
                                  boolean isLoginByAidl, String loginTag) {
            // Storing the application context instead of the caller's context keeps an Activity
            // from being held by the pool task.
            contextRef = new WeakReference<>(context.getApplicationContext());
            this.accountManager = accountManager;
            this.isLoginByAidl = isLoginByAidl;
            this.isNeedAuth = isNeedAuth;
            this.loginTag = loginTag;
        }

        @Override
        public void run() {
            LogC.info(TAG, "doGetHWAccountFromHwIDForNewSDK isLoginByAIDL :" + isLoginByAidl);
            if (null != contextRef) {
                Context context = contextRef.get();
                if (null == context) {
                    LogC.infoWithFlag(TAG, "doGetHWAccountFromHwID Context is null", false);
                } else {
                    // Silent sign-in is used only for an AIDL request when the account package is
                    // installed; every other case goes through LiteAccountManager.
                    if (isLoginByAidl && AccountComonUtil.isHwidPackageInstalled()) {
                        accountManager.signInByAidl(context, isNeedAuth, true, loginTag);
                    } else {
                        accountManager.loginWithCloudAccount(context, isNeedAuth, isLoginByAidl, loginTag);
                    }
                }
            }
        }
    }

    /**
     * Lets callers start a login without a result, for example the background refresh in
     * loginHWAccountFirstPriority.
     */
    public static class NoProcessAccountCallback implements AccountLoginCallback {
        @Override
        public void onLoginSuccess(AccountInfo info) {
        }

        @Override
        public void onLoginError(int errorCode) {
        }
    }

    /**
     * An inner class, so its callbacks clear the outer manager's flags. Each ending path clears
     * only the logining flag of its own kind, chosen by isLoginByAidl, and clears
     * LiteAccountManager's authorizing mark; only success and error go on to notify the queued
     * callbacks.
     */
    public class CloudAccountHandler implements LoginStatusHandler {
        public final Context context;

        public final boolean isLoginByAidl;

        public String loginTag;

        public CloudAccountHandler(Context context, boolean isLoginByAidl, boolean isNeedAuth, String loginTag) {
            this.context = context;
            this.isLoginByAidl = isLoginByAidl;
            this.loginTag = loginTag;
            LogC.debugWithFlag(TAG, "CloudAccountHandler isNeedAuth is " + isNeedAuth
                    + " isLoginByAIDL is " + isLoginByAidl, false);
        }

        @Override
        public void onLoginSuccess() {
            if (isLoginByAidl) {
                isLoginingAidl = false;
            } else {
                isLoginingNonAidl = false;
            }

            LiteAccountManager.getInstance().setAuthorizing(false);
            AccountPreferences.getInstance(BaseCommonContext.getInstance().getContext()).setLoggedIn(true);
            LogC.infoWithFlag(TAG, "onLoginSuccess ---" + loginTag, false);

            initAccountAfterLogin(context);
        }

        @Override
        public void onLoginError2(int errorCode, String reason) {
            // The error code is passed to LiteAccountManager first, before the flags are cleared.
            LiteAccountManager.getInstance().checkPasswordAndRefresh(errorCode);
            if (isLoginByAidl) {
                isLoginingAidl = false;
            } else {
                isLoginingNonAidl = false;
            }

            // At most one delayed MSG_LOGOUT is pending, so repeated errors within six seconds
            // share one.
            if (!bgHandler.hasMessages(MSG_LOGOUT)) {
                bgHandler.sendEmptyMessageDelayed(MSG_LOGOUT, 6000);
            }

            LogC.infoWithFlag(TAG, "getAccount errorCode = " + errorCode, false);
            LogC.debugWithFlag(TAG, "getAccount reason = " + reason, false);

            // HiAnalytics上报错误信息
            HiAnalysisInitUtils.reportErrorEvent("AccountInfoOperate",
                    "onLoginError errorCode is " + errorCode + " errorMsg is " + reason);

            // 通知登录失败
            Message msgError = Message.obtain();
            msgError.what = MSG_LOGIN_ERROR;
            msgError.arg1 = errorCode;
            // notifyLoginError drains the non-AIDL callbacks only when this value is 1.
            msgError.arg2 = isLoginByAidl ? 0 : 1;
            accountHandler.sendMessage(msgError);
            LogC.infoWithFlag(TAG, "onLoginError ---" + loginTag, false);
        }

        @Override
        public void onLoginCancel() {
            setCheckedUserAccount(false);
            if (isLoginByAidl) {
                isLoginingAidl = false;
            } else {
                isLoginingNonAidl = false;
            }

            LiteAccountManager.getInstance().setAuthorizing(false);
            AccountPreferences.getInstance(BaseCommonContext.getInstance().getContext()).setLoggedIn(false);
            LogC.infoWithFlag(TAG, "onLoginOut --- " + loginTag, false);
        }

        /**
         * Only the logining flag and the authorizing mark are cleared; the stored logged-in mark
         * stays.
         */
        @Override
        public void onLogout() {
            if (isLoginByAidl) {
                isLoginingAidl = false;
            } else {
                isLoginingNonAidl = false;
            }

            LiteAccountManager.getInstance().setAuthorizing(false);
            LogC.infoWithFlag(TAG, "onLoginFinish ---" + loginTag, false);
        }
    }

    /**
     * Holds the Activity context only weakly. If it has been collected, the shared callback
     * reports 111111, which still clears isGettingAt and answers every waiting caller.
     */
    public class GetATRunnable implements WalletRunnable {
        public final WeakReference<Context> contextRef;

        /**
         * One callback per runnable; its success path writes the token to mAccountInfo before
         * posting MSG_AT_SUCCESS.
         */
        public HwIDAccountGetATCallback callback = new HwIDAccountGetATCallback();

        public GetATRunnable(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            if (null != contextRef) {
                Context context = contextRef.get();
                if (null != context) {
                    fetchAccessToken(context, callback);
                } else {
                    callback.onTokenFailed(111111, String.valueOf(111111));
                }
            }
        }
    }

    /**
     * Stores the phone on the given AccountInfo, which is an otherAccountMap entry for the callers
     * in this class, before passing it on.
     */
    public static class BindSecurityPhoneCallback implements AccountBindSecurityPhoneCallback {
        public final AccountInfo accountInfo;

        public final AccountBindSecurityPhoneCallback callback;

        public BindSecurityPhoneCallback(AccountInfo accountInfo, AccountBindSecurityPhoneCallback callback) {
            this.accountInfo = accountInfo;
            this.callback = callback;
        }

        @Override
        public void onPhoneBound(String securityPhone) {
            LogC.debugWithFlag(TAG, "bindSecurityPhoneFromHwID onBindSuccess", false);
            // 将手机号放入缓存
            if (null != accountInfo) {
                accountInfo.setSecurityPhone(securityPhone);
            }
            callback.onPhoneBound(securityPhone);
        }

        @Override
        public void onBindFailed(int errorCode) {
            LogC.errorWithFlag(TAG, "bindSecurityPhoneFromHwID onBindError, errorCode = " + errorCode, false);
            callback.onBindFailed(errorCode);
        }
    }

    /**
     * A token creates or updates the user's otherAccountMap entry; a failure removes the entry
     * completely, so its cached phone and head URL are lost too.
     */
    public static class GetOtherAccountGetATCallback implements AccountGetATCallback {
        public final String userId;

        public final AccountGetATCallback callback;

        public GetOtherAccountGetATCallback(String userId, AccountGetATCallback callback) {
            this.userId = userId;
            this.callback = callback;
        }

        @Override
        public void onTokenReceived(String accessToken) {
            AccountInfo tempInfo = (AccountInfo) getOtherAccountMap().get(userId);
            if (null != tempInfo) {
                LogC.infoWithFlag(TAG, "getOtherAccessToken update accountInfo", false);
                tempInfo.setAccessToken(accessToken);
            } else {
                LogC.infoWithFlag(TAG, "getOtherAccessToken put mOtherAccountMap", false);
                AccountInfo tempAccountInfo = new AccountInfo();
                tempAccountInfo.setUserId(userId);
                tempAccountInfo.setAccessToken(accessToken);
                getOtherAccountMap().put(userId, tempAccountInfo);
            }
            callback.onTokenReceived(accessToken);
        }

        @Override
        public void onTokenFailed(int errorCode, String errorMsg) {
            LogC.errorWithFlag(TAG, "getOtherAccessToken onGetATError, errorCode = " + errorCode, false);
            AccountInfo tempInfo = (AccountInfo) getOtherAccountMap().get(userId);
            if (null != tempInfo) {
                getOtherAccountMap().remove(tempInfo.getUserId());
            }
            callback.onTokenFailed(errorCode, errorMsg);
        }
    }

    /**
     * An empty head URL is reported to the caller as a null bitmap; a non-empty one is loaded
     * through bitmapCallbackRetry, which caches the image on mAccountInfo.
     */
    public static class PhoneHeadCallback implements AccountPhoneHeadCallback {
        public final Context context;

        public final AccountGetHeadBitmapCallback bitmapCallback;

        public final AccountGetHeadBitmapCallback bitmapCallbackRetry;

        public PhoneHeadCallback(Context context, AccountGetHeadBitmapCallback bitmapCallback,
                                 AccountGetHeadBitmapCallback bitmapCallbackRetry) {
            this.context = context;
            this.bitmapCallback = bitmapCallback;
            this.bitmapCallbackRetry = bitmapCallbackRetry;
        }

        @Override
        public void onPhoneHeadSuccess(String securityPhone, String headUrl) {
            if (TextUtils.isEmpty(headUrl)) {
                LogC.debugWithFlag(TAG, "getAccountHeadBitmap headUrl is empty, callback error", false);
                bitmapCallback.onHeadBitmapReceived(null);
            } else {
                LogC.debugWithFlag(TAG, "getAccountHeadBitmap onPhoneHeadSuccess headUrl is not empty", false);
                AccountHeadBitmapManager.getInstance(context).loadHeadBitmap(context, headUrl,
                        bitmapCallbackRetry);
            }
        }

        @Override
        public void onPhoneHeadError(int errorCode) {
            LogC.debugWithFlag(TAG, "getAccountHeadBitmap  getAccountMoreInfo error code = " + errorCode, false);
            bitmapCallback.onHeadBitmapFailed();
        }
    }

    /**
     * Adapts a phone-and-head result to a bind callback, forwarding the phone and dropping the
     * head URL.
     */
    public static class MyCallback implements AccountPhoneHeadCallback {
        public AccountBindSecurityPhoneCallback callback;

        public MyCallback(AccountBindSecurityPhoneCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPhoneHeadSuccess(String securityPhone, String headUrl) {
            LogC.infoWithFlag(TAG, "bindSecurityPhone set security from getAccountMoreInfo", false);
            callback.onPhoneBound(securityPhone);
        }

        @Override
        public void onPhoneHeadError(int errorCode) {
            LogC.errorWithFlagRaw(TAG, "bindSecurityPhone getAccountMoreInfo errorCode = " + errorCode, false);
            callback.onBindFailed(errorCode);
        }
    }

    /**
     * Private constructor, so only GetATRunnable creates it. A token is stored on mAccountInfo and
     * on any otherAccountMap entry for the same user before MSG_AT_SUCCESS is posted.
     */
    public class HwIDAccountGetATCallback implements AccountGetATCallback {
        private HwIDAccountGetATCallback() {
        }

        @Override
        public void onTokenReceived(String accessToken) {
            LogC.infoWithFlag(TAG, "getAccessToken onGetATSuccess", false);
            mAccountInfo.setAccessToken(accessToken);
            if (getOtherAccountMap().containsKey(mAccountInfo.getUserId())) {
                AccountInfo tempInfo =
                        (AccountInfo) getOtherAccountMap().get(mAccountInfo.getUserId());
                tempInfo.setAccessToken(accessToken);
            }
            Message msgAt = Message.obtain(accountHandler, MSG_AT_SUCCESS);
            msgAt.obj = accessToken;
            msgAt.sendToTarget();

            // Cleared after posting, so a getAccessToken call made before the message is handled
            // still waits in atCallbacks and is answered by this result.
            isGettingAt = false;
        }

        @Override
        public void onTokenFailed(int errorCode, String errorMsg) {
            LogC.errorWithFlag(TAG, "getAccessToken onGetATError ,errorCode = " + errorCode, false);
            Message msgAt = Message.obtain(accountHandler, MSG_AT_ERROR);
            msgAt.arg1 = errorCode;
            msgAt.obj = errorMsg;
            msgAt.sendToTarget();

            isGettingAt = false;
        }
    }

    // The account and its state under the names the callers use.

    public AccountInfo getAccountInfo() { return mAccountInfo; }
    /**
     * Returns null for a user id that is neither current nor in otherAccountMap.
     */
    public AccountInfo getAccountInfo(String userId) { return getAccountInfoByUserId(userId); }
    /**
     * The context is ignored; every account overload here returns the same live mAccountInfo.
     */
    public AccountInfo getAccountInfo(Context context) { return mAccountInfo; }
    public AccountInfo getCurrentAccountInfo() { return mAccountInfo; }
    public AccountInfo getUserInfo() { return mAccountInfo; }


    public String getUserId() { return mAccountInfo.getUserId(); }
    public String getCurrentUserId() { return getUserId(); }
    public void loginHWAccount(Context context, AccountLoginCallback callback, boolean isNoPage) { loginHWAccountWithFlag(context, callback, isNoPage); }
    public void loginHwAccount(Context context, AccountLoginCallback callback, boolean isNoPage) { loginHWAccountWithFlag(context, callback, isNoPage); }
    public String getAccountId() { return getUserId(); }
    public String getUid() { return getUserId(); }
    public String getLoginUserId() { return getUserId(); }
    public String getCachedUserId() { return getUserId(); }
    /**
     * Returns the in-memory user id, just like getUserId.
     */
    public String getProcessNum() { return getUserId(); }
    /**
     * Every context overload below falls back to the stored user_id when the in-memory id is
     * empty.
     */
    public String getUserId(Context context) { return getCurrentUserId(context); }
    public String getAccountId(Context context) { return getCurrentUserId(context); }
    public String getUid(Context context) { return getCurrentUserId(context); }
    public String getUidFromCache(Context context) { return getCurrentUserId(context); }
    public String getCachedUserId(Context context) { return getCurrentUserId(context); }
    public String getAccountUserId(Context context) { return getCurrentUserId(context); }
    /**
     * The static form uses the application context from BaseCommonContext.
     */
    public static String getAccountUserId() { return getInstance().getCurrentUserId(BaseCommonContext.getInstance().getContext()); }
    public String queryUserId(Context context) { return getCurrentUserId(context); }
    public String getUserIdByContext(Context context) { return getCurrentUserId(context); }
    public String getCurrentAccountId(Context context) { return getCurrentUserId(context); }
    public String getUserIdFromContext(Context context) { return getCurrentUserId(context); }
    public String getPayAccount(Context context) { return getCurrentUserId(context); }
    public String getStoredUserId(Context context) { return getUserIdFromPreferences(context); }
    public String getUserIdFromSp(Context context) { return getUserIdFromPreferences(context); }
    public String getAccountName() { return mAccountInfo.getAccountName(); }
    public String getAccountName(Context context) { return getAccountName(); }
    public String getLoginAccountName(Context context) { return getAccountName(); }
    public String getHuaweiAccount(Context context) { return getAccountName(); }
    public String getAccount() { return getAccountName(); }
    /**
     * Returns the device id from getDeviceId, resolved with the application context.
     */
    public String getSeId() { return getDeviceId(BaseCommonContext.getContext()); }
    public String getCplc(Context context) { return com.huawei.wallet.util.HiessChipUtil.getCplc(context); }

    /**
     * These five check only the in-memory user id.
     */
    public boolean isUserIdNotEmpty() { return isAccountLoggedIn(); }
    public boolean hasUserId() { return isAccountLoggedIn(); }
    public boolean isValidAccount() { return isAccountLoggedIn(); }
    public boolean isLogin() { return isAccountLoggedIn(); }
    public boolean isLoggedIn() { return isAccountLoggedIn(); }
    /**
     * These context overloads ask whether a system account exists and ignore the in-memory state.
     */
    public boolean isLogin(Context context) { return isAccountLogin(context); }
    public boolean isLoggedIn(Context context) { return isAccountLogin(context); }
    public boolean hasLoginHWAccount(Context context) { return isAccountLogin(context); }
    public boolean hasLoginHwAccount(Context context) { return isAccountLogin(context); }
    public boolean hasLoginAccount(Context context) { return isAccountLogin(context); }
    public boolean hasAccount(Context context) { return isAccountLogin(context); }
    public boolean hasLoggedIn(Context context) { return isAccountLogin(context); }
    public boolean hasLogin(Context context) { return isAccountLogin(context); }
    public boolean isLocalLogin(Context context) { return isAccountLogin(context); }
    public boolean checkLogin(Context context) { return isAccountLogin(context); }
    public boolean isHwAccountReady(Context context) { return isAccountLogin(context); }
    public boolean hasAccountInfo(Context context) { return isAccountLogin(context); }
    public boolean isFullAccountEnabled(Context context) { return isAccountLogin(context); }
    public boolean canLogin(Context context) { return isLoginEnabled(context); }
    /**
     * True when the current account carries a non-empty service token.
     */
    public boolean hasServiceToken(Context context) { return !TextUtils.isEmpty(mAccountInfo.getServiceToken()); }
    /**
     * Returns the login error code, -7000 until a failure in syncUserIdFromLogin sets -7001.
     */
    public int getAccountState() { return getLoginErrorCode(); }

    /**
     * Whether the account's service country is outside China.
     */
    public boolean isOversea(Context context) {
        // A missing service country does not count as oversea, and the comparison with "CN"
        // ignores case.
        String country = mAccountInfo.getServiceCountryCode();
        return !TextUtils.isEmpty(country) && !"CN".equalsIgnoreCase(country);
    }

    public boolean isOverseaAccount(Context context) { return isOversea(context); }
    public boolean isHwIdInstalled(Context context) { return AccountComonUtil.isHwidPackageInstalled(); }
    public boolean isAccountSupported(Context context) { return AccountComonUtil.isAccountSupported(); }

    /**
     * Opens the app market's page of the account app.
     */
    public void installHwId(Context context) {
        com.huawei.wallet.logic.down.AppDownManager.getInstance(context).downloadApp("com.huawei.hwid");
    }

    /**
     * Starts a login whose result is thrown away.
     */
    public void login(Context context) { loginHWAccount(context, new NoProcessAccountCallback()); }
    public void login(Context context, AccountLoginCallback callback) { loginHWAccount(context, callback); }
    public void loginHwAccount(Context context, AccountLoginCallback callback) { loginHWAccount(context, callback); }
    public void U0(Context context, boolean isNoPage, AccountLoginCallback callback) { loginHWAccountWithFlag(context, callback, isNoPage); }
    public void checkHWAccount(Context context, boolean isNoPage, AccountLoginCallback callback) { loginHWAccountWithFlag(context, callback, isNoPage); }
    public void loadAccountInfo(Context context, AccountLoginCallback callback, boolean isNoPage) { loginHWAccountWithFlag(context, callback, isNoPage); }
    /**
     * isNoPage true keeps the login on the AIDL path unless the request is forced.
     */
    public void silentLogin(Context context, AccountLoginCallback callback) { loginHWAccountWithFlag(context, callback, true); }
    public void loginHwAccountNeedPage(Context context, boolean isForceNoPage, AccountLoginCallback callback) { loginHWAccountNeedPage(context, isForceNoPage, callback); }
    /**
     * The only path that sets isNeedAuth, which puts the callback at the front of the AIDL list.
     */
    public void loginHWAccountNeedAuth(Context context, AccountLoginCallback callback) { loginHWAccountInternal(context, callback, false, true); }
    /**
     * Answers from any non-empty cached token, otherwise starts a login.
     */
    public void getAccountInfoAsync(Context context, AccountLoginCallback callback) { loginHWAccountIfNeeded(context, callback); }
    public void requestUserInfo(Context context, AccountLoginCallback callback) { loginHWAccountIfNeeded(context, callback); }
    /**
     * Forces a refresh past the cached token.
     */
    public void checkAccountInfo(Context context, AccountLoginCallback callback) { loginHWAccountForceRefresh(context, callback); }

    public void loginAsync(Context context, AccountLoginCallback callback) {
        // A null callback is replaced with the no-op one so the queued callback lists never hold
        // null.
        loginHWAccount(context, callback == null ? new NoProcessAccountCallback() : callback);
    }

    public void checkPassword(Context context, AccountCheckPwdCallback callback) { checkAccountPassword(context, callback); }
    /**
     * Checks the given user's password without the third-party reset that checkAccountPassword
     * performs.
     */
    public void checkPassword(Context context, String userId, AccountCheckPwdCallback callback) { checkHwIdPassword(context, userId, callback); }
    public void checkAccountPassword(Context context, String userId, AccountCheckPwdCallback callback) { checkHwIdPassword(context, userId, callback); }
    public void getHeadBitmap(Context context, boolean queryNet, AccountGetHeadBitmapCallback callback) { loadAccountHeadBitmap(context, queryNet, callback); }
    public void queryAccountPhone(Context context, AccountPhoneHeadCallback callback) { getAccountMoreInfo(context, callback); }

    public boolean addAccountStateListener(AccountStateListener listener) { return registerAccountStateListener(listener); }
    public boolean removeAccountStateListener(AccountStateListener listener) { return unregisterAccountStateListener(listener); }
    public boolean addAccountInfoListener(AccountInfoListener listener) { return registerAccountInfoListener(listener); }
    public boolean removeAccountInfoListener(AccountInfoListener listener) { return unregisterAccountInfoListener(listener); }

    public void init(Context context) { initAccountManager(context); }
    public void uninit() { destroyAccount(); }
    /**
     * Uses the application context.
     */
    public void refreshAccountState() { refreshAccountMoreInfo(BaseCommonContext.getContext()); }
    public void refreshAccountInfo(Context context) { refreshAccountMoreInfo(context); }
    public void setIsLoginFalse() { clearLoginingFlags(); }
    public void clearIsLogin() { clearLoginingFlags(); }
    /**
     * Uses the application context to reset the preferences.
     */
    public void clearAccountInfo() { removeAccountData(BaseCommonContext.getContext()); }
    public void clearAccountInfo(Context context) { removeAccountData(context); }
    public void saveRealNameInfo(String realName, String idType, String idNo) { setRealInfo(realName, idType, idNo); }
    public void saveAccountInfo(String accountInfoJson) { parseAccountInfo(accountInfoJson); }

    /**
     * The answer of the page opened to bind the security phone.
     */
    public void notifyAccountInfoResult(int resultCode, String securityPhone) {
        // Answers the callback stored by the last requestSecurityPhone, treating an empty phone or
        // "-1" as a failure with resultCode.
        handleSecurityPhoneResult(resultCode, securityPhone);
    }

    /**
     * A changed password voids the access token, so the next request refreshes it.
     */
    public void setPasswordChanged(boolean isChanged) {
        // A zero stamp makes isAtValid fail, so loginHWAccountCore skips its cache and starts a
        // real login; false leaves the stamp as it is.
        if (isChanged) {
            atUpdateTime.set(0);
        }
    }

    public void sendLogoutIntent(Context context, Intent data, int resultCode, AccountSetLogoutIntentCallback callback) {
        setLogoutIntent(context, data, resultCode, callback);
    }

    /**
     * Starts the page for a result once the account is signed in.
     */
    public void startActivityWithAccount(Activity activity, Intent intent, int requestCode, AccountLoginCallback callback) {
        // The page is started before the caller's callback runs and is never started on a login
        // error; a null callback is allowed.
        loginHWAccount(activity, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                activity.startActivityForResult(intent, requestCode);
                if (callback != null) {
                    callback.onLoginSuccess(accountInfo);
                }
            }

            @Override
            public void onLoginError(int errorCode) {
                if (callback != null) {
                    callback.onLoginError(errorCode);
                }
            }
        });
    }

    /**
     * Always goes to silent sign-in, whether or not the account package is installed.
     */
    public void login(Context context, boolean isNeedAuth, boolean isLoginByAidl, String tag) { signInByAidl(context, isNeedAuth, isLoginByAidl, tag); }

    public String getAppId(Context context) { return com.huawei.wallet.canstant.Configurations.getAppId(); }

    /**
     * The user id kept from the last sign-in, readable without signing in again.
     */
    public String getUserIdByAnonymous(Context context) { return getUserIdFromPreferences(context); }
    /**
     * The context and the activity are ignored by these checks.
     */
    public boolean isHuaweiAccountInstalled(Context context) { return isHwIdInstalled(context); }
    public boolean isRestrictedAccount(Activity activity) { return AccountComonUtil.isRestrictedAccount(); }
}
