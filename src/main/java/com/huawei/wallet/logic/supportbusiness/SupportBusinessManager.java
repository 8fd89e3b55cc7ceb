/*
 * Decides which wallet businesses are offered for the user's country and answers feature-flag
 * questions from that data. getSupportBusinessData serves the cached flag string when the country
 * code it was fetched for still matches the current one. Otherwise querySupportBusiness finds a
 * country code on a worker thread, from account info, a fresh account login, or the GRS code for
 * tourists, and calls querySupportBusinessToServer, which falls back to
 * querySupportBusinessByLocalUrl when the server answers with no data. Concurrent queries are
 * merged: one semaphore permit lets a single query run while later callers queue in callbacks, and
 * the notify methods hand the one result to every queued caller. A successful query parses the
 * string into supportMap, persists it with its country code and adjusts the default NFC pay
 * service; the is...Supported checks read supportMap, loading it from the cache on first use.
 */
package com.huawei.wallet.logic.supportbusiness;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.WalletNfcUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.listener.IIgnoreAgreementSeasCallBack;
import com.huawei.server.uniwallet.impl.QuerySupportBusinessTask;
import com.huawei.server.uniwallet.request.QuerySupportBusinessRequest;
import com.huawei.server.uniwallet.response.QuerySupportBusinessResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

public class SupportBusinessManager {
    /**
     * Equals the -4 that login failures report to callbacks, sent as the string "-4".
     */
    public static final int LOGIN_ERROR_CODE = -4;

    /**
     * Equals the "21" failure reported when no query address or overseas server URL is configured.
     */
    public static final int NO_SUPPORT_CODE = 21;

    /**
     * 24 × 60 × 60 × 1000; the same value limits querySupportBusinessForBackstage to one
     * background refresh per day.
     */
    public static final long ONE_DAY_MILLIS = 86400000;

    public static final int OTHER_ERROR_CODE = -8;

    public static final Object INSTANCE_LOCK = new Object();

    /**
     * A response returnCode of 0 means success in both query paths.
     */
    public static final int SUCCESS_CODE = 0;

    public static final String TAG = "SupportBusinessManager";

    /**
     * volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly built object.
     */
    public static volatile SupportBusinessManager instance;

    // Only one query runs at a time; later callers wait in the callback list for its result.
    public static Semaphore querySemaphore = new Semaphore(1);

    /**
     * Callers waiting for the running query, and also the monitor that makes adding a caller,
     * trying the permit and draining the list happen atomically. null entries are allowed (the
     * background refresh adds one) and are skipped when notifying.
     */
    public CopyOnWriteArrayList<IOverSeasCallBack> callbacks = new CopyOnWriteArrayList();

    /**
     * Application context, so the long-lived singleton does not keep an Activity alive.
     */
    public Context context;

    /**
     * Parsed flags from the last query or cache read; null until one of them runs. The shown code
     * only ever replaces it whole.
     */
    public Map<String, String> supportMap;

    public SupportBusinessManager(Context paramContext) {
        this.context = paramContext.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; once instance exists, the contexts of later calls
     * are ignored.
     */
    public static SupportBusinessManager getInstance(Context paramContext) {
        if (instance == null)
            synchronized (INSTANCE_LOCK) {
                // The second check under the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null)
                    instance = new SupportBusinessManager(paramContext);
            }
        return instance;
    }

    public static boolean isSupported(String paramString, Map<String, String> paramMap) {
        SupportBusinessUtil.getInstance(BaseCommonContext.getContext());
        return SupportBusinessUtil.isBusinessSupported(paramString, paramMap);
    }

    /**
     * Snapshot, clear and release happen together under the callbacks lock. Any caller added
     * before the snapshot is notified, and any caller arriving after it finds the permit free and
     * starts its own query, so none is left waiting. The callbacks then run outside the lock.
     */
    public final void notifyFailCallback(String paramString) {
        LogC.i("SupportBusinessManager", "notifyFailCallback " + this.callbacks.size(), false);
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
        synchronized (this.callbacks) {
            copyOnWriteArrayList.addAll(this.callbacks);
            this.callbacks.clear();
            querySemaphore.release();
        }
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            IOverSeasCallBack iOverSeasCallBack = (IOverSeasCallBack) iterator.next();
            if (iOverSeasCallBack != null)
                iOverSeasCallBack.fail(paramString);
        }
    }

