/*
 * Answers whether ride code is supported and loads that answer from the server at most once at a
 * time. Callers queue a callback. They are answered from stored preferences when offline or
 * already loaded, or all together when a single background query finishes. The background query
 * also caches three introduction page addresses from a dictionary lookup and saves the server's
 * switch as a boolean preference. `getRideCodeSupport` prefers a stored issuer string and falls
 * back to that boolean.
 */
package com.huawei.wallet.transportationcard.function.ridecode.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.function.ridecode.callback.QueryRideCodeSupportCallback;
import com.huawei.wallet.transportationcard.function.ridecode.task.QueryRideCodeSwitchTask;
import com.huawei.wallet.util.ParseIssuerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeSupportUtil {
    public static final String KEY_H5_RIDE_CODE = "ride_code_h5";
    public static final String KEY_H5_NO_PAY = "no_pay_h5";
    public static final String KEY_H5_TRAFFIC_GUEST = "traffic_guest_h5";
    public static final String ISSUER_FLAG_SUPPORT = "0";
    private static String TAG = "RideCodeSupportUtil";
    /**
     * `isLoading` marks a server query in flight; `isLoadSuccess` stays true after a non-empty
     * answer so later queries skip the server.
     */
    private static volatile boolean isLoading;
    private static volatile boolean isLoadSuccess;
    /**
     * Callers waiting for the next answer; each is answered once and then removed.
     */
    private static List<QueryRideCodeSupportCallback> callbacks = new ArrayList<>(4);
    /**
     * Holds up to the three H5 keys; filled on the worker thread by `cacheUrls` and exposed as-is
     * by `getUrls`.
     */
    private static Map<String, String> urls = new HashMap<>(3);
    /**
     * Guards `callbacks` in every add, remove and notify.
     */
    private static byte[] callbackLock = new byte[0];

    public static boolean getRideCodeSupport(Context context) {
        if (context == null) {
            return false;
        } else {
            NFCPreferences sp = NFCPreferences.getInstance(context);
            String issuerStr = sp.getString("query_supported_card_issuers_and_flag", "");
            boolean rideCodeSwitch;
            // A non-blank issuer string takes priority and is parsed for the "RideCodeSwitch"
            // flag; otherwise the boolean saved by `querySupportFromServer` is used, defaulting to
            // false.
            if (!StringUtil.isEmpty(issuerStr, true)) {
                rideCodeSwitch = ParseIssuerUtil.parseSwitchIssuerStr(issuerStr, "RideCodeSwitch");
                LogC.i(TAG, "getCache rideCodeSupport, issuerStr is not null, rideCodeSwitch=" + rideCodeSwitch, false);
                return rideCodeSwitch;
            } else {
                rideCodeSwitch = NFCPreferences.getInstance(context).getBoolean("RideCodeSwitch", false);
                LogC.i(TAG, "getCache rideCodeSupport, issuerStr is null and sp is " + rideCodeSwitch, false);
                return rideCodeSwitch;
            }
        }
    }

    public static void queryServerRideCodeSupport(Context context, boolean isHuaweiPay, QueryRideCodeSupportCallback callback) {
        if (callback != null && context != null) {
            synchronized(callbackLock) {
                // The same callback is queued only once, even if it is passed again before an
                // answer arrives.
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }

            // Huawei Pay never offers ride code, so every queued caller, not just this one, gets
            // false.
            if (isHuaweiPay) {
                LogC.i(TAG, "queryRideCodeSupport isHuaweiPay no rideCode");
                notifyCallbacks(false);
            } else {
                if (!NetworkUtil.isNetworkConnected(context)) {
                    LogC.i(TAG, "queryRideCodeSupport no network or not login");
                    boolean isRideCodeSupport = getRideCodeSupport(context);
                    // Only this caller is answered here, from the cache. It is taken off the queue,
                    // so the next notifyCallbacks does not call it again.
                    synchronized(callbackLock) {
                        callbacks.remove(callback);
                    }
                    callback.queryRideCodeSupportCallback(isRideCodeSupport);
                    return;
                }

                boolean isRideCodeSupport;
                // After a successful load, all queued callers are answered from the stored value
                // without a new request.
                if (isLoadSuccess) {
                    isRideCodeSupport = getRideCodeSupport(context);
                    LogC.i(TAG, "queryRideCodeSupport has load success: " + isRideCodeSupport);
                    notifyCallbacks(isRideCodeSupport);
                } else if (isLoading) {
                    LogC.i(TAG, "queryRideCodeSupport is loading");
                } else {
                    // Set before the task is submitted so a second call in the meantime takes the
                    // "is loading" branch.
                    isLoading = true;
                    LogC.i(TAG, "queryRideCodeSupport start query server");
                    querySupportFromServer(context);
                }
            }

        }
    }

    /**
     * Callbacks run while the lock is held and the queue is cleared afterwards, so each queued
     * caller is answered exactly once per notify.
     */
    private static void notifyCallbacks(boolean rideCodeSupport) {
        synchronized(callbackLock) {
            if (!ListUtils.isEmpty(callbacks)) {
                for (QueryRideCodeSupportCallback callback : callbacks) {
                    callback.queryRideCodeSupportCallback(rideCodeSupport);
                }

                callbacks.clear();
            }

        }
    }

    public static Map<String, String> getUrls() {
        return urls;
    }

    private static void cacheUrls(Context context) {
        // Once all three addresses are cached, no further dictionary query is made; fewer than
        // three triggers another lookup.
        if (urls.size() == 3) {
            return;
        }

        String urlJson = QueryDicUtil.queryDic(context, "unionpay_ride_code", "ride_code_introduce_h5");
        if (!TextUtils.isEmpty(urlJson)) {
            try {
                JSONObject json = new JSONObject(urlJson);
                // Only keys present in the JSON are stored, so a partial answer leaves the others
                // unset and a later call tries again.
                if (json.has("ride_code_h5")) {
                    urls.put("ride_code_h5", json.optString("ride_code_h5"));
                }

                if (json.has("no_pay_h5")) {
                    urls.put("no_pay_h5", json.optString("no_pay_h5"));
                }

                if (json.has("traffic_guest_h5")) {
                    urls.put("traffic_guest_h5", json.optString("traffic_guest_h5"));
                }
            } catch (JSONException e) {
                LogC.e(TAG, "cacheUrls json error");
            }

            LogC.i(TAG, "cacheUrls: " + urls.size());
        }

    }

    private static void querySupportFromServer(final Context context) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RideCodeSupportUtil.cacheUrls(context);
                QueryRideCodeSwitchTask task = new QueryRideCodeSwitchTask(context);
                LogC.i(RideCodeSupportUtil.TAG, "start query issuers");
                Map<String, String> issuerIdMaps = task.getSupportedCardList();
                LogC.i(RideCodeSupportUtil.TAG, "start query issuers end");
                // Cleared before callbacks run so a query made from inside a callback can start a
                // new load.
                RideCodeSupportUtil.isLoading = false;
                // An empty answer leaves `isLoadSuccess` false, so the next query goes back to the
                // server; everyone waiting gets false.
                if (issuerIdMaps.size() == 0) {
                    RideCodeSupportUtil.isLoadSuccess = false;
                    LogC.i(RideCodeSupportUtil.TAG, "issuerIdMaps is empty.");
                    RideCodeSupportUtil.notifyCallbacks(false);
                } else {
                    RideCodeSupportUtil.isLoadSuccess = true;
                    boolean isRideCodeSupport = false;
                    String rideCodeSwitch = issuerIdMaps.get("RideCodeSwitch");
                    // The switch value "0" (matching `ISSUER_FLAG_SUPPORT`) means supported; any
                    // other value, or a blank or missing one, means not supported.
                    if (!StringUtil.isEmpty(rideCodeSwitch, true)) {
                        isRideCodeSupport = "0".equals(rideCodeSwitch);
                    }

                    NFCPreferences.getInstance(context).putBoolean("RideCodeSwitch", isRideCodeSupport);
                    LogC.i(RideCodeSupportUtil.TAG, "queryRideCodeSupport load support: " + isRideCodeSupport);
                    RideCodeSupportUtil.notifyCallbacks(isRideCodeSupport);
                }

            }
        });
    }
}
