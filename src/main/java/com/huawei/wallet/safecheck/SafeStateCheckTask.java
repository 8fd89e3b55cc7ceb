/*
 * Works out on a pool thread a boolean for the stored root flag by matching the account's service
 * country against a '|'-separated country list. The list is fetched from a server dictionary and
 * cached in NFCPreferences with a timestamp for 12 hours. runSafeCheck reads the flag,
 * checkCachedResult answers from the cache when a list exists and refreshes it when stale, and
 * querySafeCheckData fetches under QUERY_LOCK and stores the list. Answers go through
 * callbackWithResult, which forces false in debug mode, or through callbackOnFail when nothing is
 * cached and there is no network.
 */
package com.huawei.wallet.safecheck;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.applog.AppLogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.concurrent.CountDownLatch;

public class SafeStateCheckTask {
    // 12 hours
    public static final long CACHE_VALID_MILLIS = 43200000L;
    /**
     * Guards creation of the shared instance in getInstance.
     */
    public static final byte[] INSTANCE_LOCK = new byte[0];
    /**
     * Preference key holding the cached country list; "-1" is the default meaning no list has been
     * stored yet.
     */
    public static final String KEY_ROOT_CHECK_COUNRTY = "root_check_country";
    public static final String KEY_ROOT_CHECK_TIMESTAMP = "root_check_timeStamp";
    /**
     * Makes queries run one at a time, so concurrent refreshes do not both reach the server.
     */
    public static final byte[] QUERY_LOCK = new byte[0];
    public static final String ROOT_CHECK_ITEM = "rootCheckCountry";
    public static final String SYS_INFO_DIC = "sysInfo";
    public static final String TAG = "SafeStateCheckTask";
    public static SafeStateCheckTask instance;
    /**
     * The application context is stored, so the long-lived singleton keeps no reference to the
     * caller's activity.
     */
    public Context appContext;

