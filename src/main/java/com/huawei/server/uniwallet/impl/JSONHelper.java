/*
 * Builds request JSON for a card server and reads typed values from JSON responses.
 * createHeaderStr assembles the header; when showVer is set it calls createServiceTokenAuthStr.
 * That method may block the calling thread on accountLock while the account manager initialises or
 * a login runs, until accountStateListener, loginCallback or a two-second timeout wakes it. Each
 * failure on the token path is logged, reported as a Wallet_create_st analytics event with an
 * error_desc, and yields null. The get*Value readers turn a missing key into null, false, -1 or an
 * empty list instead of throwing.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONHelper {
    private static final String tag = JSONHelper.class.getSimpleName();
    /**
     * 接入方标识
     */
    public static final String APPID = "com.huawei.wallet";
    /**
     * Device type
     */
    public static final int DEVICE_TYPE = 0;
    /**
     * Card Server协议版本号
     */
    public static final String CARD_SERVER_PROTOCAL_VERSION = "1.0";

    /**
     * Card Server协议版本号new，新协议
     */
    public static final String CARD_SERVER_NEW_PROTOCAL_VERSION_1 = "1.1";

    /**
     * Card Server协议版本号new，新协议
     */
    public static final String CARD_SERVER_NEW_PROTOCAL_VERSION      = "1.0";

    /**
     * Monitor shared by the two wait loops in createServiceTokenAuthStr and by both listeners. The
     * listeners also synchronise on it before notifyAll, so they can only signal while the waiter
     * is inside wait.
     */
    private static final Object accountLock = new Object();

    /**
     * Passed to loginHWAccount during the service-token wait. Success and error both wake the
     * waiter, which then re-checks the token itself, so an error just ends the wait early.
     */
    private static AccountLoginCallback loginCallback = new AccountLoginCallback() {
        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            synchronized (accountLock) {
                LogC.i(tag, "JSONHelper createServiceTokenAuthStr, onLoginSuccess", false);
                accountLock.notifyAll();
            }
        }
        @Override
        public void onLoginError(int i) {
            synchronized (accountLock) {
                LogC.i(tag, "JSONHelper createServiceTokenAuthStr, onLoginError：" + i, false);
                accountLock.notifyAll();
                // The error code i goes into an analytics event together with the current local
                // time formatted to milliseconds.
                LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
                paramMap.put("event_id", "Wallet_create_st");
                paramMap.put("log_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(System.currentTimeMillis()));
                paramMap.put("error_desc", "JSONHelper createServiceTokenAuthStr, onLoginError：" + i);
                WalletHiAnalytics.onOperationEventForChart(0, "Wallet_create_st", paramMap);
            }
        }
    };

    /**
     * Registered only while the user-id wait runs; an account login event wakes that waiter.
     */
    private static final AccountStateListener accountStateListener = new AccountStateListener() {
        @Override
        public void onAccountLogin(AccountInfo accountInfo) {
            synchronized (accountLock) {
                LogC.i(tag, "JSONHelper createServiceTokenAuthStr, onAccountLogin", false);
                accountLock.notifyAll();
            }
        }

        @Override
        public void onAccountRemove() {

        }
    };

    private JSONHelper() {
    }

    /**
     * JSON请求prepare
     *
     * @param commandStr 命令string
     * @return JSONObject 头信息Object
     */
    public static JSONObject createHeaderStr(String srcTranId, String commandStr,boolean showVer) {
        // A null command yields null instead of a header.
        if (commandStr == null) {
            LogC.i(tag, "JSONHelper createHeaderStr commandstr is null", false);
            return null;
        }
        LogC.i(tag, "createHeaderStr commandStr : " + commandStr + " srcTransID: " + srcTranId);
        JSONObject header = null;
        try {
            header = new JSONObject();
            // With Android's org.json, putting a null value removes the key, so a null srcTranId
            // leaves srcTranID out.
            header.put("srcTranID", srcTranId);
            if (showVer) {
                // Debug builds send 1.0 and release builds 1.1; without showVer the header always
                // carries 1.0 and no serviceTokenAuth.
                header.put("version", LogUtil.isDebugBuild() ? CARD_SERVER_PROTOCAL_VERSION : CARD_SERVER_NEW_PROTOCAL_VERSION_1);
                JSONObject serviceTokenAuthObj = createServiceTokenAuthStr(commandStr);
                if (serviceTokenAuthObj == null) {
                    // When no token object can be built, the field holds this fixed number instead
                    // of an object and the header is still returned.
                    header.put("serviceTokenAuth", 1048832);
                } else {
                    header.put("serviceTokenAuth", serviceTokenAuthObj);
                }
            } else {
                header.put("version", CARD_SERVER_PROTOCAL_VERSION);
            }

            // Seconds, not milliseconds, e.g. 12345678 ms becomes 12345.
            header.put("ts", System.currentTimeMillis() / 1000);
            header.put("commander", commandStr);

            Locale locale = Locale.getDefault();
            // Language and country joined by a hyphen, e.g. en-US; a locale with no country gives
            // en-.
            String language = locale.getLanguage() + "-" + locale.getCountry();
            header.put("language", language);
        } catch (JSONException e) {
            Log.e("", "createHeaderObject, params invalid.");
            // Any JSONException discards the partly built header and returns null.
            header = null;
        }
        return header;
    }

    /**
     * Returns the auth object for the current account, or null. It first ensures a user id,
     * waiting for account initialisation if the device is signed in. It then ensures a service
     * token, starting a login and waiting if needed, and builds the object. A final sign-in check
     * can still turn the result into null. The caller is blocked during both waits.
     */
    public static JSONObject createServiceTokenAuthStr(String commandStr) {
        LogC.d(tag, "JSONHelper createServiceTokenAuthStr  begin", false);
        // Base fields for the analytics event; each failure branch adds error_desc before
        // reporting.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("event_id", "Wallet_create_st");
        paramMap.put("log_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(System.currentTimeMillis()));
        paramMap.put("command_str", commandStr);
        JSONObject serviceTokenAuth = null;
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
            // With no user id and no signed-in account there is nothing to wait for, so it reports
            // and returns null.
            if (!AccountManager.getInstance().hasLoginHWAccount(BaseCommonContext.getInstance().getApplicationContext())) {
                LogC.i(tag, "JSONHelper createServiceTokenAuthStr, HwID is not login", false);
                paramMap.put("error_desc", "JSONHelper createServiceTokenAuthStr, HwID is not login");
                WalletHiAnalytics.onOperationEventForChart(0, "Wallet_create_st", paramMap);
                return null;
            } else {
                LogC.i(tag, "JSONHelper createServiceTokenAuthStr, getAccountInfo begin", false);
                //注册监听 加锁  初始化Account 并构建accountInfo对象，最大等待2秒
                synchronized (accountLock) {
                    // Registered while the lock is held, so a login event from another thread
                    // blocks on the lock until wait releases it instead of notifying too early.
                    AccountManager.getInstance().registerAccountStateListener(accountStateListener);
                    AccountManager.getInstance().init(BaseCommonContext.getInstance().getApplicationContext());
                    // Waits at most once per pass: the break after a completed wait leaves the
                    // loop whether the thread was woken or timed out after 2000 ms. Only an
                    // interrupt goes round again to re-check the user id.
                    while (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
                        try {
                            LogC.i(tag, "JSONHelper createServiceTokenAuthStr, accountLock wait begin", false);
                            accountLock.wait(2000);
                            LogC.i(tag, "JSONHelper createServiceTokenAuthStr, accountLock wait end", false);
                        } catch (InterruptedException e) {
                            paramMap.put("error_desc", "JSONHelper createServiceTokenAuthStr, accountLock lock wait interrupted.");
                            WalletHiAnalytics.onOperationEventForChart(0, "Wallet_create_st", paramMap);
                            LogC.i(tag, "JSONHelper createServiceTokenAuthStr, accountLock lock wait interrupted.", false);
                            continue;
                        }
                        break;
                    }
                    // Unregistered whenever the loop ends, so later account events stop notifying
                    // the lock.
                    AccountManager.getInstance().unregisterAccountStateListener(accountStateListener);
                }
                LogC.d(tag, "JSONHelper createServiceTokenAuthStr, getAccountInfo end", false);
            }
        }
        // Read again because init may have filled in the account; a user id still empty after the
        // wait ends the method here.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (TextUtils.isEmpty(accountInfo.getUserId())) {
            LogC.i(tag, "createServiceTokenAuthStr, accountInfo is null.", false);
            paramMap.put("error_desc", "createServiceTokenAuthStr, accountInfo is null.");
            WalletHiAnalytics.onOperationEventForChart(0, "Wallet_create_st", paramMap);
            return null;
        }
        // Same single-wait pattern for the service token, with loginCallback as the waker.
        if (TextUtils.isEmpty(accountInfo.getServiceToken())) {
            //加锁，重新触发登录，等待登录成功，最大等待2秒
            synchronized (accountLock) {
                // The login starts inside the lock, so a callback on another thread cannot notify
                // before wait releases the lock.
                AccountManager.getInstance().loginHWAccount(BaseCommonContext.getInstance().getApplicationContext(),loginCallback , true);
                // Checks the accountInfo reference read before the login; the loop ends after one
                // completed wait, or goes round again after an interrupt.
                while (TextUtils.isEmpty(accountInfo.getServiceToken())) {
                    try {
                        LogC.i(tag, "JSONHelper createServiceTokenAuthStr, ServiceToken is null, accountLock wait begin ", false);
                        accountLock.wait(2000);
                        LogC.i(tag, "JSONHelper createServiceTokenAuthStr, ServiceToken is null, accountLock wait end", false);
                    }catch(InterruptedException e) {
                        paramMap.put("error_desc", "JSONHelper createServiceTokenAuthStr, ServiceToken is null, accountLock lock wait interrupted.");
                        WalletHiAnalytics.onOperationEventForChart(0, "Wallet_create_st", paramMap);
                        LogC.i(tag, "JSONHelper createServiceTokenAuthStr, ServiceToken is null, accountLock lock wait interrupted.", false);
                        continue;
                    }
                    break;
                }
            }
        }

        // If the token is still missing after the login and the wait, it reports and returns null.
        if (TextUtils.isEmpty(accountInfo.getServiceToken())) {
            LogC.i(tag, "JSONHelper createServiceTokenAuthStr, serviceToken is empty", false);
            paramMap.put("error_desc", "JSONHelper createServiceTokenAuthStr, serviceToken is empty");
            WalletHiAnalytics.onOperationEventForChart(0, "Wallet_create_st", paramMap);
            return null;
        }
        try {
            serviceTokenAuth = new JSONObject();
            // userid and serviceToken come from the account; appID and terminalType come from the
            // package and device utilities.
            serviceTokenAuth.put("userid", accountInfo.getUserId());
            serviceTokenAuth.put("serviceToken", accountInfo.getServiceToken());
            serviceTokenAuth.put("appID", PackageUtil.getAppID());
            serviceTokenAuth.put("deviceID", accountInfo.getDeviceId());
            serviceTokenAuth.put("deviceType", accountInfo.getDeviceType());
            serviceTokenAuth.put("terminalType", PhoneDeviceUtil.getDeviceType());
            // Outside China, as AccountComonUtil.isChina decides, the site id is added as a string
            // and the service country code is added too; e.g. site 5 is stored as "5".
            if (!AccountComonUtil.isChina()) {
                serviceTokenAuth.put("stSite", "" + accountInfo.getSiteId());
                serviceTokenAuth.put("countryCode", accountInfo.getServiceCountryCode());
            }
        } catch (JSONException e1) {
            LogC.i(tag, "createServiceTokenAuthStr, accountInfo invalid.", false);
            paramMap.put("error_desc", "createServiceTokenAuthStr, accountInfo invalid.");
            WalletHiAnalytics.onOperationEventForChart(0, "Wallet_create_st", paramMap);
            // On a JSONException the object is dropped; the method still reaches the sign-in check
            // but returns null.
            serviceTokenAuth = null;
        }
        // This check runs even after a successful build, so a user id and token alone give no
        // result if the device is no longer signed in.
        if (!AccountManager.getInstance().hasLoginHWAccount(BaseCommonContext.getInstance().getApplicationContext())) {
            LogC.i(tag, "JSONHelper createServiceTokenAuthStr, has UserId but HwID is not login", false);
            paramMap.put("error_desc", "JSONHelper createServiceTokenAuthStr, has UserId but HwID is not login");
            WalletHiAnalytics.onOperationEventForChart(0, "Wallet_create_st", paramMap);
            return null;
        }
        return serviceTokenAuth;
    }

    /**
     * String类型 请求数据 prepare
     *
     * @param merchantID 商户ID
     * @param keyIndex  密钥版本号
     * @param dataStr 请求数据
     * @return String 请求字符串
     */
    public static String createRequestStr(String merchantID, int keyIndex, JSONObject dataStr, Context context) {
        // A null data object returns null without building anything.
        if (dataStr == null) {
            return null;
        }
        LogC.d(tag, "prepareRequestStr dataStr : " + dataStr.toString(), true);
        JSONObject request = null;
        try {
            request = new JSONObject();
            request.put("merchantID", merchantID);
            request.put("keyIndex", keyIndex);
            // data is stored as a JSON string, not a nested object: with data {"a":1} the field
            // holds the text {"a":1} escaped inside the outer string.
            request.put("data", dataStr.toString());
        } catch (JSONException e) {
            Log.e("", "createRequestStr, params invalid.");
            request = null;
        }
        // Returns null after a JSONException; otherwise the compact string of merchantID, keyIndex
        // and data.
        return request != null ? request.toString() : null;
    }

    /**
     * 获取String数据
     *
     * @param srcObj 获取数据的Obj
     * @param key    获取Obj的Key
     * @return String类型数据
     * @throws JSONException
     */
    public static String getStringValue(JSONObject srcObj, String key) throws JSONException {
        // An absent key gives null instead of a JSONException; srcObj itself must not be null.
        if (srcObj.has(key)) {
            return srcObj.getString(key);
        }
        return null;
    }

    /**
     * 获取Boolean数据
     *
     * @param srcObj 获取数据的Obj
     * @param key    获取Obj的Key
     * @return Boolean类型数据
     * @throws JSONException
     */
    public static boolean getBooleanValue(JSONObject srcObj, String key) throws JSONException {
        // An absent key reads as false; a present value that getBoolean cannot coerce still throws
        // JSONException.
        return srcObj.has(key) && srcObj.getBoolean(key);
    }

    /**
     * 获取Long数据
     *
     * @param srcObj 获取数据的Obj
     * @param key    获取Obj的Key
     * @return Long类型数据
     * @throws JSONException
     */
    public static long getLongValue(JSONObject srcObj, String key) throws JSONException {
        // An absent key gives -1, which cannot be told apart from a stored -1.
        return srcObj.has(key) ? srcObj.getLong(key) : -1;
    }

    /**
     * 获取Int数据
     *
     * @param srcObj 获取数据的Obj
     * @param key    获取Obj的Key
     * @return int类型数据
     * @throws JSONException
     */
    public static int getIntValue(JSONObject srcObj, String key) throws JSONException {
        // Same as getLongValue: a missing key and a stored -1 both return -1.
        return srcObj.has(key) ? srcObj.getInt(key) : -1;
    }

    /**
     * 获取List数据
     *
     * @param srcObj 获取数据的Obj
     * @param key    获取Obj的Key
     * @return List类型数据
     * @throws JSONException
     */
    public static List<String> getListValue(JSONObject srcObj, String key) throws JSONException {
        // Always returns a list, empty when the key is absent; each element is read with
        // getString, so numbers come back as their text.
        List<String> list = new ArrayList<String>();
        if (srcObj.has(key)) {
            JSONArray array = srcObj.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }


}
