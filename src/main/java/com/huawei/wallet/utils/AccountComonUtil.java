/*
 * Answers questions about the signed-in account (login state, token validity, child or tourist
 * status, country) and opens the account app's sign-in and password-check pages. Most answers read
 * AccountManager's current account info first, then fall back to AccountPreferences, and for the
 * country code also to FetchCountryCodeHelp. needAccountLogin refuses to run on the main thread,
 * and elsewhere it can block for up to WAIT_TIMEOUT_MS in each of its two waits, on ACCOUNT_LOCK
 * and on FINISH_LOCK. ACCOUNT_STATE_LISTENER and notifyLoginFinished end those waits early with
 * notifyAll. Most of the one-line methods at the end forward to a few core checks: isChina2 or
 * isChinaByContext, isRestrictedAccount, isChildAccount, isTouristAccount, isLoggedIn,
 * needAccountLogin and the password-page launchers.
 */
package com.huawei.wallet.utils;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号组件帮助类
 *
 *
 */
public class AccountComonUtil
{
    public static final String LOG_TAG = "AccountComonUtil";
    /**
     * Key looked up in the AGConnect services config for the app id sent under CLIENT_ID_KEY. When
     * the lookup yields an empty or null value, DEFAULT_CLIENT_ID is sent instead, so that extra
     * is never empty.
     */
    public static final String APP_ID_CONFIG_KEY = "client/app_id";
    public static final String DEFAULT_CLIENT_ID = "YOUR_APP_ID";
    /**
     * Content provider queried by checkHasLoginHWAccount. Only an integer 1 in HAS_LOGIN_COLUMN of
     * the first row counts as signed in.
     */
    public static final String HAS_LOGIN_URI = "content://com.huawei.hwid.api.provider/has_login";
    public static final String HAS_LOGIN_COLUMN = "hasLogin";
    /**
     * VERIFY_PASSWORD_TYPE_KEY and VERIFY_PWD_TYPE_KEY are separate extras. The first carries
     * GRANTED_VALUE. The second carries the numeric check type: 1 from createVerifyPasswordIntent,
     * 3 from startVerifyChildAuthDialog and getAuthIntent.
     */
    public static final String VERIFY_PASSWORD_TYPE_KEY = "VERIFY_PASSWORD_TYPE";
    public static final String GRANTED_VALUE = "granted";
    public static final String VERIFY_PWD_TYPE_KEY = "VERIFY_PWD_TYPE";
    /**
     * Extra keys filled by the password-page launchers: the guardian's user id and account name
     * when present, the account's site id, and the configured app id.
     */
    public static final String USER_ID_KEY = "userId";
    public static final String USER_NAME_KEY = "userName";
    public static final String SITE_ID_KEY = "siteId";
    public static final String CLIENT_ID_KEY = "clientID";
    @Deprecated
    public static final String TEMP_ST_KEY = "tempST";
    public static final String ID_TOKEN_KEY = "idToken";
    /**
     * These keys, and the REAL_NAME ones below, are looked up in cfg.properties by getAuthScopes
     * and getAuthScopeStrings. The scope text sent comes from that file, not from the constant
     * itself.
     */
    public static final String SCOPE_MEMBER_GROWTH_INFO = "hms_scope_member_growth_info";
    public static final String SCOPE_MEMBER_GROWTH_DETAIL = "hms_scope_member_growth_detail";
    public static final String SCOPE_MOBILE = "hms_scope_mobile";
    public static final String SCOPE_GUARDIAN_ID = "scope_account_guardian_id";
    public static final String SCOPE_GUARDIAN_ACCOUNT = "scope_account_guardian_account";

    public static final String SCOPE_DEVICE_LIST = "scope_account_device_list";
    public static final String SCOPE_DEVICE_INFO = "scope_account_device_info";
    public static final String SCOPE_LANGUAGE = "scope_account_language";
    public static final String SCOPE_LOGIN_ACCOUNT = "scope_login_account";
    public static final String SCOPE_REGISTER_STATE_INFO = "scope_register_state_info";
    public static final String REAL_NAME_STATE = "author_real_name_state";
    public static final String REAL_NAME_LEVEL = "author_real_name_level";
    public static final String REAL_NAME_IDENTITY = "author_real_name_identity";
    public static final String REAL_NAME_CTFTYPE = "author_real_name_ctftype";

    /**
     * Compared with the installed HMS version code in startVerifyChildAuthDialog, where only a
     * version strictly below it takes the older page. For example, 50100000 goes to
     * startVerifyPasswordActivity, while 50200000 itself takes the new page.
     */
    public static final int MIN_HMS_VERSION_CODE = 50200000;

    /**
     * Monitor that waitForAccountLogin waits on and that ACCOUNT_STATE_LISTENER notifies when an
     * account signs in. getAccountLock returns this same object.
     */
    public static final Object ACCOUNT_LOCK = new Object();
    /**
     * Upper bound in milliseconds for each wait. needAccountLogin can run both waits, so one call
     * may block for about 2000 + 2000 = 4000 ms when neither wait is woken.
     */
    public static final long WAIT_TIMEOUT_MS = 2000L;
    /**
     * Monitor that waitForAccessToken waits on. notifyLoginFinished wakes it, whether called from
     * the token-refresh callback or from login's callbacks.
     */
    public static final Object FINISH_LOCK = new Object();

    /**
     * 判断是否为游客
     *
     * @return Boolean
     */
    public static boolean isTouristAccount() {
        // Unless isTouristChina resolves the country code to CN, using its FetchCountryCodeHelp
        // fallback, the answer is false before any user type is read.
        if (!isTouristChina(BaseCommonContext.getAppContext())) {
            return false;
        }
        //此处需判断userType
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        // User type 1 in the live account info decides at once. Otherwise the stored account_type
        // preference decides, so a stored "1" still marks a tourist when the account info is null
        // or holds another type.
        if (accountInfo != null && accountInfo.getUserType() == 1) {
            return true;
        }
        return TextUtils.equals(AccountPreferences.getInstance(BaseCommonContext.getAppContext()).getString("account_type", "0"), String.valueOf(1));
    }

