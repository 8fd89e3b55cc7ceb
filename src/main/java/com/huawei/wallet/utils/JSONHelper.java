/*
 * Builds the JSON pieces of wallet server requests: a header with version, timestamp, command,
 * transaction id and language; a service-token auth object taken from the current account; an
 * envelope that wraps serialized data with a merchant id and key index; a query string; and
 * readers that tolerate missing fields. buildHeaderObject calls createServiceTokenAuth when a
 * token is needed, and that call can block while it waits on ACCOUNT_LOCK for a user id, a login
 * and an access-token refresh in turn. The three callback fields end those waits with notifyAll on
 * the same lock, so every wait and every notify must use ACCOUNT_LOCK. The one-line methods at the
 * end forward to these under other names.
 */
package com.huawei.wallet.utils;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountServiceTokenRefreshOperator;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.account.lite.LiteCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONHelper {
    public static final String ACCESS_TRANS_ID = "accessTransid";
    public static final String ACTION_TRANS_ID = "actionTransid";
    /**
     * This is the single monitor for every wait in createServiceTokenAuth and every notifyAll in
     * the callbacks and onRefreshCompleted. A notify on any other object would leave the waiters
     * asleep until their timeout.
     */
    public static final Object ACCOUNT_LOCK = new Object();
    public static final String TAG = "JSONHelper";
    /**
     * Passed to loginHWAccountWithFlag in the token stage. Both success and error wake that
     * stage's wait, and only the error path also reports a Wallet_create_st event carrying the
     * error code.
     */
    public static final AccountLoginCallback loginCallback = new AccountLoginCallback() {

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            // notifyAll may only run while holding ACCOUNT_LOCK; without the synchronized block it
            // would throw IllegalMonitorStateException.
            synchronized (JSONHelper.getAccountLock()) {
                LogC.infoWithFlag(JSONHelper.getTag(), "JSONHelper createServiceTokenAuthStr, onLoginSuccess", false);
                JSONHelper.getAccountLock().notifyAll();
            }
        }

        @Override
        public void onLoginError(int errorCode) {
            synchronized (JSONHelper.getAccountLock()) {
                LogC.infoWithFlag(JSONHelper.getTag(), "JSONHelper createServiceTokenAuthStr, onLoginError：" + errorCode, false);
                JSONHelper.getAccountLock().notifyAll();
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("event_id", "Wallet_create_st");
                // SimpleDateFormat keeps mutable state, so sharing one instance across threads
                // could garble the output; a new one is made for each report.
                map.put("log_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Long.valueOf(System.currentTimeMillis())));
                map.put("error_desc", "JSONHelper createServiceTokenAuthStr, onLoginError：" + errorCode);
                WalletHiAnalytics.reportOperationEvent(0, "Wallet_create_st", map);
            }
        }
    };
    public static final String PACKAGE_NAME = "com.huawei.wallet";
    /**
     * Handed to refreshAccessToken. retCode is not read, so the result is judged afterwards from
     * the account state and not from this code.
     */
    public static LiteCallback refreshCallback = retCode -> onRefreshCompleted(retCode);
    /**
     * Registered only for the duration of the wait for a user id. A login wakes that wait, and a
     * logout does nothing.
     */
    public static final AccountStateListener accountStateListener = new AccountStateListener() {

        @Override
        public void onAccountLogin(AccountInfo accountInfo) {
            synchronized (JSONHelper.getAccountLock()) {
                LogC.infoWithFlag(JSONHelper.getTag(), "JSONHelper createServiceTokenAuthStr, onAccountLogin", false);
                JSONHelper.getAccountLock().notifyAll();
            }
        }

        @Override
        public void onAccountLogout() {
        }
    };
    public static final int SUCCESS_CODE = 0;
    /**
     * VERSION_BASIC and VERSION_COMPAT are both "1.0". "1.1" is sent only on non-debug builds that
     * request a token.
     */
    public static final String VERSION_BASIC = "1.0";
    public static final String VERSION_COMPAT = "1.0";
    public static final String VERSION_EXTENDED = "1.1";
    /**
     * Used as the per-wait limit when callers pass no timeout. Object.wait with 0 waits until
     * notified with no limit, and a negative value makes it throw IllegalArgumentException.
     */
    public static final long DEFAULT_TIMEOUT_MS = 5000L;
    public static final String HW_ORDER_ID = "hwOrderid";
    public static final String MCID = "mcid";
    public static final String PAY_TYPE = "payType";
    public static final String SOURCE = "source";
    public static final String SP_ORDER_ID = "spOrderid";

    public static Object getAccountLock() {
        return ACCOUNT_LOCK;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Copies seven fixed keys from parmas into a new object and drops any other map entries. A key
     * absent from the map reads as null, and JSONObject.put with a null value leaves that key out,
     * so {spOrderid=A} yields {"spOrderid":"A"}. parmas must be non-null. A JSONException returns
     * null.
     */
    public static JSONObject createCommonParams(HashMap<String, String> parmas) {
        JSONObject ret = null;
        try {
            JSONObject jsonParms = new JSONObject();
            jsonParms.put(SP_ORDER_ID, parmas.get(SP_ORDER_ID));
            jsonParms.put(HW_ORDER_ID, parmas.get(HW_ORDER_ID));
            jsonParms.put("source", parmas.get("source"));
            jsonParms.put(ACCESS_TRANS_ID, parmas.get(ACCESS_TRANS_ID));
            jsonParms.put(MCID, parmas.get(MCID));
            jsonParms.put(ACTION_TRANS_ID, parmas.get(ACTION_TRANS_ID));
            jsonParms.put("payType", parmas.get("payType"));
            ret = jsonParms;
            return jsonParms;
        } catch (JSONException e) {
            LogC.error(TAG, "createCommonStr, params invalid.");
            return ret;
        }
    }

    /**
     * Appends each pair with a non-empty key and value as &key=value, in keys() order, so even the
     * first pair starts with "&". For example, {"a":1,"b":""} gives "&a=1", and b is logged and
     * skipped. Values use their toString form, so a nested object appears as JSON text. A null
     * input, or one with no usable pairs, gives "".
     */
    public static String createGetRequestParams(JSONObject dataJson) {
        if (dataJson == null) {
            return "";
        }
        LogC.debugWithFlag(TAG, "createGetRequestParamStr dataStr : " + dataJson.toString(), true);
        StringBuffer strBuf = new StringBuffer();
        Iterator<String> iterator = dataJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            String value = dataJson.opt(key).toString();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                LogC.errorWithFlagRaw(TAG, "createGetRequestParamStr key or value is empty", false);
            } else {
                strBuf.append("&" + key + "=" + value);
            }
        }
        return strBuf.toString();
    }

    /**
     * Builds a token-aware header that waits 5000 ms per stage and has no reset-transfer-out
     * override.
     */
    public static JSONObject createHeaderObject(String srcTransID, String commandStr, boolean needToken) {
        return createHeaderObjectWithTimeout(srcTransID, commandStr, needToken, DEFAULT_TIMEOUT_MS);
    }

    public static JSONObject createHeaderObjectWithTimeout(String srcTransID, String commandStr, boolean needToken, long timeout) {
        return buildHeaderObject(srcTransID, commandStr, false, needToken, timeout);
    }

    /**
     * Returns null for a null command (before anything is logged) or on a JSONException. Fields
     * are added in this order: srcTranID, then version and auth, then ts, commander, transId,
     * language and optionally hwModel.
     */
    public static JSONObject buildHeaderObject(String srcTransID, String commandStr, boolean isResetTransferOut, boolean needToken, long timeout) {
        if (commandStr == null) {
            LogC.infoWithFlag(TAG, "JSONHelper createHeaderStr commandstr is null", false);
            return null;
        }
        LogC.info(TAG, "createHeaderStr commandStr : " + commandStr + " srcTransID: " + srcTransID);
        try {
            JSONObject jsonHeader = new JSONObject();
            jsonHeader.put("srcTranID", srcTransID);
            if (needToken) {
                // Debug builds send "1.0" and others "1.1"; a failed token lookup below can still
                // overwrite this.
                jsonHeader.put("version", LogUtil.isDebugBuild() ? VERSION_BASIC : VERSION_EXTENDED);
                JSONObject accessTokenAuth = createServiceTokenAuth(commandStr, timeout);
                // A null result means createServiceTokenAuth found no user, no token or no login,
                // or its waits ran out. With the reset-transfer-out state or flag set, the header
                // falls back to "1.0" with no accessTokenAuth. Otherwise accessTokenAuth is the
                // number 1048832 instead of an object, and version keeps the value set above.
                if (accessTokenAuth == null) {
                    if (ResetTransferOutUtil.isResetTransferOutValid() || isResetTransferOut) {
                        jsonHeader.put("version", VERSION_BASIC);
                    } else {
                        jsonHeader.put("accessTokenAuth", 1048832);
                    }
                } else {
                    jsonHeader.put("accessTokenAuth", accessTokenAuth);
                }
            } else {
                jsonHeader.put("version", VERSION_BASIC);
            }
            // The timestamp is in seconds: integer division drops the milliseconds, so 12,345,678
            // ms becomes 12345.
            jsonHeader.put("ts", System.currentTimeMillis() / 1000);
            jsonHeader.put("commander", commandStr);
            jsonHeader.put("transId", ReportBiTransIdManager.getTransId());
            Locale locale = Locale.getDefault();
            // A locale with no country still gets the dash, for example "en-".
            jsonHeader.put("language", locale.getLanguage() + "-" + locale.getCountry());
            // hwModel is added only when the system property is set and non-empty; an empty
            // default leaves the key out.
            String hwModel = SystemProperties.get("ro.product.hw_model", "");
            if (!TextUtils.isEmpty(hwModel)) {
                jsonHeader.put("hwModel", hwModel);
            }
            return jsonHeader;
        } catch (JSONException e) {
            Log.e("", "createHeaderObject, params invalid.");
            return null;
        }
    }

    /**
     * The data is stored as a string value, not as a nested object. For example, merchantID "m",
     * keyIndex 2 and {"k":1} give an object whose "data" field holds the text {"k":1}. A null
     * merchantID is left out by put. A null dataJson or a JSONException gives null.
     */
    public static String prepareRequestStr(String merchantID, int keyIndex, JSONObject dataJson, Context context) {
        JSONObject jsonStr = null;
        if (dataJson == null) {
            return null;
        }
        String dataStr = dataJson.toString();
        LogC.debugWithFlag(TAG, "prepareRequestStr dataStr : " + dataStr, true);
        try {
            jsonStr = new JSONObject();
            jsonStr.put("merchantID", merchantID);
            jsonStr.put("keyIndex", keyIndex);
            jsonStr.put("data", dataStr);
        } catch (JSONException e) {
            Log.e("", "createRequestStr, params invalid.");
            jsonStr = null;
        }
        if (jsonStr != null) {
            return jsonStr.toString();
        }
        return null;
    }

    /**
     * Builds the service-token auth with the default 5000 ms per wait.
     */
    public static JSONObject createServiceTokenAuthDefault(String commandStr) {
        return createServiceTokenAuth(commandStr, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Runs up to three stages under ACCOUNT_LOCK, then builds the auth object from the account.
     * The stages are: wait for a user id; start a login when the access token is empty, or when
     * the device is an other phone and its lite token is invalid; and refresh the access token
     * when isAtValid is false on a device that is not an other phone. Without interrupts, one call
     * can sleep for three timeouts, which is 3 × 5000 = 15000 ms by default. Every failure reports
     * a Wallet_create_st event with error_desc and returns null.
     */
    public static JSONObject createServiceTokenAuth(String commandStr, long timeout) {
        JSONObject jsonTokenAuth = null;
        LogC.debugWithFlag(TAG, "JSONHelper createServiceTokenAuthStr  begin", false);
        // These event fields are shared by every report below. Each failure overwrites error_desc,
        // so each report carries only its own description.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("event_id", "Wallet_create_st");
        map.put("log_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Long.valueOf(System.currentTimeMillis())));
        map.put("command_str", commandStr);
        // Stage one runs only when no user id is cached. A logged-in state leads to init and a
        // wait; a logged-out state ends at once with error code -7003.
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId())) {
            if (!AccountManager.getInstance().isAccountLogin(BaseCommonContext.getInstance().getContext())) {
                LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, HwID is not login", false);
                map.put("error_desc", "JSONHelper createServiceTokenAuthStr, HwID is not login");
                WalletHiAnalytics.reportOperationEvent(0, "Wallet_create_st", map);
                AccountManager.getInstance().setLoginErrorCode(-7003);
                return null;
            }
            LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, getAccountInfo begin", false);
            // Holding the lock across registration, init and the wait means a listener call from
            // another thread can notify only after wait has released the lock, so the wake-up
            // cannot slip in before the wait starts.
            synchronized (ACCOUNT_LOCK) {
                AccountManager.getInstance().registerAccountStateListener(accountStateListener);
                AccountManager.getInstance().initAccountManager(BaseCommonContext.getInstance().getContext());
                // One timed wait; only an interrupt leads to another wait.
                while (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId())) {
                    try {
                        LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, accountLock wait begin", false);
                        // wait gives up ACCOUNT_LOCK while it sleeps, which lets the listener
                        // enter its synchronized block and notify.
                        ACCOUNT_LOCK.wait(timeout);
                        LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, accountLock wait end", false);
                    } catch (InterruptedException e) {
                        map.put("error_desc", "JSONHelper createServiceTokenAuthStr, accountLock lock wait interrupted.");
                        WalletHiAnalytics.reportOperationEvent(0, "Wallet_create_st", map);
                        LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, accountLock lock wait interrupted.", false);
                        continue;
                    }
                    break;
                }
                // The listener is removed before the lock is released, whether the user id arrived
                // or the wait ran out.
                AccountManager.getInstance().unregisterAccountStateListener(accountStateListener);
            }
            LogC.debugWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, getAccountInfo end", false);
        }
        // This object is read once. The token-stage loop and the final empty-token check both test
        // this same instance and do not read the account again.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (TextUtils.isEmpty(accountInfo.getUserId())) {
            LogC.infoWithFlag(TAG, "createServiceTokenAuthStr, accountInfo is null.", false);
            map.put("error_desc", "createServiceTokenAuthStr, accountInfo is null.");
            WalletHiAnalytics.reportOperationEvent(0, "Wallet_create_st", map);
            // An error code of -7001 that is already recorded is kept; any other code is replaced
            // by -7002.
            if (AccountManager.getInstance().getLoginErrorCode() != -7001) {
                AccountManager.getInstance().setLoginErrorCode(-7002);
            }
            return null;
        }
        // Stage two: loginCallback wakes the wait below on both success and error.
        if (TextUtils.isEmpty(accountInfo.getAccessToken()) || (PhoneDeviceUtil.isOtherPhone() && !LiteAccountManager.getInstance().isAccessTokenValid())) {
            synchronized (ACCOUNT_LOCK) {
                AccountManager.getInstance().loginHWAccountWithFlag(BaseCommonContext.getInstance().getContext(), loginCallback, true);
                // Tests the accountInfo read above and, on other phones, the lite token. There is
                // one timed wait, and only an interrupt leads to another wait.
                while (TextUtils.isEmpty(accountInfo.getAccessToken()) || (PhoneDeviceUtil.isOtherPhone() && !LiteAccountManager.getInstance().isAccessTokenValid())) {
                    try {
                        LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, ServiceToken is null, accountLock wait begin ", false);
                        ACCOUNT_LOCK.wait(timeout);
                        LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, ServiceToken is null, accountLock wait end", false);
                    } catch (InterruptedException e2) {
                        map.put("error_desc", "JSONHelper createServiceTokenAuthStr, ServiceToken is null, accountLock lock wait interrupted.");
                        WalletHiAnalytics.reportOperationEvent(0, "Wallet_create_st", map);
                        LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, ServiceToken is null, accountLock lock wait interrupted.", false);
                        continue;
                    }
                    break;
                }
            }
        }
        // Stage three: the wait is skipped if the token became valid during refreshAccessToken.
        // Unlike the earlier waits, an interrupt here is reported and not retried.
        if (!AccountManager.getInstance().isAtValid() && !PhoneDeviceUtil.isOtherPhone()) {
            synchronized (ACCOUNT_LOCK) {
                LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, at time out wait begin ", false);
                try {
                    AccountServiceTokenRefreshOperator.refreshAccessToken(BaseCommonContext.getInstance().getContext(), false, refreshCallback);
                    if (!AccountManager.getInstance().isAtValid()) {
                        ACCOUNT_LOCK.wait(timeout);
                        LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, refresh at wait end", false);
                    }
                } catch (InterruptedException e3) {
                    map.put("error_desc", "JSONHelper createServiceTokenAuthStr, at time out wait interrupted.");
                    WalletHiAnalytics.reportOperationEvent(0, "Wallet_create_st", map);
                    LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, at time out wait interrupted.", false);
                }
            }
        }
        // Only an empty token fails here; isAtValid is not checked again after the refresh wait.
        // -7001 is kept in the same way as above.
        if (TextUtils.isEmpty(accountInfo.getAccessToken())) {
            LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, serviceToken is empty", false);
            map.put("error_desc", "JSONHelper createServiceTokenAuthStr, serviceToken is empty");
            WalletHiAnalytics.reportOperationEvent(0, "Wallet_create_st", map);
            if (AccountManager.getInstance().getLoginErrorCode() != -7001) {
                AccountManager.getInstance().setLoginErrorCode(-7002);
            }
            return null;
        }
        try {
            // Every field comes from accountInfo except appID and terminalType.
            JSONObject jsonTokenAuth2 = new JSONObject();
            jsonTokenAuth2.put("userid", accountInfo.getUserId());
            jsonTokenAuth2.put("accessToken", accountInfo.getAccessToken());
            jsonTokenAuth2.put("appID", PackageUtil.getAppId());
            jsonTokenAuth2.put("deviceID", accountInfo.getDeviceId());
            jsonTokenAuth2.put("deviceType", accountInfo.getDeviceType());
            jsonTokenAuth2.put("terminalType", PhoneDeviceUtil.getModelForBrand());
            // Appending "" turns the site id into text, so 5 becomes "5".
            jsonTokenAuth2.put("stSite", accountInfo.getSiteId() + "");
            if (!AccountComonUtil.isChina2()) {
                jsonTokenAuth2.put("countryCode", accountInfo.getServiceCountryCode());
            }
            jsonTokenAuth = jsonTokenAuth2;
        } catch (JSONException e4) {
            LogC.infoWithFlag(TAG, "createServiceTokenAuthStr, accountInfo invalid.", false);
            map.put("error_desc", "createServiceTokenAuthStr, accountInfo invalid.");
            WalletHiAnalytics.reportOperationEvent(0, "Wallet_create_st", map);
        }
        // Login is checked last: a user id and a token are not enough on their own. A logged-out
        // account yields null with -7003.
        if (AccountManager.getInstance().isAccountLogin(BaseCommonContext.getInstance().getContext())) {
            return jsonTokenAuth;
        }
        LogC.infoWithFlag(TAG, "JSONHelper createServiceTokenAuthStr, has UserId but HwID is not login", false);
        map.put("error_desc", "JSONHelper createServiceTokenAuthStr, has UserId but HwID is not login");
        WalletHiAnalytics.reportOperationEvent(0, "Wallet_create_st", map);
        AccountManager.getInstance().setLoginErrorCode(-7003);
        return null;
    }

    /**
     * A missing key gives false. A present value that is neither a boolean nor a "true"/"false"
     * string makes getBoolean throw JSONException. json must be non-null.
     */
    public static boolean optBoolean(JSONObject json, String key) throws JSONException {
        if (json.has(key)) {
            return json.getBoolean(key);
        }
        return false;
    }

    /**
     * A missing key gives -1, the same as a stored -1; the method o tells the two apart. getInt
     * converts, so "7" gives 7 and 7.9 gives 7.
     */
    public static int optInt(JSONObject json, String key) throws JSONException {
        if (json.has(key)) {
            return json.getInt(key);
        }
        return -1;
    }

    /**
     * Always returns a new list, which is empty when the key is missing. Each element passes
     * through getString, so [1,"a"] gives ["1","a"]. A present value that is not an array throws.
     */
    public static List optStringList(JSONObject json, String key) throws JSONException {
        List list = new ArrayList();
        if (json.has(key)) {
            JSONArray array = json.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }

    /**
     * A missing key gives -1, which cannot be told apart from a stored -1.
     */
    public static long optLong(JSONObject json, String key) throws JSONException {
        if (json.has(key)) {
            return json.getLong(key);
        }
        return -1;
    }

    /**
     * A primary value of -1 counts as missing. {"a":-1,"b":7} with key a and fallbackKey b gives
     * 7, {"a":5} gives 5, and a null json gives -1.
     */
    public static long optLongWithFallback(JSONObject json, String key, String fallbackKey) throws JSONException {
        long result;
        if (json == null || !json.has(key)) {
            result = -1;
        } else {
            result = json.getLong(key);
        }
        if (result != -1 || json == null || !json.has(fallbackKey)) {
            return result;
        }
        return json.getLong(fallbackKey);
    }

    /**
     * A missing key gives null instead of throwing. getString converts other values, so 5 becomes
     * "5".
     */
    public static String optString(JSONObject json, String key) throws JSONException {
        String result = null;
        if (json.has(key)) {
            result = json.getString(key);
        }
        return result;
    }

    /**
     * The primary key wins whenever it is present, even with an empty string. Only an absent
     * primary falls through to fallbackKey, and a null json or two absent keys give null.
     */
    public static String optStringWithFallback(JSONObject json, String key, String fallbackKey) throws JSONException {
        String result = null;
        if (json != null && json.has(key)) {
            result = json.getString(key);
        }
        if (result != null || json == null || !json.has(fallbackKey)) {
            return result;
        }
        return json.getString(fallbackKey);
    }

    // Wakes the threads waiting on the account lock after an access token refresh.
    public static void onRefreshCompleted(int retCode) {
        // notifyAll wakes every thread waiting on ACCOUNT_LOCK, including one waiting for a user
        // id or a login, not only the refresh wait. retCode plays no part.
        synchronized (ACCOUNT_LOCK) {
            LogC.info(TAG, "refresh at callback");
            ACCOUNT_LOCK.notifyAll();
        }
    }

    // Other names under which callers build requests and read fields.
    public static JSONObject createHeader(String srcTransID, String commandStr, boolean needToken) { return createHeaderObject(srcTransID, commandStr, needToken); }
    /**
     * Same as createHeaderObject: token-aware, no reset override, 5000 ms per wait.
     */
    public static JSONObject createHeaderJson(String srcTransID, String commandStr, boolean needToken) { return createHeaderObject(srcTransID, commandStr, needToken); }
    public static JSONObject createHeaderStr(String srcTransID, String commandStr, boolean needToken) { return createHeaderObject(srcTransID, commandStr, needToken); }
    /**
     * These overloads pass isResetTransferOut through, so a missing token can lower the header to
     * "1.0" with no accessTokenAuth.
     */
    public static JSONObject createHeaderObject(String srcTransID, String commandStr, boolean isResetTransferOut, boolean needToken, long timeout) { return buildHeaderObject(srcTransID, commandStr, isResetTransferOut, needToken, timeout); }
    public static JSONObject createHeaderObjectWithTimeout(String srcTransID, String commandStr, boolean isResetTransferOut, boolean needToken, long timeout) { return buildHeaderObject(srcTransID, commandStr, isResetTransferOut, needToken, timeout); }
    /**
     * Both build the merchant envelope in the same way as prepareRequestStr.
     */
    public static String createRequestStr(String merchantID, int keyIndex, JSONObject dataJson, Context context) { return prepareRequestStr(merchantID, keyIndex, dataJson, context); }
    public static String buildRequestStr(String merchantID, int keyIndex, JSONObject dataJson, Context context) { return prepareRequestStr(merchantID, keyIndex, dataJson, context); }
    /**
     * Blocks in the same way as createServiceTokenAuth, with 5000 ms for each timed wait.
     */
    public static JSONObject getServiceTokenAuth(String commandStr) { return createServiceTokenAuthDefault(commandStr); }
    /**
     * The account data reserved for a command: its service token auth, which has a countryCode
     * only outside China; null without a logged-in account.
     */
    public static JSONObject getReserveData(String commandStr) { return createServiceTokenAuthDefault(commandStr); }
    /**
     * Returns the blocking service-token auth for commandStr; it converts nothing to JSON.
     */
    public static JSONObject toJson(String commandStr) { return createServiceTokenAuthDefault(commandStr); }
    /**
     * Reads through optString, so a missing key gives null instead of the exception that
     * JSONObject.getString throws.
     */
    public static String getStringValue(JSONObject json, String key) throws JSONException { return optString(json, key); }
    public static String getString(JSONObject json, String key) throws JSONException { return optString(json, key); }
    /**
     * Returns null when json is null or the key is missing, and otherwise the boxed getInt value,
     * so a stored -1 comes back as -1 and is not mistaken for an absent key.
     */
    public static Integer o(JSONObject json, String key) throws JSONException { return json != null && json.has(key) ? Integer.valueOf(optInt(json, key)) : null; }
    /**
     * A missing key gives -1 here, unlike JSONObject.getInt.
     */
    public static int getIntValue(JSONObject json, String key) throws JSONException { return optInt(json, key); }
    public static int getInt(JSONObject json, String key) throws JSONException { return optInt(json, key); }
    public static long getLongValue(JSONObject json, String key) throws JSONException { return optLong(json, key); }
    public static long getLong(JSONObject json, String key) throws JSONException { return optLong(json, key); }
    /**
     * A missing key gives false; a value that cannot be read as a boolean still throws.
     */
    public static boolean getBoolean(JSONObject json, String key) throws JSONException { return optBoolean(json, key); }
    public static boolean getBooleanValue(JSONObject json, String key) throws JSONException { return optBoolean(json, key); }
}
