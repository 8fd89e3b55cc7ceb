/*
 * Answers whether a named wallet business is available by reading a cached "name:value|name:value"
 * string, parsing it into a map and checking each value as either "1" or a minimum app version
 * code. When the cache is empty, checkSupportBusiness starts a server query on a pool thread. Off
 * the main thread it then blocks on LOCK, polling the querying flag that the success and onError
 * callbacks clear. An answer from a non-empty cache also starts a background query once a day has
 * passed since the stored query end time. One shared instance from getInstance serves all callers.
 */
package com.huawei.nfc.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessSpUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class SupportBusinessUtil implements IOverSeasCallBack {
    public static final int DEFAULT_ERROR_CODE = -4;
    /**
     * Guards singleton creation and the querying flag; the waiting thread releases it inside wait,
     * so the callbacks can enter and clear the flag.
     */
    public static final Object LOCK = new Object();
    /**
     * With one-second waits, a blocked checkSupportBusiness gives up after about 31 seconds (see
     * the loop trace below).
     */
    public static final int MAX_WAIT_TIMES = 30;
    public static final String TAG = "SupportBusinessUtil";
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000).
     */
    public static final long UPDATE_INTERVAL = 86400000;
    public static volatile SupportBusinessUtil instance = null;
    public static final long sWaitInterval = 1000;
    public Context appContext;
    /**
     * True while a blocking check waits for the query's success or onError callback.
     */
    public boolean querying = true;

    public SupportBusinessUtil(Context context) {
        // The application context is kept, since the singleton outlives any activity passed in.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation: only the context of the first call is stored, and later contexts
     * are ignored.
     */
    public static SupportBusinessUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SupportBusinessUtil(context);
                }
            }
        }
        return instance;
    }

    public static boolean isBusinessSupported(String businessName, Map<String, String> supportBusinessMap) {
        boolean isSupport = false;
        if (supportBusinessMap == null) {
            return false;
        }
        // Restricted devices never get offline bank or traffic cards, whatever the server data
        // says.
        if (PhoneDeviceUtil.isRestrictedDevice() && ("Offline_Bank_Card".equals(businessName) || "Traffic_Card".equals(businessName))) {
            return false;
        }
        String supportBusiness = supportBusinessMap.get(businessName);
        if (supportBusiness == null) {
            return false;
        }
        if ("1".equals(supportBusiness)) {
            return true;
        }
        // any other value is the minimum app version that supports the business
        long minVersion = StringUtil.parseLong(supportBusiness, 0L);
        // Example: value "110000" with version code 110205 gives true, and with 109999 false; a
        // value that parses to 0 never counts as supported.
        if (minVersion != 0L && PackageUtil.getVersionCode(BaseCommonContext.getContext()) >= minVersion) {
            isSupport = true;
        }
        return isSupport;
    }

    @Override
    public void onError(String errorCode) {
        // No notify is sent, so the waiting thread sees the cleared flag at its next one-second
        // wake-up.
        synchronized (LOCK) {
            this.querying = false;
        }
        LogC.info(TAG, "SupportBusinessUtil|getNFCShowPlan|getSupportBusinessData|fail|errCode: " + errorCode, false);
    }

    /**
     * Each check may block a worker thread while the support data is fetched; the checks stop at
     * the first supported business.
     */
    public boolean isAnyCardSupported() {
        if (checkSupportBusiness("Offline_Bank_Card") || checkSupportBusiness("Overseas_Traffic_Card") || checkSupportBusiness("Access_Card_New") || checkSupportBusiness("Curve")) {
            return true;
        }
        return false;
    }

    public boolean isOverseasPassSupported() {
        // Reads only the cache: with nothing cached this answers false and starts no query.
        String serivicSupport = getCachedSupportData();
        if (!TextUtils.isEmpty(serivicSupport)) {
            return isBusinessSupported("Oversea_Pass_Business", parseSupportData(serivicSupport));
        }
        return false;
    }

    public final void refreshSupportDataIfStale() {
        // Math.abs makes a stored end time in the future, as after a clock change, count as stale
        // too.
        if (Math.abs(System.currentTimeMillis() - SupportBusinessSpUtil.getQueryEndTime()) >= UPDATE_INTERVAL) {
            LogC.info(TAG, " checkUpdateSupportBusiness begin ", false);
            querySupportBusiness(null);
        }
    }

    public String getCachedSupportData() {
        return SupportBusinessSpUtil.getWalletSupportBusiness();
    }

    public boolean isSupportBusiness(String businessName) {
        return checkSupportBusiness(businessName);
    }

    public boolean isSupport(String businessName) {
        return checkSupportBusiness(businessName);
    }

    public boolean checkSupportBusiness(String businessName) {
        int times;
        boolean result;
        String serivicSupport = getCachedSupportData();
        if (!TextUtils.isEmpty(serivicSupport)) {
            LogC.info(TAG, "SupportBusinessUtil|checkSupportBusiness|has data in sp", false);
            result = isBusinessSupported(businessName, parseSupportData(serivicSupport));
            LogC.info(TAG, "SupportBusinessUtil|checkSupportBusiness|getSupportBusinessFromSp|" + businessName + " is " + result, false);
            // The answer already comes from the current cache; the refresh only affects later
            // calls.
            refreshSupportDataIfStale();
        } else {
            LogC.info(TAG, "SupportBusinessUtil|checkSupportBusiness|query data", false);
            // On the main thread nothing waits: the query starts without a callback, and the
            // answer below comes from whatever is cached at that moment.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                LogC.info(TAG, "UI thread " + Thread.currentThread(), false);
                querySupportBusiness(null);
            } else {
                LogC.info(TAG, "no UI thread " + Thread.currentThread(), false);
                // Set before the query starts, so a callback that arrives before this thread takes
                // LOCK leaves it false and the loop is skipped.
                this.querying = true;
                querySupportBusiness(this);
                // wait until the query reports back or the retry limit is reached
                synchronized (LOCK) {
                    times = 0;
                    try {
                        while (this.querying) {
                            // Trace: the passes with times 0 to 29 keep the flag set; at times 30
                            // it is cleared and one more wait runs. The loop ends after 31 waits
                            // unless a callback clears the flag earlier.
                            if (times < MAX_WAIT_TIMES) {
                                this.querying = true;
                            } else {
                                this.querying = false;
                            }
                            LogC.info(TAG, "SupportBusinessUtil|checkSupportBusiness|getSupportBusinessData|times: " + times, false);
                            LOCK.wait(sWaitInterval);
                            times++;
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        LogC.error(TAG, " :interrupted exception", true);
                    } catch (Exception e2) {
                        LogC.error(TAG, " :exception", true);
                    }
                }
            }
            // The cache is read again after waiting; if the query failed or timed out it may still
            // be empty, which gives an empty map and false.
            result = isBusinessSupported(businessName, parseSupportData(getCachedSupportData()));
            LogC.info(TAG, "SupportBusinessUtil|checkSupportBusiness|getSupportBusinessFromSp|" + businessName + " is " + result, false);
        }
        return result;
    }

    public void querySupportBusiness(final IOverSeasCallBack callback) {
        ThreadPoolFactory.execute(10030, TAG, "querySupportBusiness", new WalletRunnable() {
            @Override
            public void run() {
                // Each failure path reports through onError only when a callback was given;
                // queries started with null fail without notice.
                if (!NetworkUtil.isNetworkAvailable(SupportBusinessUtil.this.appContext)) {
                    LogC.info(SupportBusinessUtil.TAG, "querySupportBusiness  NO_NETWORK.", false);
                    if (callback != null) {
                        callback.onError("-1");
                    }
                } else {
                    LogC.info(SupportBusinessUtil.TAG, "querySupportBusiness begin .", false);
                    String homeCountry = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
                    // Without a service country from the account, no server request is made.
                    if (TextUtils.isEmpty(homeCountry)) {
                        if (callback != null) {
                            callback.onError("default business is false");
                        }
                    } else {
                        SupportBusinessManager.getInstance(BaseCommonContext.getContext()).querySupportBusinessToServer(callback, AddressNameMgr.getInstance().getAddress("nfc.get.support.business", "VirtualCard", null, SupportBusinessUtil.this.appContext), homeCountry);
                    }
                }
            }
        });
    }

    /**
     * Stamps the query end time that refreshSupportDataIfStale measures the one-day interval from.
     */
    public void saveSupportData(String result) {
        SupportBusinessSpUtil.saveWalletSupportBusiness(result);
        SupportBusinessSpUtil.saveQueryEndTime();
    }

    public Map<String, String> parseSupportData(String supportData) {
        Map<String, String> businessMap = new HashMap(10);
        if (supportData == null || TextUtils.isEmpty(supportData)) {
            return businessMap;
        }
        businessMap = new HashMap(10);
        // Example: "Traffic_Card:1|Curve:120000" gives Traffic_Card→1 and Curve→120000; a repeated
        // name keeps its last value.
        for (String item : supportData.split("\\|")) {
            if (!(item == null || TextUtils.isEmpty(item))) {
                String[] records = item.split(":");
                // Items without a value, such as "Curve" or "Curve:", are skipped because split
                // drops trailing empty strings; "a:b:c" keeps only b.
                if (records.length > 1) {
                    businessMap.put(records[0], records[1]);
                }
            }
        }
        return businessMap;
    }

    @Override
    public void success(String successCode) {
        LogC.info(TAG, "SupportBusinessUtil|getNFCShowPlan|getSupportBusinessData|success", false);
        // Clearing the flag under LOCK lets the waiting thread leave its loop at its next wake-up.
        synchronized (LOCK) {
            this.querying = false;
        }
    }
}