    /**
     * Wakes every thread blocked in waitForAccessToken's FINISH_LOCK wait. loginResult is not
     * looked at, so success and failure both end the wait early, and the waiter then checks the
     * token again itself.
     */
    public static void notifyLoginFinished(int loginResult){
        synchronized (FINISH_LOCK) {
            LogC.infoWithFlag(LOG_TAG, "finish", false);
            FINISH_LOCK.notifyAll();
        }
    }
    /**
     * 华为账号token失效时拉起账号登录页面，登录成功后通知刷新首页数据
     */
    public static void loginAccountByTokenInvalid() {
        LogC.info(LOG_TAG, "loginAccountByHmsServiceTokenInvalid open account manager");
        // The true flag is passed to loginHWAccountNeedPage as given. Only a successful login
        // sends the refresh broadcast; an error is just logged.
        AccountManager.getInstance().loginHWAccountNeedPage(BaseCommonContext.getAppContext(), true, new AccountLoginCallback() {
            @Override
            public void onLoginError(int i) {
                LogC.info(LOG_TAG, "loginAccountByHmsServiceTokenInvalid login error, errorCode = " + i);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.info(LOG_TAG, "loginAccountByHmsServiceTokenInvalid login success, and send broadcast to refresh homepage data.");
                // The intent is limited to this app's package and sent through
                // LocalBroadcastManager, so only receivers registered in this process for the
                // action get it, with EXTRA_JUMP_TO_MAIN set to true.
                Intent intent = new Intent();
                intent.setPackage(BaseCommonContext.getAppContext().getPackageName());
                intent.setAction("com.wallet.tourst.refresh_mainpage_data");
                intent.putExtra("EXTRA_JUMP_TO_MAIN", true);
                LocalBroadcastManager.getInstance(BaseCommonContext.getAppContext()).sendBroadcast(intent);
            }
        });
    }


    /**
     * 拉起华为账号验证密码页面
     *
     * @param activity    activity
     * @param fragment    fragment
     * @param requestCode requestCode
     */
    public static void startVerifyPasswordActivity(Activity activity, Fragment fragment, int requestCode) {
        // With a null activity this returns without doing anything, even when a fragment is given,
        // because the intent builder below needs the activity as its Context.
        if (activity == null) {
            return;
        }
        // The base intent already carries check type 1 and the account type. This method adds the
        // grant flag, any guardian details and the site id.
        Intent intent = createVerifyPasswordIntent(activity);
        intent.putExtra(VERIFY_PASSWORD_TYPE_KEY, GRANTED_VALUE);
        // Guardian extras are added only when non-null, so with no guardian data neither key is
        // sent. Each getter is called twice, once to test and once to store.
        if (getGuardianUserId2() != null) {
            intent.putExtra(USER_ID_KEY, getGuardianUserId2());
        }
        if (getGuardianAccount2() != null) {
            intent.putExtra(USER_NAME_KEY, getGuardianAccount2());
        }
        intent.putExtra(SITE_ID_KEY, AccountComonUtil.getSiteId2());

        // A non-null fragment wins and starts the page itself; otherwise the activity does.
        // requestCode passes through unchanged either way.
        if (fragment == null) {
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
        } else {
            SafeStartActivityUtil.startSupportFragmentForResultPlain(fragment, intent, requestCode);
        }
    }