    /**
     * Same hand-off as notifyFailCallback, but passes the flag string to each queued caller's
     * success.
     */
    public final void notifySuccessCallback(String paramString) {
        LogC.i("SupportBusinessManager", "notifySuccessCallback " + this.callbacks.size(), false);
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
        synchronized (this.callbacks) {
            copyOnWriteArrayList.addAll(this.callbacks);
            this.callbacks.clear();
            querySemaphore.release();
        }
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            IOverSeasCallBack iOverSeasCallBack = (IOverSeasCallBack) iterator.next();
            if (iOverSeasCallBack != null)
                iOverSeasCallBack.success(paramString);
        }
    }

    /**
     * Queues the caller and starts the real query only if it wins the single permit; otherwise it
     * returns, and the caller is notified when the running query ends. A null caller is allowed
     * and simply triggers a refresh.
     */
    public void querySupportBusiness(IOverSeasCallBack paramIOverSeasCallBack) {
        synchronized (this.callbacks) {
            this.callbacks.add(paramIOverSeasCallBack);
            // tryAcquire never blocks. It runs under the same lock as the notify methods' release,
            // so joining the queue and draining it cannot interleave.
            if (!querySemaphore.tryAcquire()) {
                LogC.i("SupportBusinessManager", "wait querySupportBusiness " + this.callbacks.size(), false);
                return;
            }
        }
        // Wrapper passed down the query chain so that one result fans out to every queued caller
        // and frees the permit. Every path below has to end in fail or success on it, or the
        // permit stays taken.
        IOverSeasCallBack iOverSeasCallBack = new IOverSeasCallBack() {
            @Override
            public void fail(String param1String) {
                SupportBusinessManager.this.notifyFailCallback(param1String);
            }

            @Override
            public void success(String param1String) {
                SupportBusinessManager.this.notifySuccessCallback(param1String);
            }
        };
        ThreadPoolFactory.executeByType(10010, "SupportBusinessManager", "querySupportBusiness", new WalletRunnable() {
            @Override
            public void run() {
                // Offline: fails at once with "-1", which also frees the permit.
                if (!NetworkUtil.isNetworkConnected(SupportBusinessManager.this.context)) {
                    LogC.i("SupportBusinessManager",
                            "querySupportBusiness  NO_NETWORK.", false);
                    iOverSeasCallBack.fail("-1");
                    return;
                }
                LogC.i("SupportBusinessManager", "querySupportBusiness begin .", false);
                // Query address; an empty one fails with "21".
                String str = AddressNameMgr.getInstance()
                        .getAddress("nfc.get.support.business", "VirtualCard", null, SupportBusinessManager.this.context);
                if (TextUtils.isEmpty(str)) {
                    iOverSeasCallBack.fail("21");
                    return;
                }
                // The country code is taken, in order, from account info; from a new login if the
                // user is logged in but the code is unknown; from GRS, used directly only when it
                // is "CN"; and otherwise from a login.
                String str1 = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
                if (str1 == null || str1.isEmpty()) {
                    if (AccountManager.getInstance().isAccountLogin(SupportBusinessManager.this.context)) {
                        LogC.i("SupportBusinessManager",
                                "querySupportBusiness hwaccount already login", false);
                        // The address str travels inside the login callback, so the retried query
                        // uses the same endpoint.
                        AccountManager.getInstance()
                                .loginHWAccountWithFlag(SupportBusinessManager.this.context, new SupportBusinessManager.AccountLoginCallbackForCode(iOverSeasCallBack, str), true);
                        return;
                    }
                    LogC.i("SupportBusinessManager", "querySupportBusiness for tourist mode.", false);
                    // Tourist mode: for example, GRS returns "CN" and the query goes out at once
                    // with it; any other value, such as "DE", still forces a login to get the
                    // account's service country.
                    str1 = FetchCountryCodeHelp.getCountryCodeFromGrs();
                    if ("CN".equals(str1)) {
                        SupportBusinessManager.this.querySupportBusinessToServer(iOverSeasCallBack, str, str1);
                        return;
                    }
                    LogC.i("SupportBusinessManager",
                            "querySupportBusiness loginHWAccount ", false);
                    AccountManager.getInstance()
                            .loginHWAccountWithFlag(SupportBusinessManager.this.context, new SupportBusinessManager.AccountLoginCallbackForCode(iOverSeasCallBack, str), true);
                } else {
                    SupportBusinessManager.this.querySupportBusinessToServer(iOverSeasCallBack, str, str1);
                }
            }
        });
    }

    /**
     * Fallback used when the server answers 0 but with no data. It builds the URL from the
     * country's overseas server plus the client query path and repeats the request. Unlike
     * querySupportBusinessToServer, it does not filter services after success.
     */
    public final void querySupportBusinessByLocalUrl(IOverSeasCallBack paramIOverSeasCallBack, String paramString) {
        String str = OverSeasManager.getInstance(this.context).getServerUrl(paramString, "VIRTUALCARD");
        if (TextUtils.isEmpty(str)) {
            if (paramIOverSeasCallBack != null)
                paramIOverSeasCallBack.fail("21");
            return;
        }
        str = str + AddressNameMgr.getClientQuery();
        LogC.i("SupportBusinessManager", "querySupportBusinessByLocalUrl begin", false);
        QuerySupportBusinessTask querySupportBusinessTask = new QuerySupportBusinessTask(this.context, str);
        QuerySupportBusinessRequest querySupportBusinessRequest = new QuerySupportBusinessRequest();
        querySupportBusinessRequest.setCountryCode(paramString);
        querySupportBusinessRequest.setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
        // When the user is not logged in, the request is sent without service-token auth.
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LogC.i("SupportBusinessManager",
                    "querySupportBusinessByLocalUrl current mode is tourist", false);
            querySupportBusinessRequest.setIsNeedServiceTokenAuth(false);
        }
        QuerySupportBusinessResponse querySupportBusinessResponse = querySupportBusinessTask.processTask(querySupportBusinessRequest);
        if (querySupportBusinessResponse.returnCode == 0) {
            str = querySupportBusinessResponse.getSupportBusiness();
            // An empty answer is stored as the No_Support_Business sentinel, so the cache is not
            // seen as missing and getSupportBusinessData does not re-query just because of it.
            if (str == null || str.isEmpty())
                str = "No_Support_Business";
            this.supportMap = SupportBusinessUtil.getInstance(BaseCommonContext.getContext()).parseSupportData(str);
            saveSupportBusiness(str);
            SupportBusinessSpUtil.saveCodeSupportBusiness(paramString);
            // The default pay service is updated only when a caller is waiting; a null callback
            // skips it.
            if (paramIOverSeasCallBack != null) {
                updateDefaultPayService();
                paramIOverSeasCallBack.success(str);
            }
        } else if (paramIOverSeasCallBack != null) {
            paramIOverSeasCallBack.fail("" + querySupportBusinessResponse.returnCode);
        }
    }

    /**
     * Background refresh at most once a day: a stored end time 3,600,000 ms ago is under
     * 86,400,000 and returns early. Math.abs treats a clock set back the same way, and a value
     * never saved reads as 0, so the refresh runs.
     */
    public final void querySupportBusinessForBackstage() {
        if (Math.abs(System.currentTimeMillis() - UserCenterPreferences.getInstance(this.context).getLongValue("support_business_query_end_time", 0L)) < 86400000L)
            return;
        LogC.i("SupportBusinessManager", " querySupportBusinessForBackstage begin ", false);
        querySupportBusiness(null);
    }

    /**
     * paramString1 is the query address and paramString2 the country code sent in the request. A
     * callback of type IIgnoreAgreementSeasCallBack turns off the task's forced agreement check.
     */
    public void querySupportBusinessToServer(IOverSeasCallBack paramIOverSeasCallBack, String paramString1, String paramString2) {
        QuerySupportBusinessTask querySupportBusinessTask = new QuerySupportBusinessTask(this.context, paramString1);
        if (paramIOverSeasCallBack instanceof IIgnoreAgreementSeasCallBack)
            querySupportBusinessTask.setForceCheckAgreement(false);
        QuerySupportBusinessRequest querySupportBusinessRequest = new QuerySupportBusinessRequest();
        querySupportBusinessRequest.setCountryCode(paramString2);
        querySupportBusinessRequest.setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LogC.i("SupportBusinessManager", "current mode is tourist", false);
            querySupportBusinessRequest.setIsNeedServiceTokenAuth(false);
        }
        QuerySupportBusinessResponse querySupportBusinessResponse = querySupportBusinessTask.processTask(querySupportBusinessRequest);
        // The country code is saved together with the data it belongs to. queryWithCountryCode
        // later compares it with the current code to decide whether the cache is still valid.
        if (querySupportBusinessResponse.returnCode == 0) {
            // Success but no data: the query is retried through the country's overseas server URL.
            if (TextUtils.isEmpty(querySupportBusinessResponse.getSupportBusiness())) {
                querySupportBusinessByLocalUrl(paramIOverSeasCallBack, paramString2);
            } else {
                paramString1 = querySupportBusinessResponse.getSupportBusiness();
                if (paramString1 == null || paramString1.isEmpty())
                    paramString1 = "No_Support_Business";
                this.supportMap = SupportBusinessUtil.getInstance(BaseCommonContext.getContext()).parseSupportData(paramString1);
                saveSupportBusiness(paramString1);
                SupportBusinessSpUtil.saveCodeSupportBusiness(paramString2);
                // Service filtering runs only for logged-in users.
                if (AccountManager.getInstance().isAccountLogin(this.context)) {
                    LogC.i("SupportBusinessManager", "readSuccessResponse, before process serviceList = " + paramString1, false);
                    CommonUtil.filterSupportBusinessServices(paramString1);
                }
                if (paramIOverSeasCallBack != null) {
                    updateDefaultPayService();
                    paramIOverSeasCallBack.success(paramString1);
                }
            }
        } else if (paramIOverSeasCallBack != null) {
            paramIOverSeasCallBack.fail("" + querySupportBusinessResponse.returnCode);
        }
    }

    public final void saveSupportBusiness(String paramString) {
        SupportBusinessUtil.getInstance(this.context).saveSupportData(paramString);
    }

    /**
     * Same as getSupportBusinessMap: parses the given string and leaves supportMap untouched.
     */
    public Map<String, String> splitServiceList(String paramString) {
        return getSupportBusinessMap(paramString);
    }

    public Map<String, String> getSupportBusinessMap(String paramString) {
        return SupportBusinessUtil.getInstance(BaseCommonContext.getContext()).parseSupportData(paramString);
    }

    /**
     * Skipped when isChina2 holds. Otherwise it makes the wallet the default NFC pay service if
     * NFC pay is supported, or disables the default services if not.
     */
    public final void updateDefaultPayService() {
        if (AccountComonUtil.isChina2())
            return;
        if (WalletNfcUtil.isNfcPaySupported(this.context)) {
            DefaultPayServiceUtil.switchDefaultPayService();
            return;
        }
        DefaultPayServiceUtil.disableDefaultServices();
    }

    /**
     * Logs in to learn the service country code and stores it in account info, so later calls skip
     * this step. It then chooses between the cache and a query using that code. A login failure
     * reports "-4".
     */
    public final void loginAndQuerySupportBusiness(IOverSeasCallBack paramIOverSeasCallBack, String paramString) {
        AccountManager.getInstance().loginHWAccountWithFlag(this.context, new AccountLoginCallback() {
            @Override
            public void onLoginError(int param1Int) {
                if (paramIOverSeasCallBack != null)
                    paramIOverSeasCallBack.fail(String.valueOf(-4));
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" getSupportBusinessData get serviceCountryCode from UserInfo  but loginError errorCode is :");
                stringBuilder.append(param1Int);
                LogC.i("SupportBusinessManager", stringBuilder.toString(), false);
            }

            @Override
            public void onLoginSuccess(AccountInfo param1AccountInfo) {
                String str = param1AccountInfo.getServiceCountryCode();
                AccountManager.getInstance().getAccountInfo2().setServiceCountryCode(str);
                LogC.i("SupportBusinessManager",
                        "getSupportBusinessData get serviceCountryCode from UserInfo", false);
                SupportBusinessManager.this.queryWithCountryCode(paramIOverSeasCallBack, paramString, str);
            }
        }, true);
    }

    /**
     * Serves the cache only if the cached country code is non-empty, equals the current one, and a
     * callback is given. For example, cached "DE" with current "DE" returns the cache, while
     * current "FR" or an empty cached code runs querySupportBusiness.
     */
    public final void queryWithCountryCode(IOverSeasCallBack paramIOverSeasCallBack, String paramString1, String paramString2) {
        if (paramString1 == null || paramString1.isEmpty() || paramString2 == null || !paramString2.equals(paramString1) || paramIOverSeasCallBack == null) {
            querySupportBusiness(paramIOverSeasCallBack);
            return;
        }
        paramString1 = getCachedSupportBusiness();
        this.supportMap = SupportBusinessUtil.getInstance(BaseCommonContext.getContext()).parseSupportData(paramString1);
        updateDefaultPayService();
        paramIOverSeasCallBack.success(paramString1);
        // Runs after success, so the caller gets the cached answer before any refresh starts.
        querySupportBusinessForBackstage();
    }

    /**
     * Main entry point. With an empty cache it runs a full query, and offline with a cache it
     * returns the cache as is. Otherwise it finds the country code the same way
     * querySupportBusiness does, but a code that matches the cached one lets the cache answer.
     */
    public void getSupportBusinessData(IOverSeasCallBack paramIOverSeasCallBack) {
        if (getCachedSupportBusiness() == null || getCachedSupportBusiness().isEmpty()) {
            querySupportBusiness(paramIOverSeasCallBack);
        } else {
            if (!NetworkUtil.isNetworkConnected(this.context)) {
                String str = getCachedSupportBusiness();
                this.supportMap = SupportBusinessUtil.getInstance(BaseCommonContext.getContext()).parseSupportData(str);
                updateDefaultPayService();
                // The callback is used here without a null check, so callers of this method must
                // pass one.
                paramIOverSeasCallBack.success(str);
                return;
            }
            // Country code the cached data was fetched for; an empty string if none was saved.
            String str1 = SupportBusinessSpUtil.getCodeSupportBusiness();
            String str2 = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            if (str2 == null || str2.isEmpty()) {
                if (AccountManager.getInstance().isAccountLogin(this.context)) {
                    LogC.i("SupportBusinessManager",
                            "getSupportBusinessData hwaccount already login", false);
                    loginAndQuerySupportBusiness(paramIOverSeasCallBack, str1);
                    return;
                }
                LogC.i("SupportBusinessManager", "getSupportBusinessData loginHWAccount ", false);
                str2 = FetchCountryCodeHelp.getCountryCodeFromGrs();
                if ("CN".equals(str2)) {
                    queryWithCountryCode(paramIOverSeasCallBack, str1, str2);
                    return;
                }
                LogC.i("SupportBusinessManager",
                        "getSupportBusinessData loginHWAccount start ", false);
                loginAndQuerySupportBusiness(paramIOverSeasCallBack, str1);
            } else {
                queryWithCountryCode(paramIOverSeasCallBack, str1, str2);
            }
        }
    }

    public final String getCachedSupportBusiness() {
        return SupportBusinessUtil.getInstance(this.context).getCachedSupportData();
    }

    /**
     * Child accounts never get this entrance, whatever the flag says.
     */
    public boolean isBancomatEntranceSupported() {
        if (AccountComonUtil.isChildAccount())
            return false;
        return isFlagSupported("Bancomat_Entrance_Support");
    }

    /**
     * Loads supportMap from the cache on first use; later calls reuse it until a query replaces
     * it.
     */
    public final boolean isFlagSupported(String paramString) {
        if (this.supportMap != null)
            return isSupported(paramString, this.supportMap);
        String str = getCachedSupportBusiness();
        this.supportMap = SupportBusinessUtil.getInstance(BaseCommonContext.getContext()).parseSupportData(str);
        return isSupported(paramString, this.supportMap);
    }

    public boolean isBancomatSupported() {
        if (AccountComonUtil.isChildAccount())
            return false;
        return isFlagSupported("Bancomat");
    }

    /**
     * Needs all three: not a child account, the Blue_Code flag, and fingerprint support.
     */
    public boolean isPrivaTraSupported() {
        return !AccountComonUtil.isChildAccount() && isFlagSupported("Blue_Code") && FingerPrintManager.isFingerprintSupported();
    }

    /**
     * Does not load from the cache, so it passes supportMap as it stands, which is null before any
     * query or isFlagSupported call.
     */
    public boolean isCachedFlagSupported(String paramString) {
        return isSupported(paramString, this.supportMap);
    }

    public boolean isCurveSupportOnlySupported() {
        return isFlagSupported("Curve_Support_Only");
    }

    /**
     * Besides the flag and the child-account check, NFC must be available.
     */
    public boolean isCurveSupported() {
        return !AccountComonUtil.isChildAccount() && isFlagSupported("Curve") && NFCFragmentUtil.isNfcAvailable(this.context);
    }

    public boolean isEmvCodeScanSupported() {
        return isFlagSupported("EMV_Code_Scan");
    }

    public boolean isEmvCodeSupported() {
        return isFlagSupported("EMV_Code");
    }

    public boolean isEuropeOpenBankAccountSupported() {
        return isFlagSupported("Europe_OpenBank_Account");
    }

    public boolean isHcePaySupported() {
        if (AccountComonUtil.isChildAccount())
            return false;
        return isFlagSupported("HCE_PAY");
    }

    public boolean isHceQrCodeSupported() {
        return isFlagSupported("HCE_QR_CODE");
    }

    public boolean isHceTransRecordSupported() {
        return isFlagSupported("UMPS_HCE_transrecord");
    }

    public boolean isOfflineBankCardSupported() {
        return isFlagSupported("Offline_Bank_Card");
    }

    /**
     * Checks a flag against a given data string rather than supportMap. It returns false when the
     * string is empty or the No_Support_Business sentinel, or when the flag is empty; for example,
     * ("Curve", "No_Support_Business") gives false without parsing.
     */
    public boolean isSupportBusinessFor(String paramString1, String paramString2) {
        boolean bool = false;
        if (!TextUtils.isEmpty(paramString2)) {
            if (!"No_Support_Business".equals(paramString2) && !TextUtils.isEmpty(paramString1))
                bool = isSupported(paramString1, getSupportBusinessMap(paramString2));
        }
        LogC.i("SupportBusinessManager", "supportFlag is " + paramString1 + ",isSupportBusiness is " + bool, false);
        return bool;
    }

    public boolean isOverseaPayCodeSupported() {
        if (AccountComonUtil.isChildAccount())
            return false;
        return isFlagSupported("Oversea_Pay_Code");
    }

    public boolean isPetalPaySupported() {
        return isFlagSupported("PetalPay");
    }

    public boolean isSeTransRecordSupported() {
        return isFlagSupported("UMPS_SE_transrecord");
    }

    public boolean isZapperSupported() {
        if (AccountComonUtil.isChildAccount())
            return false;
        return isFlagSupported("Zapper");
    }

    /**
     * Login callback used by querySupportBusiness. Despite its name, serviceCountryCode holds the
     * query address passed in, and that value is used as the URL when the query is retried.
     */
    public final class AccountLoginCallbackForCode implements AccountLoginCallback {
        public IOverSeasCallBack callback;

        public String serviceCountryCode;

        public AccountLoginCallbackForCode(IOverSeasCallBack param1IOverSeasCallBack, String param1String) {
            this.callback = param1IOverSeasCallBack;
            this.serviceCountryCode = param1String;
        }

        @Override
        public void onLoginError(int param1Int) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(
                    "AccountLoginCallbackForCode  get serviceCountryCode from UserInfo  but loginError errorCode is :");
            stringBuilder.append(param1Int);
            LogC.i("SupportBusinessManager", stringBuilder.toString(), false);
            if (this.callback != null)
                this.callback.fail(String.valueOf(-4));
        }

        @Override
        public void onLoginSuccess(AccountInfo param1AccountInfo) {
            LogC.i("SupportBusinessManager",
                    " AccountLoginCallbackForCode get serviceCountryCode from UserInfo ", false);
            final String countryCode = param1AccountInfo.getServiceCountryCode();
            // Stored so that later queries find the country code without logging in again.
            AccountManager.getInstance().getAccountInfo2().setServiceCountryCode(countryCode);
            // The retried query runs on the thread pool rather than inside the login callback.
            ThreadPoolFactory.executeByType(10030, "SupportBusinessManager", "onLoginSuccess", new WalletRunnable() {
                @Override
                public void run() {
                    LogC.i("SupportBusinessManager", "querySupportBusinessToServer again", false);
                    SupportBusinessManager.this.querySupportBusinessToServer(SupportBusinessManager.AccountLoginCallbackForCode.this.callback, SupportBusinessManager.AccountLoginCallbackForCode.this.serviceCountryCode, countryCode);
                }
            });
        }
    }

    /**
     * Alternative names that delegate to the checks above. Several map to the same check; for
     * example, isSupportPrivaTra, isSupportBlueAccount and isSupported() all use
     * isPrivaTraSupported.
     */
    public boolean isSupportBusiness(String flag, String supportBusiness) { return isSupportBusinessFor(flag, supportBusiness); }
    public boolean isSupport(String flag, String supportBusiness) { return isSupportBusinessFor(flag, supportBusiness); }
    public boolean isSupportBusiness(String flag) { return isFlagSupported(flag); }
    public boolean isSuuportZapper() { return isZapperSupported(); }
    public boolean isSupportZapper() { return isZapperSupported(); }
    public boolean isSupportBancomat() { return isBancomatSupported(); }
    public boolean isSupportPrivaTra() { return isPrivaTraSupported(); }
    public boolean isSupportBlueAccount() { return isPrivaTraSupported(); }
    public boolean isSupportOverSeaPayCode() { return isOverseaPayCodeSupported(); }
    public boolean isSupportHceQrCode() { return isHceQrCodeSupported(); }
    public boolean isSupportHceBiz() { return isHcePaySupported(); }
    public boolean isSupportEuob() { return isEuropeOpenBankAccountSupported(); }
    public boolean isEurope() { return isEuropeOpenBankAccountSupported(); }
    public boolean isSupportNoPayBiz() { return isOfflineBankCardSupported(); }

    // Further questions the pages ask of the supported-business flags.
    public boolean isSupportPayBusiness() { return isHcePaySupported(); }
    public boolean isSupportCardBusiness() { return isOfflineBankCardSupported(); }
    public boolean isCurveDefaultEnabled() { return isCurveSupported(); }
    public boolean isSupported() { return isPrivaTraSupported(); }
    /**
     * Checks the "Pass" flag.
     */
    public boolean n() { return isFlagSupported("Pass"); }
    public boolean isSupportCardEvokeWay() { return isFlagSupported("Card_Evoke_Way"); }
    public boolean isSupportBankHidden() { return isFlagSupported("Support_Bank_Hidden"); }
    public boolean isSupportSeBiz() { return isFlagSupported("SE_Business"); }
    /**
     * Inverted: the default card is hidden whenever the Default_Card check returns false.
     */
    public boolean isHideDefaultCard() { return !isFlagSupported("Default_Card"); }
    /**
     * Only the child-account state decides this; no flag is read.
     */
    public boolean isAddCardForbidden() { return AccountComonUtil.isChildAccount(); }

    /**
     * The payment entry is hidden where neither card payment nor the pay code is offered.
     */
    public boolean shouldHidePayment() { return !isHcePaySupported() && !isOverseaPayCodeSupported(); }

    /**
     * Whether any business data has been received (an empty cache or the sentinel means none).
     */
    public boolean hasSupportBusiness() {
        // Reads the persisted string rather than supportMap, so it reflects the last saved query
        // result.
        String data = getCachedSupportBusiness();
        return !TextUtils.isEmpty(data) && !"No_Support_Business".equals(data);
    }

    /**
     * A precast (not full) package must first download the business feature before bank card
     * functions run.
     */
    public boolean isNeedLoadFeature() {
        // The load is needed only when the package is neither full nor already downloaded.
        return !com.huawei.wallet.base.bundle.BundleDFManager.checkFullPackage(this.context)
                && !com.huawei.wallet.base.bundle.BundleDFManager.isDownloaded();
    }
}