    public SafeStateCheckTask(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Creates the instance lazily; the context argument is used only on the first call.
     */
    public static SafeStateCheckTask getInstance(Context context) {
        SafeStateCheckTask safeStateCheckTask;
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new SafeStateCheckTask(context);
            }
            safeStateCheckTask = instance;
        }
        return safeStateCheckTask;
    }

    public void checkSafeStateAsync(final SafeCheckCallback callback) {
        // Returns at once. The callback is later invoked on the pool thread, which may block
        // inside matchCountryCode.
        ThreadPoolFactory.executeByType(10010, TAG, "checkSafeState", new Runnable() {
            @Override
            public final void run() {
                SafeStateCheckTask.this.runSafeCheck(callback);
            }
        });
    }

    public final void runSafeCheck(SafeCheckCallback callback) {
        // A value of -1 means no stored flag, so ProductConfigUtil.isCustomProduct() decides and
        // isFirst is true. A stored 1 means the flag is set, and any other value means it is not.
        int rootSp = NFCPreferences.getInstance(this.appContext).getInt("root_sp", -1);
        boolean isRoot;
        boolean isFirst;
        if (rootSp == -1) {
            isRoot = ProductConfigUtil.isCustomProduct();
            isFirst = true;
        } else if (rootSp != 1) {
            isRoot = false;
            isFirst = false;
        } else {
            isRoot = true;
            isFirst = false;
        }
        LogC.infoWithFlag(TAG, "checkSafeState isRoot is " + isRoot, false);
        // When the flag is not set, the caller gets false at once, and the cache is still
        // refreshed with a null callback so no second answer is sent.
        if (!isRoot) {
            callbackWithResult(callback, false);
            checkCachedResult(null);
        } else {
            checkCachedResult(callback);
        }
        LogC.infoWithFlag(TAG, "checkSafeState isFirst is " + isFirst, false);
        if (!isFirst) {
            ProductConfigUtil.isCustomProduct();
        }
    }

    public void checkCachedResult(SafeCheckCallback callback) {
        // Any value other than the "-1" default means an earlier successful query stored a list,
        // which may be empty.
        if (!TextUtils.equals(NFCPreferences.getInstance(this.appContext).getString(KEY_ROOT_CHECK_COUNRTY, "-1"), "-1")) {
            LogC.infoWithFlag(TAG, "checkCacheValueResult sp has value", false);
            // Answers from the cached list even when it is stale, then refreshes with a null
            // callback so the caller is not answered twice.
            callbackWithResult(callback, matchCountryCode());
            if (isCacheValid()) {
                return;
            }
            // Callback already answered from cache; only refresh the cached data
            querySafeCheckData(null);
        } else if (!Util.isNetworkAvailable(this.appContext)) {
            // With no cached list and no network there is nothing to match against, so the fail
            // path decides.
            callbackOnFail(callback);
        } else {
            querySafeCheckData(callback);
        }
    }

    /**
     * In debug mode the result is always false whatever the match. A null callback simply drops
     * the result.
     */
    public final void callbackWithResult(SafeCheckCallback callback, boolean result) {
        if (AppLogManager.getInstance().isDebug) {
            LogC.infoWithFlag(TAG, "callBackSuccess  but current is debug.and result is " + result, false);
            result = false;
        }
        if (callback != null) {
            LogC.infoWithFlag(TAG, "callBackSuccess result is " + result, false);
            callback.onResult(result);
        }
    }

    public static class MyAccountLoginCallback implements AccountLoginCallback {
        public CountDownLatch latch;

        public MyAccountLoginCallback(CountDownLatch mLatch) {
            this.latch = mLatch;
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            LogC.infoWithFlag(SafeStateCheckTask.TAG, "onLoginSuccess ", false);
            this.latch.countDown();
        }

        @Override
        public void onLoginError(int retCode) {
            LogC.errorWithFlag(SafeStateCheckTask.TAG, "onLoginError errorCode is " + retCode, false);
            this.latch.countDown();
        }
    }

    public final boolean matchCountryCode() {
        String countryCode = AccountPreferences.getInstance(this.appContext).getString("account_service_country_code", "");
        if (TextUtils.isEmpty(countryCode)) {
            boolean hasLogin = AccountManager.getInstance().isAccountLogin(this.appContext);
            LogC.errorWithFlag(TAG, "matchCountryCode countryCode is empty and hasLogin is " + hasLogin, false);
            if (hasLogin) {
                // If no country is stored but an account is logged in, this blocks the current
                // thread until loginHWAccount reports success or error. The country is then
                // re-read, with "CN" as the default.
                CountDownLatch latch = new CountDownLatch(1);
                AccountManager.getInstance().loginHWAccount(this.appContext, new MyAccountLoginCallback(latch));
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    LogC.errorWithFlag(TAG, "matchCountryCode InterruptedException ", false);
                }
            }
            countryCode = AccountPreferences.getInstance(this.appContext).getString("account_service_country_code", "CN");
        }
        String rootCheckCountrys = NFCPreferences.getInstance(this.appContext).getString(KEY_ROOT_CHECK_COUNRTY, "-1");
        // With a list of "CN|HK" and country "HK", the result is true. With the "-1" default or an
        // empty stored list, no real code matches, so the result is false.
        String[] checkCountryCodeList = rootCheckCountrys.split("\\|");
        LogC.debugWithFlag(TAG, "matchCountryCode rootCheckCountryList is " + rootCheckCountrys, false);
        boolean result = false;
        for (String checkCountryCode : checkCountryCodeList) {
            if (TextUtils.equals(checkCountryCode, countryCode)) {
                result = true;
                break;
            }
        }
        LogC.infoWithFlag(TAG, "matchCountryCode result is " + result, false);
        return result;
    }

    public final boolean isCacheValid() {
        long nowTime = System.currentTimeMillis();
        // The difference is taken as an absolute value, so a stored time up to 12 hours ahead also
        // counts as valid. A missing timestamp reads as 0 and is stale. Saved at T and checked at
        // T + 13 h gives 46800000 ms, which is not below 43200000, so the cache is invalid.
        boolean result = Math.abs(NFCPreferences.getInstance(this.appContext).getLong(KEY_ROOT_CHECK_TIMESTAMP, 0L) - nowTime) < 43200000L;
        LogC.infoWithFlag(TAG, "checkCacheValueResult valid is " + result, false);
        return result;
    }

    public final void querySafeCheckData(SafeCheckCallback callback) {
        LogC.infoWithFlag(TAG, "querySafeCheckData wait lock", false);
        synchronized (QUERY_LOCK) {
            LogC.infoWithFlag(TAG, "querySafeCheckData has lock", false);
            // The check is repeated inside the lock, so a caller that waited while another thread
            // stored a fresh list answers from that list instead of querying again.
            if (isCacheValid()) {
                callbackWithResult(callback, matchCountryCode());
            } else {
                QueryDicsRequset dicsRequset = new QueryDicsRequset();
                dicsRequset.setDicName(SYS_INFO_DIC);
                dicsRequset.setItemName(ROOT_CHECK_ITEM);
                QueryDicsResponse dicsResponse = new CommonCardServer(this.appContext).queryDics(dicsRequset);
                if (dicsResponse == null || dicsResponse.returnCode != 0) {
                    LogC.infoWithFlag(TAG, "getSafeCheckDics fail", false);
                    // On failure, with nothing cached and no network, the fail path runs.
                    // Otherwise control falls through to matchCountryCode on whatever is stored;
                    // with nothing cached that means comparing against "-1", which yields false.
                    if (TextUtils.equals("-1", NFCPreferences.getInstance(this.appContext).getString(KEY_ROOT_CHECK_COUNRTY, "-1"))) {
                        if (!Util.isNetworkAvailable(this.appContext)) {
                            callbackOnFail(callback);
                            return;
                        }
                    }
                } else {
                    String isoCountries = "";
                    // Only the first item is used. No items, or a null value, store an empty list,
                    // which keeps matchCountryCode false until a refresh after 12 hours.
                    if (dicsResponse.dicItems.size() > 0) {
                        DicItem dicItem = dicsResponse.dicItems.get(0);
                        if (!(dicItem == null || dicItem.getValue() == null)) {
                            isoCountries = dicItem.getValue();
                        }
                    }
                    // The timestamp and the list are written together on each success, so
                    // isCacheValid measures the age of this list.
                    NFCPreferences.getInstance(this.appContext).putLong(KEY_ROOT_CHECK_TIMESTAMP, System.currentTimeMillis());
                    NFCPreferences.getInstance(this.appContext).putString(KEY_ROOT_CHECK_COUNRTY, isoCountries);
                    LogC.infoWithFlag(TAG, "getSafeCheckDics success. Value is " + isoCountries, false);
                }
                callbackWithResult(callback, matchCountryCode());
            }
        }
        LogC.infoWithFlag(TAG, "querySafeCheckData release lock", false);
    }

    public final void callbackOnFail(SafeCheckCallback callback) {
        // In debug mode this reports false through callbackWithResult, even for a null callback,
        // which then drops it.
        if (AppLogManager.getInstance().isDebug) {
            LogC.infoWithFlag(TAG, "callBackFail but current is debug", false);
            callbackWithResult(callback, false);
        } else if (callback != null) {
            LogC.infoWithFlag(TAG, "safeCheckFail ", false);
            String romCountry = LicenseCommonUtil.getCountryCodeUpper();
            // onFallback is chosen when an account country is stored or the ROM country is not
            // "CN". Only an empty account country on a "CN" ROM gives a plain false.
            if (!TextUtils.isEmpty(AccountPreferences.getInstance(this.appContext).getString("account_service_country_code", "")) || !TextUtils.equals(romCountry, "CN")) {
                callback.onFallback();
            } else {
                LogC.infoWithFlag(TAG, "callBackFail countryCode is empty and romCountry is china.", false);
                callback.onResult(false);
            }
        }
    }

    /**
     * Same as checkSafeStateAsync.
     */
    public void check(SafeCheckCallback callback) { checkSafeStateAsync(callback); }
}