    /**
     * HMS版本低于MIN_HMS_VERSION_CODE时使用旧的验证密码页面，否则使用新版验证密码接口
     */
    public static void startVerifyChildAuthDialog(Activity activity, Fragment fragment, int requestCode) {
        // The version check runs before the null check. On an older HMS, a null activity is
        // therefore handled by startVerifyPasswordActivity's silent return, not by the log line
        // below.
        if (HMSPackageManager.getInstance(BaseCommonContext.getInstance().getContext()).getHmsVersionCode()
                < MIN_HMS_VERSION_CODE) {
            startVerifyPasswordActivity(activity, fragment, requestCode);
            return;
        }
        if (activity == null) {
            LogC.info(LOG_TAG, "verifyChildAuthDialog activity is null");
            return;
        }
        // Built directly rather than through createVerifyPasswordIntent, so no accountType extra
        // is attached on this path.
        SafeIntent intent = new SafeIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("hwid://com.huawei.hwid/VerifyPasswordV2")));
        intent.putExtra(VERIFY_PASSWORD_TYPE_KEY, GRANTED_VALUE);
        // This path uses password type 3, while createVerifyPasswordIntent uses 1. It targets the
        // HMS package and sets no guardian extras.
        intent.setPackage(HMSPackageManager.getInstance(activity).getHMSPackageName());
        intent.putExtra(VERIFY_PWD_TYPE_KEY, 3);
        // The app id is read from the AGConnect config on every call, and an empty or null value
        // falls back to DEFAULT_CLIENT_ID.
        String hwidAppId = AGConnectServicesConfig.fromContext(BaseCommonContext.getAppContext()).getString(APP_ID_CONFIG_KEY);
        intent.putExtra(CLIENT_ID_KEY, TextUtils.isEmpty(hwidAppId) ? DEFAULT_CLIENT_ID : hwidAppId);
        intent.putExtra(SITE_ID_KEY, getSiteId2());
        if (fragment == null) {
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
        } else {
            SafeStartActivityUtil.startSupportFragmentForResultPlain(fragment, intent, requestCode);
        }
    }

    /**
     * Hands out the shared monitor itself, so callers that synchronize on it take part in the same
     * wait/notify scheme as waitForAccountLogin and ACCOUNT_STATE_LISTENER.
     */
    public static Object getAccountLock() {
        return ACCOUNT_LOCK;
    }

    /**
     * 刷新AccessToken并最多等待WAIT_TIMEOUT_MS，返回AccessToken是否仍然无效
     */
    public static boolean waitForAccessToken() {
        // The token is checked once without the lock as a cheap fast path. It is checked again
        // inside FINISH_LOCK because another thread may have refreshed it while this one waited
        // for the monitor.
        if (isAccessTokenInvalid()) {
            synchronized (FINISH_LOCK) {
                if (!isAccessTokenInvalid()) {
                    return false;
                }
                // The refresh starts while FINISH_LOCK is held. A callback on another thread must
                // take FINISH_LOCK in notifyLoginFinished, so its notifyAll lands only after this
                // thread enters wait. A callback on this same thread re-enters the monitor and
                // notifies early, and the check below then avoids a needless wait.
                LiteAccountManager.getInstance().refreshAccessToken(false, result -> notifyLoginFinished(result));
                try {
                    LogC.infoWithFlag(LOG_TAG, " getAccessToken wait begin", false);
                    // Same test as isAccessTokenInvalid but without its logging. A token that
                    // became valid during the refresh call skips the wait entirely.
                    if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getAccessToken()) || !AccountManager.getInstance().isAtValid()) {
                        // wait releases FINISH_LOCK and returns on notifyAll, after 2000 ms, or
                        // spuriously. These cases are not told apart, because the result comes
                        // from checking the token again afterwards.
                        FINISH_LOCK.wait(WAIT_TIMEOUT_MS);
                    }
                    LogC.infoWithFlag(LOG_TAG, " getAccessToken wait end", false);
                } catch (InterruptedException e) {
                    LogC.infoWithFlag(LOG_TAG, " getAccessToken lock wait interrupted.", false);
                }
                return isAccessTokenInvalid();
            }
        } else {
            return false;
        }
    }

    /**
     * Registered only while waitForAccountLogin waits. A sign-in wakes every thread waiting on
     * ACCOUNT_LOCK, but a sign-out does nothing, so those waiters run to their timeout.
     */
    public static final AccountStateListener ACCOUNT_STATE_LISTENER = new AccountStateListener() {
        @Override
        public void onAccountLogin(AccountInfo accountInfo) {
            synchronized (AccountComonUtil.getAccountLock()) {
                LogC.infoWithFlag(LOG_TAG, "onAccountLogin", false);
                AccountComonUtil.getAccountLock().notifyAll();
            }
        }

        @Override
        public void onAccountLogout() {
        }
    };

    /**
     * 初始化账号并最多等待WAIT_TIMEOUT_MS，返回用户Id是否仍然为空
     */
    public static boolean waitForAccountLogin() {
        // Same double check as waitForAccessToken, applied to the user id and ACCOUNT_LOCK.
        if (isUserIdEmpty()) {
            synchronized (AccountComonUtil.getAccountLock()) {
                if (!isUserIdEmpty()) {
                    return false;
                }
                // The listener is registered before initAccountManager starts, so a sign-in
                // reported during initialization reaches it. Its notifyAll needs ACCOUNT_LOCK, so
                // it lands once this thread is waiting.
                AccountManager.getInstance().registerAccountStateListener(ACCOUNT_STATE_LISTENER);
                AccountManager.getInstance().initAccountManager(BaseCommonContext.getInstance().getContext());
                try {
                    LogC.infoWithFlag(LOG_TAG, " accountLock wait begin", false);
                    // Waits only if initialization has not already produced a user id.
                    if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId())) {
                        AccountComonUtil.getAccountLock().wait(WAIT_TIMEOUT_MS);
                    }
                    LogC.infoWithFlag(LOG_TAG, " accountLock wait end", false);
                } catch (InterruptedException e) {
                    LogC.infoWithFlag(LOG_TAG, " accountLock lock wait interrupted.", false);
                }
                // Unregistered on both the normal and the interrupted path while ACCOUNT_LOCK is
                // still held. The returned flag comes from reading the user id again.
                AccountManager.getInstance().unregisterAccountStateListener(ACCOUNT_STATE_LISTENER);
                return isUserIdEmpty();
            }
        } else {
            return false;
        }
    }

    /**
     * 通过华为账号的ContentProvider查询是否已登录
     */
    public static boolean checkHasLoginHWAccount() {
        Uri uri = Uri.parse(HAS_LOGIN_URI);
        Cursor query = null;
        // Stays false on every failure below: a null or empty cursor, a missing column
        // (getColumnIndex gives -1 and getInt then throws), a SecurityException or any other
        // Throwable.
        boolean hasLogin = false;
        try {
            ContentResolver contentResolver = BaseCommonContext.getAppContext().getContentResolver();
            if (null == contentResolver) {
                LogC.errorWithFlagRaw(LOG_TAG, "checkHasLoginHWAccount contentResolver is null", false);
                return false;
            }
            query = contentResolver.query(uri, null, null, null, null);
            if (query != null && query.moveToFirst()) {
                // Only the first row is read, and only the value 1 counts as logged in; 0 or any
                // other number gives false.
                hasLogin = query.getInt(query.getColumnIndex(HAS_LOGIN_COLUMN)) == 1;
            }
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "checkHasLoginHWAccount SecurityException Login fail ", false);
        } catch (Throwable th) {
            LogC.errorWithFlagRaw(LOG_TAG, "checkHasLoginHWAccount Login fail ", false);
        } finally {
            // The finally block closes the cursor after success and after the caught failures
            // alike. The early return for a null resolver happens before any cursor exists.
            if (query != null) {
                query.close();
            }
        }
        LogC.infoWithFlag(LOG_TAG, "checkHasLoginHWAccount hasLogin = " + hasLogin, false);
        return hasLogin;
    }

    /**
     * 是否需要登录华为账号
     *
     * @return 是否需要登录华为账号
     */
    public static boolean needAccountLogin() {
        // The waits below can block for seconds, so on the main thread this returns false (no
        // login needed) instead of waiting.
        if (isMainThread()) {
            LogC.errorWithFlagRaw(LOG_TAG, "main thread not use this method", false);
            return false;
        }
        // Fast path with no waiting: a user id and a non-empty, valid access token, plus either
        // the account package installed or a valid LiteAccountManager session, mean no login is
        // needed.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId())
                && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getAccessToken())
                && AccountManager.getInstance().isAtValid()) {
            if (isHwidPackageInstalled() || LiteAccountManager.getInstance().isSessionValid()) {
                LogC.debug(LOG_TAG, "account is valid");
                return false;
            }
        }

        // An account that is not signed in needs login at once. The waits below only help an
        // account that is signed in but not yet loaded or refreshed.
        if (!AccountManager.getInstance().isAccountLogin(BaseCommonContext.getInstance().getContext())) {
            LogC.errorWithFlagRaw(LOG_TAG, "account is not login", false);
            return true;
        }

        // Each wait returns true when its value is still missing after up to WAIT_TIMEOUT_MS. A
        // user id that never arrives returns before any token refresh is tried.
        if (waitForAccountLogin()) {
            return true;
        }

        if (waitForAccessToken()) {
            return true;
        }

        // Once both waits succeed, the same package-or-session rule as the fast path decides. With
        // neither, login through the SDK is needed.
        if (isHwidPackageInstalled() || LiteAccountManager.getInstance().isSessionValid()) {
            LogC.debug(LOG_TAG, "account is valid");
            return false;
        }
        LogC.error(LOG_TAG, "session is invalid need login sdk");
        return true;
    }

    /**
     * create bind security mobile intent.
     *
     * @param context context
     * @return bind security mobile intent
     */
    public static Intent createBindSecurityMobileIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hwid://com.huawei.hwid/bindSecurityMobile"));
        // setPackage limits resolution to the package HMSPackageManager reports, so another app
        // handling the same scheme cannot take the intent. The result is wrapped in SafeIntent.
        intent.setPackage(HMSPackageManager.getInstance(context).getHMSPackageName());
        return new SafeIntent(intent);
    }

    /**
     * 获取国家码
     *
     * @param context           context
     * @param thirdPartyPhone   是否判断第三方
     * @param countryCodeFormat 是否判断CountryCode
     * @param defaultValue      默认值
     * @return 国家码
     */
    public static String getCountryCode(Context context, boolean thirdPartyPhone, boolean countryCodeFormat, String defaultValue) {
        // With thirdPartyPhone set, a third-party phone gets CN without the account being looked
        // at. With the flag off, the phone type is ignored.
        if (thirdPartyPhone && PhoneDeviceUtil.isOtherPhone()) {
            LogC.info(LOG_TAG, "getCountryCode, thirdPartyPhone");
            return "CN";
        }
        // Fallback order: the live account's service country code, then the stored
        // service_country_code preference, then FetchCountryCodeHelp (only when countryCodeFormat
        // is set), then defaultValue. For example, with no account or stored code,
        // countryCodeFormat false returns defaultValue unchanged, while true first asks
        // FetchCountryCodeHelp.
        String countryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = AccountPreferences.getInstance(context).getString("service_country_code", "");
        }
        if (countryCodeFormat && TextUtils.isEmpty(countryCode)) {
            LogC.info(LOG_TAG, "getCountryCodeFromRom");
            countryCode = FetchCountryCodeHelp.getCountryCodeFromGrs();
        }
        if (TextUtils.isEmpty(countryCode)) {
            LogC.info(LOG_TAG, "getCountryCode with defaultValue");
            return defaultValue;
        }
        return countryCode;
    }

    /**
     * Read straight from the current account info. startVerifyPasswordActivity treats a null
     * result as meaning there is no guardian.
     */
    public static String getGuardianAccount2() {
        return AccountManager.getInstance().getAccountInfo2().getGuardianAccount();
    }

    public static String getGuardianUserId2() {
        return AccountManager.getInstance().getAccountInfo2().getGuardianUserId();
    }

    /**
     * Base intent for the original password page, aimed at the HMS package with check type 1 and
     * the account's accountType. getAuthIntent starts from it and overrides the type.
     */
    public static Intent createVerifyPasswordIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hwid://com.huawei.hwid/VerifyPassword"));
        intent.setPackage(HMSPackageManager.getInstance(context).getHMSPackageName());
        intent.putExtra(VERIFY_PWD_TYPE_KEY, 1);
        intent.putExtra("accountType", AccountManager.getInstance().getAccountInfo2().getAccountType());
        return intent;
    }

    /**
     * Builds a new list of 19 scopes on each call, in a fixed order, with fixed scope strings
     * mixed with values looked up by key in cfg.properties. Each looked-up value is wrapped in a
     * Scope exactly as PropertiesUtil returns it.
     */
    public static List<Scope> getAuthScopes() {
        List<Scope> scopeList = new ArrayList<>();
        scopeList.add(new Scope("https://www.huawei.com/auth/account/country"));
        scopeList.add(new Scope("https://www.huawei.com/auth/account/age.range"));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_GUARDIAN_ID)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_GUARDIAN_ACCOUNT)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_DEVICE_LIST)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_LANGUAGE)));
        scopeList.add(new Scope("https://www.huawei.com/auth/account/mobile.flag"));
        scopeList.add(new Scope("https://www.huawei.com/auth/account/mobile.number"));
        scopeList.add(new Scope("https://www.huawei.com/auth/account/base.profile"));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_DEVICE_INFO)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_LOGIN_ACCOUNT)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_REGISTER_STATE_INFO)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", REAL_NAME_STATE)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", REAL_NAME_LEVEL)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", REAL_NAME_IDENTITY)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", REAL_NAME_CTFTYPE)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(),"cfg.properties", SCOPE_MEMBER_GROWTH_INFO)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(),"cfg.properties", SCOPE_MEMBER_GROWTH_DETAIL)));
        scopeList.add(new Scope(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_MOBILE)));
        return scopeList;
    }

    public static String getSecurityPhone2(String countryCode, Bundle countryCodeMap) {
        return AccountManager.getInstance().getAccountInfo2().getSecurityPhone();
    }

    /**
     * Site id of the current account, which all three password-page builders send under
     * SITE_ID_KEY.
     */
    public static int getSiteId2() {
        return AccountManager.getInstance().getAccountInfo2().getSiteId();
    }

    /**
     * Uses the same sources as getAuthScopes but gives a list of 15. It leaves out the language,
     * both member-growth and the mobile scope, and a change to one list does not carry over to the
     * other.
     */
    public static List<String> getAuthScopeStrings() {
        List<String> scopeList = new ArrayList<>();
        scopeList.add("https://www.huawei.com/auth/account/country");
        scopeList.add("https://www.huawei.com/auth/account/age.range");
        scopeList.add(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_GUARDIAN_ID));
        scopeList.add(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_GUARDIAN_ACCOUNT));
        scopeList.add(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_DEVICE_LIST));
        scopeList.add("https://www.huawei.com/auth/account/mobile.flag");
        scopeList.add("https://www.huawei.com/auth/account/mobile.number");
        scopeList.add("https://www.huawei.com/auth/account/base.profile");
        scopeList.add(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_DEVICE_INFO));
        scopeList.add(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_LOGIN_ACCOUNT));
        scopeList.add(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", SCOPE_REGISTER_STATE_INFO));
        scopeList.add(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", REAL_NAME_STATE));
        scopeList.add(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", REAL_NAME_LEVEL));
        scopeList.add(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", REAL_NAME_IDENTITY));
        scopeList.add(PropertiesUtil.getProperty(BaseCommonContext.getAppContext(), "cfg.properties", REAL_NAME_CTFTYPE));
        return scopeList;
    }

    public static boolean hasHuaweiAccount() {
        // When isNewHonorApi or isOtherPhone holds, the content provider is asked, but only if the
        // account package is installed. On other devices the system AccountManager is searched for
        // accounts of the hwid type.
        if (RomVersionUtil.isNewHonorApi() || PhoneDeviceUtil.isOtherPhone()) {
            if (isHwidPackageInstalled()) {
                return checkHasLoginHWAccount();
            }
        } else {
            android.accounts.AccountManager accountManager = android.accounts.AccountManager.get(BaseCommonContext.getAppContext());
            if (accountManager != null) {
                Account[] accounts = accountManager.getAccountsByType("com.huawei.hwid");
                if (accounts != null && accounts.length > 0) {
                    return true;
                }
            }
        }

        // When the package is installed, the provider's answer is final. Otherwise, and when the
        // system account list is empty, the stored AccountPreferences login flag decides.
        if (AccountPreferences.getInstance(BaseCommonContext.getInstance().getContext()).isLoggedIn()) {
            return true;
        }
        return false;
    }

    public static boolean isAccessTokenInvalid() {
        // Invalid means either empty or rejected by isAtValid. The empty check comes first, so
        // each case logs its own line.
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getAccessToken())) {
            LogC.errorWithFlagRaw(LOG_TAG, " getAccessToken is empty.", false);
            return true;
        }

        if (!AccountManager.getInstance().isAtValid()) {
            LogC.errorWithFlagRaw(LOG_TAG, " getAccessToken is at is invalid.", false);
            return true;
        }
        return false;
    }

    public static boolean isChildAccount() {
        int userType = AccountManager.getInstance().getAccountInfo2().getUserType();
        boolean isUnApartent2Child = AccountPreferences.getInstance(BaseCommonContext.getAppContext()).getBoolean("child_mode_on", Boolean.FALSE);
        LogC.info(LOG_TAG, "AccountManager accountInfo userType " + userType + ", child mode on " + isUnApartent2Child);
        // The third-party phone check wins over the three child signals below: on such phones the
        // answer is false even when all three say child.
        if (PhoneDeviceUtil.isOtherPhone()){
            LogC.info(LOG_TAG, "isThirdPartyPhone, return false.");
            return false;
        }
        // After that, any one signal is enough: the child_mode_on preference, user type 2 in the
        // live account info, or a stored account_type of "2". For example, a live type 0 with a
        // stored "2" still returns true.
        if (isUnApartent2Child) {
            return true;
        }

        if (2 == userType) {
            return true;
        }

        String value = AccountPreferences.getInstance(BaseCommonContext.getAppContext()).getString("account_type", String.valueOf(0));
        if (value.equals(String.valueOf(2))) {
            LogC.info(LOG_TAG, "isChildAccountFromSP true");
            return true;
        }
        return false;
    }

    public static boolean isChina2() {
        return isChinaByContext(BaseCommonContext.getInstance().getContext());
    }

    public static boolean isChinaByContext(Context context) {
        // thirdPartyPhone=true makes third-party phones count as China outright.
        // countryCodeFormat=false leaves the FetchCountryCodeHelp step out of getCountryCode, and
        // this method then runs that step itself only when no other code was found.
        String countryCode = getCountryCode(context, true, false, "");
        if (TextUtils.isEmpty(countryCode)) {
            String zoneInfoCountryCode = FetchCountryCodeHelp.getCountryCodeFromGrs();
            LogC.debug(LOG_TAG, "isChina() countryCode is empty, check from rom country code: "
                    + zoneInfoCountryCode);
            return "CN".equals(zoneInfoCountryCode);
        }
        // A non-empty code is compared with CN by exact, case-sensitive match, so "cn" or "HK"
        // gives false.
        if ("CN".equals(countryCode)) {
            LogC.debugWithFlag(LOG_TAG, "isChina() CodeStandardUtil isInternal", false);
            return true;
        }
        return false;
    }

    public static String getChinaZoneFlag(Context context) {
        // Returns one of three strings, not a boolean: "true" for CN, "false" for any other code,
        // and an empty string when no code is found. Neither the third-party rule nor the
        // FetchCountryCodeHelp fallback applies here.
        String countryCode = getCountryCode(context, false, false, "");

        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }

        if ("CN".equals(countryCode)) {
            LogC.debugWithFlag(LOG_TAG, "isChinaZone: CodeStandardUtil isInternal", false);
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * 判断用户Id是否为空
     *
     * @return userId is null
     */
    public static boolean isUserIdEmpty() {
        return TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId());
    }

    public static boolean isHwidPackageInstalled() {
        // Checks by package name through PackageUtil. needAccountLogin uses it as a validity
        // shortcut, and hasHuaweiAccount uses it to gate the content-provider query.
        return PackageUtil.isAppInstalled(BaseCommonContext.getAppContext(), "com.huawei.hwid");
    }

    public static boolean isMainThread() {
        // Compares loopers, so a background thread with no looper (myLooper returns null) is
        // reported as not the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static boolean isAbroadChinaService() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        // True only when the account country code is not CN and the service country code is CN. A
        // null account code with a CN service code also gives true, because TextUtils.equals(null,
        // "CN") is false.
        return !TextUtils.equals(accountInfo.getCountryCode(), "CN") && TextUtils.equals(accountInfo.getServiceCountryCode(), "CN");
    }

    /**
     * 海外版本做国内外校验
     *
     * @param context contex
     * @return is true or false
     */
    public static boolean isTouristChina(Context context) {
        // Passes countryCodeFormat=true, so FetchCountryCodeHelp is asked when neither the account
        // nor the preferences hold a code. thirdPartyPhone=false means third-party phones are not
        // forced to CN here.
        if ("CN".equals(getCountryCode(context, false, true, ""))) {
            return true;
        }
        LogC.infoWithFlag(LOG_TAG, "isTouristChina false", false);
        return false;
    }

    /**
     * Whether the user is signed in with a Huawei account on this device.
     */
    public static boolean isLoggedIn() {
        // Uses BaseCommonContext's context. The Context overloads further down pass the caller's
        // context to AccountManager instead.
        return AccountManager.getInstance().isAccountLogin(BaseCommonContext.getInstance().getContext());
    }

    /**
     * A restricted account may not use payment features: a child account or a tourist.
     */
    public static boolean isRestrictedAccount() {
        // isChildAccount runs first and short-circuits, so the tourist check and its country
        // lookup run only for accounts that are not child accounts.
        return isChildAccount() || isTouristAccount();
    }

    /**
     * Starts the Huawei account sign-in; waiters of waitForAccountLogin hear the end.
     */
    public static void login(Activity activity, Fragment fragment, int requestCode) {
        // Falls back to the application context when no activity is given.
        Context context = activity != null ? activity : BaseCommonContext.getAppContext();
        // Both callbacks call notifyLoginFinished, so either outcome wakes threads waiting on
        // FINISH_LOCK in waitForAccessToken. requestCode appears only in the error log.
        AccountManager.getInstance().loginHWAccount(context, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                notifyLoginFinished(0);
            }

            @Override
            public void onLoginError(int errorCode) {
                LogC.info(LOG_TAG, "login failed, request " + requestCode + ", error " + errorCode);
                notifyLoginFinished(errorCode);
            }
        });
    }

    // Other names under which callers ask the same questions about the account.
    public static boolean isChina() { return isChina2(); }
    public static boolean isChinaAccount() { return isChina2(); }
    public static boolean isChinaRegion() { return isChina2(); }
    public static boolean isChinaMode() { return isChina2(); }
    public static boolean isChinaGlobal() { return isChina2(); }
    public static boolean isDomestic() { return isChina2(); }
    public static boolean isDomesticAccount() { return isChina2(); }
    public static boolean isDomesticRegion() { return isChina2(); }
    public static boolean isDomesticService() { return isChina2(); }
    public static boolean isDomesticSite() { return isChina2(); }
    public static boolean isInternal() { return isChina2(); }
    public static boolean isInternalAccount() { return isChina2(); }
    public static boolean isServiceInChina() { return isChina2(); }
    public static boolean isSupportedRegion() { return isChina2(); }
    public static boolean isServiceRegionSupported() { return isChina2(); }
    public static boolean isCloudServiceAccount() { return isChina2(); }
    public static boolean isConvergenceAccount() { return isChina2(); }
    /**
     * These overloads pass the caller's context to isChinaByContext, which uses it for the
     * AccountPreferences fallback in getCountryCode.
     */
    public static boolean isChina(Context context) { return isChinaByContext(context); }
    public static boolean isChinaAccount(Context context) { return isChinaByContext(context); }
    public static boolean isChinaRegion(Context context) { return isChinaByContext(context); }
    public static boolean isChinaUser(Context context) { return isChinaByContext(context); }
    public static boolean isDomesticAccount(Context context) { return isChinaByContext(context); }
    public static boolean isDomesticService(Context context) { return isChinaByContext(context); }
    public static boolean isChineseEnvironment(Context context) { return isChinaByContext(context); }
    /**
     * Negations of isChina2. An empty country code counts as not China unless the fallback says
     * CN, so it counts as overseas here.
     */
    public static boolean isOversea() { return !isChina2(); }
    public static boolean isOverseaRegion() { return !isChina2(); }
    public static boolean isOverseasRegistration() { return !isChina2(); }
    public static boolean isInBlackCountry() { return !isChina2(); }
    public static boolean isRestrictedRegion() { return !isChina2(); }
    /**
     * These three ask WalletPackageUtil about the app build instead of resolving the account's
     * country code.
     */
    public static boolean isChinaVersion() { return WalletPackageUtil.getInstance().isChinaVersion(); }
    public static boolean isInternalVersion() { return WalletPackageUtil.getInstance().isChinaVersion(); }
    public static boolean isOverseaVersion() { return !WalletPackageUtil.getInstance().isChinaVersion(); }
    /**
     * Each of these ten aliases returns isLoggedIn's result unchanged.
     */
    public static boolean isLogin() { return isLoggedIn(); }
    public static boolean isAccountLogin() { return isLoggedIn(); }
    public static boolean isAccountLoggedIn() { return isLoggedIn(); }
    public static boolean hasLoginAccount() { return isLoggedIn(); }
    public static boolean hasSignedIn() { return isLoggedIn(); }
    public static boolean isSystemAccountLogin() { return isLoggedIn(); }
    public static boolean isAccountAvailable() { return isLoggedIn(); }
    public static boolean isAccountStateValid() { return isLoggedIn(); }
    public static boolean isAccountValid() { return isLoggedIn(); }
    public static boolean isHmsAccountMode() { return isLoggedIn(); }
    /**
     * The Context variants call AccountManager directly with the given context instead of going
     * through isLoggedIn.
     */
    public static boolean isAccountLogin(Context context) { return AccountManager.getInstance().isAccountLogin(context); }
    public static boolean hasLoginAccount(Context context) { return AccountManager.getInstance().isAccountLogin(context); }
    public static boolean isAccountValid(Context context) { return AccountManager.getInstance().isAccountLogin(context); }
    public static boolean isAccountMatched(Context context) { return AccountManager.getInstance().isAccountLogin(context); }
    /**
     * These inherit needAccountLogin's blocking waits and its refusal on the main thread, where
     * they return false.
     */
    public static boolean needLogin() { return needAccountLogin(); }
    public static boolean needsAccountAuth() { return needAccountLogin(); }
    public static boolean isNeedAccountVerify() { return needAccountLogin(); }
    /**
     * True when the access token is non-empty and isAtValid accepts it. No refresh is tried,
     * unlike waitForAccessToken.
     */
    public static boolean isAccountVerified() { return !isAccessTokenInvalid(); }
    /**
     * Five aliases of isChildAccount, so each one also gives false on third-party phones.
     */
    public static boolean isChild() { return isChildAccount(); }
    public static boolean isChildMode() { return isChildAccount(); }
    public static boolean isKidsMode() { return isChildAccount(); }
    public static boolean isYoungAccount() { return isChildAccount(); }
    public static boolean isYoungMode() { return isChildAccount(); }
    /**
     * isGuest and isLocalAccount equal isTouristAccount. isTourist adds an isTouristChina test
     * that isTouristAccount also makes first, so it gives the same answer.
     */
    public static boolean isGuest() { return isTouristAccount(); }
    public static boolean isLocalAccount() { return isTouristAccount(); }
    public static boolean isTourist(Context context) { return isTouristChina(context) && isTouristAccount(); }
    /**
     * From here through shouldSkipLocation, each alias returns isRestrictedAccount: true for a
     * child account or a tourist.
     */
    public static boolean isAccountRestricted() { return isRestrictedAccount(); }
    public static boolean isLimitedAccount() { return isRestrictedAccount(); }
    public static boolean isSpecialAccount() { return isRestrictedAccount(); }
    public static boolean isAccountCheckEnabled() { return isRestrictedAccount(); }
    public static boolean isLimitedAccountBlocked() { return isRestrictedAccount(); }
    public static boolean isNonPayMode() { return isRestrictedAccount(); }
    public static boolean isHideAdSetting() { return isRestrictedAccount(); }
    public static boolean isFeedbackDisabled() { return isRestrictedAccount(); }
    public static boolean isPetalGuideDisabled() { return isRestrictedAccount(); }
    public static boolean shouldHideMineTab() { return isRestrictedAccount(); }
    public static boolean shouldSkipLocation() { return isRestrictedAccount(); }
    /**
     * These return !isRestrictedAccount, which is true only for an account that is neither a child
     * nor a tourist.
     */
    public static boolean isAccountSupported() { return !isRestrictedAccount(); }
    public static boolean isAccountEligible() { return !isRestrictedAccount(); }
    public static boolean isLimitedAccountAllowed() { return !isRestrictedAccount(); }
    public static boolean isChildCouponAllowed() { return !isRestrictedAccount(); }
    public static boolean isLocationAuthAllowed() { return !isRestrictedAccount(); }
    public static boolean isServiceEnabled() { return !isRestrictedAccount(); }
    public static boolean isCardManagementEnabled() { return !isRestrictedAccount(); }
    public static boolean isCardOpeningSupported() { return !isRestrictedAccount(); }
    public static boolean isSupportCup() { return !isRestrictedAccount(); }
    public static boolean isSupportHuaweiPaySp() { return !isRestrictedAccount(); }
    public static boolean isSupportSlidePay() { return !isRestrictedAccount(); }
    public static boolean isRideCodeEnabled() { return !isRestrictedAccount(); }
    public static boolean isCombinationEnabled() { return !isRestrictedAccount(); }
    public static boolean isFilterRecordEnabled() { return !isRestrictedAccount(); }
    public static boolean isFaqEnabled() { return !isRestrictedAccount(); }
    public static boolean isPaymentGuideEnabled() { return !isRestrictedAccount(); }
    public static boolean isSmsValidityEnabled() { return !isRestrictedAccount(); }
    public static boolean allowAnyCardNo() { return !isRestrictedAccount(); }
    public static boolean canShare() { return !isRestrictedAccount(); }
    /**
     * Not a negation like its neighbours: this returns isChildAccount alone, so a tourist gets
     * false.
     */
    public static boolean needRealNameAuth() { return isChildAccount(); }
    public static boolean isNeedCheckCertificate() { return !isRestrictedAccount(); }
    public static boolean isSafeSideSupported() { return !isRestrictedAccount(); }
    /**
     * These need both a CN region from the caller's context and an unrestricted account. For
     * example, a CN tourist gets false, and so does an adult account whose code is not CN.
     */
    public static boolean isAddCardEnabled(Context context) { return isChinaByContext(context) && !isRestrictedAccount(); }
    public static boolean isAuthManagerSupported(Context context) { return isChinaByContext(context) && !isRestrictedAccount(); }
    public static boolean isBusinessMapCheckNeeded(Context context) { return isChinaByContext(context) && !isRestrictedAccount(); }
    public static boolean isPayTips(Context context) { return isChinaByContext(context) && !isRestrictedAccount(); }
    public static boolean isPrivacyStatementEnabled(Context context) { return isChinaByContext(context) && !isRestrictedAccount(); }
    public static boolean isShowRecommendCard(Context context) { return isChinaByContext(context) && !isRestrictedAccount(); }
    public static boolean isFullMode(Context context) { return isChinaByContext(context) && !isRestrictedAccount(); }
    public static boolean isCreditCardMode(Context context) { return isChinaByContext(context) && !isRestrictedAccount(); }
    public static boolean shouldOpenCardList(Context context) { return isChinaByContext(context) && !isRestrictedAccount(); }
    // Settings pages and layouts that only the Chinese version shows.
    public static boolean isCardPackageTab() { return isChina2(); }
    public static boolean isCardTypeLabelSupported() { return isChina2(); }
    public static boolean isDefaultSwitchOn() { return isChina2(); }
    public static boolean isNeedPageMargin() { return isChina2(); }
    public static boolean isPersonalSettingMode() { return isChina2(); }
    public static boolean isSingleBiometricMode() { return isChina2(); }
    public static boolean isSkipNoticeVersion() { return isChina2(); }
    public static boolean isStartFromMainPage() { return isChina2(); }
    public static boolean isSubTextVisible() { return isChina2(); }
    public static boolean shouldJumpToMainPage() { return isChina2(); }
    public static boolean shouldShowCardType() { return isChina2(); }
    public static boolean useDirectAuth() { return isChina2(); }
    public static boolean useKeysTitle() { return isChina2(); }
    public static boolean useWalletAccessTitle() { return isChina2(); }
    /**
     * Context variants of the same region check, using the caller's context for the preference
     * fallback.
     */
    public static boolean isAccountFeatureEnabled(Context context) { return isChinaByContext(context); }
    public static boolean isTextStatusIconEnabled(Context context) { return isChinaByContext(context); }
    public static boolean needShowFiling(Context context) { return isChinaByContext(context); }
    public static boolean shouldUseTextTag(Context context) { return isChinaByContext(context); }
    public static boolean useSmoothCorner(Context context) { return isChinaByContext(context); }
    /**
     * True when BaseLibUtil.hasPermission reports that the CAMERA permission is not granted.
     */
    public static boolean isCameraUnavailable(Context context) { return !BaseLibUtil.hasPermission(context, "android.permission.CAMERA"); }
    public static boolean isThirdPartyDevice() { return PhoneDeviceUtil.isOtherPhone(); }
    /**
     * Names without the 2 suffix for the getters above. getScopeList returns the 19-entry Scope
     * list, not the shorter list of strings.
     */
    public static String getGuardianAccount() { return getGuardianAccount2(); }
    public static String getGuardianUserId() { return getGuardianUserId2(); }
    public static int getSiteId() { return getSiteId2(); }
    public static List<Scope> getScopeList() { return getAuthScopes(); }
    /**
     * The account app's authorization page for the wallet: the password check of type 3 with the
     * wallet's client id, the request startDirectAuth sends in-process.
     */
    public static Intent getAuthIntent(Context context) {
        // Starting from createVerifyPasswordIntent keeps its package and accountType extra. The
        // type-3 put below replaces the type 1 set there, because putExtra overwrites an existing
        // key.
        Intent intent = createVerifyPasswordIntent(context);
        intent.putExtra(VERIFY_PWD_TYPE_KEY, 3);
        // Same client id fallback as startVerifyChildAuthDialog. Unlike that method, this intent
        // gets no grant flag and no guardian extras.
        String hwidAppId = AGConnectServicesConfig.fromContext(BaseCommonContext.getAppContext()).getString(APP_ID_CONFIG_KEY);
        intent.putExtra(CLIENT_ID_KEY, TextUtils.isEmpty(hwidAppId) ? DEFAULT_CLIENT_ID : hwidAppId);
        intent.putExtra(SITE_ID_KEY, getSiteId2());
        return intent;
    }

    /** The page where the user binds the security phone that the account info then carries. */
    public static Intent getAccountInfoIntent(Context context) { return createBindSecurityMobileIntent(context); }

    /** The account fields asked for after the security phone page returns. */
    public static List<String> getAccountInfoParams() {
        // Arrays.asList gives a fixed-size list backed by a new array on each call, so set works
        // but add or remove throws UnsupportedOperationException.
        return java.util.Arrays.asList("userID", "securityPhone", "countryCode", "serviceCountryCode", "displayName");
    }

    public static String getSecurityPhone(String countryCode, Bundle countryCodeMap) { return getSecurityPhone2(countryCode, countryCodeMap); }
    // Sign-in and the checks of the password or the guardian.
    public static void startLogin(Activity activity, Fragment fragment, int requestCode) { login(activity, fragment, requestCode); }
    /**
     * Both sign-in aliases go through login, where requestCode reaches only the error log.
     */
    public static void startLoginForResult(Activity activity, Fragment fragment, int requestCode) { login(activity, fragment, requestCode); }
    /**
     * This alias, the next one and startRealNameAuth always open the older type-1 page through
     * startVerifyPasswordActivity, whatever the HMS version.
     */
    public static void startAccountVerify(Activity activity, Fragment fragment, int requestCode) { startVerifyPasswordActivity(activity, fragment, requestCode); }
    public static void startAccountAuth(Activity activity, Fragment fragment, int requestCode) { startVerifyPasswordActivity(activity, fragment, requestCode); }
    public static void startDirectAuth(Activity activity, Fragment fragment, int requestCode) {
        // Returns quietly for a null activity. Otherwise it opens getAuthIntent's type-3 page
        // without the HMS version check that startVerifyChildAuthDialog makes.
        if (activity == null) {
            return;
        }
        Intent intent = getAuthIntent(activity);
        if (fragment == null) {
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
        } else {
            SafeStartActivityUtil.startSupportFragmentForResultPlain(fragment, intent, requestCode);
        }
    }
    public static void startRealNameAuth(Activity activity, Fragment fragment, int requestCode) { startVerifyPasswordActivity(activity, fragment, requestCode); }
    /**
     * These eleven aliases go to startVerifyChildAuthDialog, which picks the old or new page by
     * the installed HMS version.
     */
    public static void requestChildAuth(Activity activity, Fragment fragment, int requestCode) { startVerifyChildAuthDialog(activity, fragment, requestCode); }
    public static void requestGuardianAuth(Activity activity, Fragment fragment, int requestCode) { startVerifyChildAuthDialog(activity, fragment, requestCode); }
    public static void showChildAccountAuthDialog(Activity activity, Fragment fragment, int requestCode) { startVerifyChildAuthDialog(activity, fragment, requestCode); }
    public static void startChildAccountAuth(Activity activity, Fragment fragment, int requestCode) { startVerifyChildAuthDialog(activity, fragment, requestCode); }
    public static void startChildAccountVerify(Activity activity, Fragment fragment, int requestCode) { startVerifyChildAuthDialog(activity, fragment, requestCode); }
    public static void startChildAuth(Activity activity, Fragment fragment, int requestCode) { startVerifyChildAuthDialog(activity, fragment, requestCode); }
    public static void startGuardianAuth(Activity activity, Fragment fragment, int requestCode) { startVerifyChildAuthDialog(activity, fragment, requestCode); }
    public static void verifyChildAccount(Activity activity, Fragment fragment, int requestCode) { startVerifyChildAuthDialog(activity, fragment, requestCode); }
    public static void verifyChildGuardianPsw(Activity activity, Fragment fragment, int requestCode) { startVerifyChildAuthDialog(activity, fragment, requestCode); }
    public static void verifyGuardian(Activity activity, Fragment fragment, int requestCode) { startVerifyChildAuthDialog(activity, fragment, requestCode); }
    public static void verifyGuardianPassword(Activity activity, Fragment fragment, int requestCode) { startVerifyChildAuthDialog(activity, fragment, requestCode); }
    /**
     * Starts the token-invalid login flow. Its outcome shows up only as the refresh broadcast sent
     * on success; this method returns nothing.
     */
    public static void startAuthorization() { loginAccountByTokenInvalid(); }
}
