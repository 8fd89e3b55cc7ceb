/*
 * Decides whether ride code is offered and passes the answer to waiting callers.
 * getRideCodeSupport answers at once from a cached switch when one exists, and otherwise registers
 * the callback. In both cases queryRideCodeSupport may start one background run of onQueryReady,
 * which reads the RideCodeSwitch flag from the issuer list, stores it, fetches H5 URLs when ride
 * code is not offered, and notifies registered callbacks. All state is static and process-wide:
 * callbackLock guards the callback list, switchLock guards the in-memory switch, and preferences
 * hold the persisted switch and URLs.
 */
package com.huawei.wallet.transportationcard.function.ridecode;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.ParseIssuerUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeSupportUtil {
    public static final String CACHE_SWITCH_KEY = "cache_ride_code_switch";
    public static final String NO_PAY_H5_KEY = "no_pay_h5";
    public static final String RIDE_CODE_H5_KEY = "ride_code_h5";
    public static final String SWITCH_ON_VALUE = "0";
    public static final String TAG = "RideCodeSupportUtil";
    public static final String TRAFFIC_GUEST_H5_KEY = "traffic_guest_h5";
    /**
     * compareAndSet on this flag lets only one background query start.
     */
    public static AtomicBoolean querying = new AtomicBoolean(false);
    /**
     * True once queryRideCodeSwitch has finished in this process; hasCachedSwitch counts it as a
     * cache.
     */
    public static AtomicBoolean queried = new AtomicBoolean(false);
    /**
     * Callbacks waiting for the next notifyCallbacks; accessed only under callbackLock.
     */
    public static List<QueryRideCodeSupportCallback> callbacks = new ArrayList<>(4);
    public static Map<String, String> h5Urls = new HashMap<>(3);
    public static final byte[] callbackLock = new byte[0];
    /**
     * Switch result after the device checks; switchLoaded records whether it has been read from
     * preferences yet. switchLock guards both.
     */
    public static boolean switchSupported = false;
    public static boolean switchLoaded = false;
    public static final byte[] switchLock = new byte[0];
    /**
     * Stays true once any caller asks for a report; it selects the pool argument and whether
     * onQueryReady notifies callbacks.
     */
    public static boolean callbackRequested = false;

    public static void queryRideCodeH5(Context context) {
        // A stored no-pay URL is taken to mean the URLs were already fetched, so the dictionary is
        // not queried again.
        if (!TextUtils.isEmpty(getNoPayH5(context))) {
            return;
        }
        String resultData = QueryDicUtil.queryDicValue(context, "unionpay_ride_code", "ride_code_introduce_h5");
        if (TextUtils.isEmpty(resultData)) {
            LogC.info(TAG, "queryRideCodeH5 error");
            return;
        }
        try {
            // Each key present is written to both h5Urls and preferences, and absent keys leave
            // earlier values in place. Malformed text fails here, so nothing is stored.
            JSONObject object = new JSONObject(resultData);
            if (object.has("ride_code_h5")) {
                String ridecode = object.optString("ride_code_h5");
                h5Urls.put("ride_code_h5", ridecode);
                NFCPreferences.getInstance(context).putString("ride_code_h5", ridecode);
            }
            if (object.has("traffic_guest_h5")) {
                String traffic = object.optString("traffic_guest_h5");
                h5Urls.put("traffic_guest_h5", traffic);
                NFCPreferences.getInstance(context).putString("traffic_guest_h5", traffic);
            }
            if (object.has("no_pay_h5")) {
                String noPay = object.optString("no_pay_h5");
                h5Urls.put("no_pay_h5", noPay);
                NFCPreferences.getInstance(context).putString("no_pay_h5", noPay);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "queryRideCodeH5 json error");
        }
        LogC.info(TAG, "queryRideCodeH5: " + h5Urls.size());
    }

    public static boolean queryRideCodeSwitch(Context context) {
        QuerySupportedCardListTask<String> task = new QueryRideCodeSwitchTask(context);
        LogC.info(TAG, "queryRideCodeSupport start query issuers");
        Map<String, String> supportedIssuerMap = task.getSupportedIssuerMap();
        LogC.info(TAG, "queryRideCodeSupport start query issuers end");
        boolean support = false;
        // Only the exact value "0" turns the switch on, so a missing, blank or "-1" flag gives
        // false. Example: RideCodeSwitch="0" gives true, RideCodeSwitch="1" gives false.
        if (supportedIssuerMap.isEmpty() || StringUtil.isEmpty(supportedIssuerMap.get("RideCodeSwitch"), true)) {
            support = false;
        } else {
            support = "0".equals(supportedIssuerMap.get("RideCodeSwitch"));
        }
        queried.set(true);
        // The persisted value is the server flag before the device checks; switchSupported and the
        // return value additionally require a supported device and a domestic account.
        NFCPreferences.getInstance(context).putString("cache_ride_code_switch", String.valueOf(support));
        if (!support || isUnsupportedDevice(context)) {
            support = false;
        } else {
            support = true;
        }
        synchronized (switchLock) {
            switchSupported = support;
        }
        LogC.info(TAG, "queryRideCodeSupport start query issuers support: " + support);
        return support;
    }

    public static void notifyCallbacks(boolean result) {
        // Callbacks run on the calling thread while callbackLock is held, and the list is then
        // emptied so each registration is answered once.
        synchronized (callbackLock) {
            if (!ListUtils.isEmpty(callbacks)) {
                for (QueryRideCodeSupportCallback callback : callbacks) {
                    callback.onQueryResult(result);
                }
                callbacks.clear();
            }
        }
    }

    public static void queryRideCodeSupport(Context context, boolean needReport) {
        if (needReport) {
            callbackRequested = true;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            LogC.info(TAG, "queryRideCodeSupport query server no network");
        } else if (!AccountManager.getInstance().isLoggedIn(context)) {
            LogC.info(TAG, "queryRideCodeSupport tourist");
        } else if (!LicenseCommonUtil.isLicenseAgreed()) {
            LogC.info(TAG, "queryRideCodeSupport no agree license");
        } else if (querying.compareAndSet(false, true)) {
            ThreadPoolFactory.execute(callbackRequested ? 10010 : 10020, TAG, "asynRideCodeSwitchDeviceModel",
                    () -> onQueryReady(context));
        } else {
            LogC.info(TAG, "queryRideCodeSupport has loaded");
        }
    }

    public static void onQueryReady(Context context) {
        // This result already includes the device checks, and it is what callbacks receive, not
        // the raw server flag.
        boolean queried = queryRideCodeSwitch(context);
        // H5 URLs are needed only when ride code is not offered, so they are fetched only then.
        if (!switchSupported) {
            queryRideCodeH5(context);
        }
        if (callbackRequested) {
            notifyCallbacks(queried);
        }
    }

    public static void getRideCodeSupport(Context context, boolean force, QueryRideCodeSupportCallback callback) {
        if (callback == null || context == null) {
            return;
        }
        // Unsupported devices get an answer at once and are never registered.
        if (isUnsupportedDevice(context)) {
            callback.onQueryResult(false);
            return;
        }
        // Registering before querying means a background query that finishes meanwhile still
        // reaches this callback; the contains check prevents adding it twice.
        synchronized (callbackLock) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
        if (!hasCachedSwitch(context)) {
            queryRideCodeSupport(context, true);
        } else {
            boolean switchOn = getCachedRideCodeSupport(context);
            // Removing under the lock before answering keeps it to one answer per registration. If
            // notifyCallbacks already answered and cleared the list, remove returns false and the
            // cached value is not sent.
            synchronized (callbackLock) {
                if (callbacks.remove(callback)) {
                    callback.onQueryResult(switchOn);
                }
            }
            // A cached answer is still refreshed in the background, without asking for a report.
            queryRideCodeSupport(context, false);
        }
    }

    public static boolean isUnsupportedDevice(Context context) {
        boolean unsupported = false;
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            LogC.info(TAG, "queryRideCodeSupport is third");
            unsupported = true;
        }
        // The overseas check runs even for third-party devices, and either condition alone makes
        // the result true.
        if (!AccountComonUtil.isDomesticAccount(context)) {
            LogC.info(TAG, "queryRideCodeSupport is oversea");
            return true;
        }
        return unsupported;
    }

    public static boolean hasCachedSwitch(Context context) {
        boolean hasCache = !TextUtils.isEmpty(NFCPreferences.getInstance(context).getString(CACHE_SWITCH_KEY, ""));
        boolean z = true;
        // A query finished in this process counts as a cache even when preferences are empty.
        if (!hasCache && !queried.get()) {
            z = false;
        }
        LogC.info(TAG, "queryRideCodeSupport hasCache: " + z);
        return z;
    }

    public static boolean getCachedRideCodeSupport(Context context) {
        synchronized (switchLock) {
            // Preferences are read once and the value is kept until resetSwitchCache clears
            // switchLoaded. queryRideCodeSwitch sets switchSupported but not switchLoaded, so
            // while unloaded the next call still rereads preferences.
            if (!switchLoaded) {
                switchSupported = readRideCodeSupport(context);
                switchLoaded = true;
                return switchSupported;
            }
            return switchSupported;
        }
    }

    public static boolean readRideCodeSupport(Context context) {
        boolean support = false;
        if (context == null) {
            return false;
        }
        if (isUnsupportedDevice(context)) {
            return false;
        }
        String switchStr = NFCPreferences.getInstance(context).getString(CACHE_SWITCH_KEY, "");
        // The cached string is written by String.valueOf(boolean), so parseBoolean reads "true" or
        // "false"; the device check above still overrides a stored true.
        if (!TextUtils.isEmpty(switchStr)) {
            return Boolean.parseBoolean(switchStr);
        }
        // Without a cached switch, the stored issuers-and-flag list decides, then CommonUtil's
        // default-support setting; if neither applies the answer is false.
        String value = WalletBigDataPreferences.getInstance(context).getString("query_supported_card_issuers_and_flag", "");
        if (!StringUtil.isEmpty(value, true)) {
            support = ParseIssuerUtil.isSupportCard("RideCodeSwitch", value);
        } else if (CommonUtil.isDefaultSupported()) {
            support = true;
        }
        LogC.info(TAG, "getRideCodeSupport: " + support);
        return support;
    }

    public static String getRideCodeH5(Context context) {
        // These getters read preferences, not h5Urls, and return "" when nothing is stored.
        return NFCPreferences.getInstance(context).getString(RIDE_CODE_H5_KEY, "");
    }

    public static String getTrafficGuestH5(Context context) {
        return NFCPreferences.getInstance(context).getString(TRAFFIC_GUEST_H5_KEY, "");
    }

    public static String getNoPayH5(Context context) {
        return NFCPreferences.getInstance(context).getString(NO_PAY_H5_KEY, "");
    }

    public static Map<String, String> getH5UrlMap() {
        // Returns the map itself, which holds only URLs fetched in this process.
        return h5Urls;
    }

    /**
     * Lets a caller that no longer wants the answer leave before notifyCallbacks runs.
     */
    public static void removeCallback(QueryRideCodeSupportCallback callback) {
        synchronized (callbackLock) {
            callbacks.remove(callback);
        }
    }

    public static void resetSwitchCache() {
        synchronized (switchLock) {
            // Only marks the value stale; switchSupported keeps its old value until the next
            // getCachedRideCodeSupport reads preferences.
            switchLoaded = false;
        }
    }

    public static boolean isSupportRideCode(Context context) {
        // The methods from here down are alternate entry points that delegate to the ones above.
        return getCachedRideCodeSupport(context);
    }

    public static boolean isRideCodeSupported(Context context) {
        return getCachedRideCodeSupport(context);
    }

    public static boolean isSupported(Context context) {
        return getCachedRideCodeSupport(context);
    }

    public static boolean getSupportCache(Context context) {
        return getCachedRideCodeSupport(context);
    }

    public static boolean hasSupportCache(Context context) {
        return hasCachedSwitch(context);
    }

    public static boolean isRideCodeInited(Context context) {
        return hasCachedSwitch(context);
    }

    public static void setSupportCache(Context context, boolean support) {
        NFCPreferences.getInstance(context).putString(CACHE_SWITCH_KEY, String.valueOf(support));
        // Resetting afterwards makes the next cached read pick up the value just written.
        resetSwitchCache();
    }

    /**
     * Ride code is disabled on devices that can never use it: third-party devices and overseas
     * accounts.
     */
    public static boolean isRideCodeDisabled(Context context) {
        return isUnsupportedDevice(context);
    }

    public static boolean querySupport(Context context) {
        return queryRideCodeSwitch(context);
    }

    public static void queryRideCodeSupport(Context context, boolean force, QueryRideCodeSupportCallback callback) {
        getRideCodeSupport(context, force, callback);
    }

    public static void querySupportRideCode(Context context, boolean force, QueryRideCodeSupportCallback callback) {
        getRideCodeSupport(context, force, callback);
    }

    public static String getRideCodeUrl(Context context) {
        return getRideCodeH5(context);
    }

    public static String getUnsupportedUrl(Context context) {
        // Returns the same stored ride-code URL as getRideCodeUrl.
        return getRideCodeH5(context);
    }

    /**
     * Forgets what this process knows of the switch and H5 URLs, so the next query asks again.
     */
    public static void clearCache() {
        // Preferences are untouched, so hasCachedSwitch still reports true while a switch value is
        // stored.
        queried.set(false);
        h5Urls.clear();
        resetSwitchCache();
    }
}
