/*
 * Decides what the main screen may show by combining asynchronous checks: which businesses the
 * account's region supports, whether the device supports Huawei Pay, and, for overseas users,
 * whether the system-info dictionary is loaded. One shared instance keeps the latest results in
 * fields and mirrors them into OverSeasPreferences, so cached values can be answered at once while
 * a fresh round runs. The first caller of a round sets the querying flag and starts the checks;
 * callers arriving during that round only join the callback list. Each check reports into a
 * MultiCondition through completeTask with its own flag, and that condition's onComplete calls
 * notifyCallBacks, which hands the merged result to each queued callback and clears the querying
 * flag.
 */
package com.huawei.wallet.usercenter.supportcondition;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 查询主界面显示条件
 */
public class QuerySupportCondition {
    /**
     * Single shared instance, created lazily by getInstance; volatile so a thread that skips the
     * lock still sees a fully constructed object.
     */
    public static volatile QuerySupportCondition instance = null;

    public static final String TAG = "QuerySupportCondition";

    public static final String PETALPAY_BALANCE_KEY = "support_condition_petalpay_balance"; // 余额

    /**
     * Key under which getPetalPay reads the stored Petal Pay flag.
     */
    public static final String PETAL_PAY_KEY = "support_condition_petal_pay";

    /**
     * Key for the stored wearable bank code: saveWearBank writes it, getSavedWearBank reads it
     * with default "0", and clearCachedSupport removes it.
     */
    public static final String WEAR_BANK_KEY = "support_condition_wear_bank";

    /**
     * Sent as the errCode argument, with a null business list, when nothing is cached but the
     * network is up, so the caller can show progress while the live result is pending.
     */
    public static final String SHOW_PROGRESS_FLAG = "show_progress";

    /**
     * Message code handed to SystemInfoUtil and matched in querySystemInfo's Handler; a message
     * with any other what value leaves the system-info task open.
     */
    public static final int QUERY_SYSTEM_INFO_WHAT = 0x1001;

    // 查询结果
    public String errorCode;

    /**
     * Latest business list from the server, or the cached list copied in after a failed query;
     * getBusinessOrCached falls back to preferences while it is empty.
     */
    public String supportBusiness;

    /**
     * Latest Huawei Pay result, also persisted as "1" or "0" by saveSupportHuaweiPay.
     */
    public boolean supportHuaweiPay = false;

    /**
     * Read from the account at construction and refreshed on each successful business or Huawei
     * Pay query; getServiceCountryCode falls back to the saved value while it is empty.
     */
    public String serviceCountryCode;

    public String huaweiPayCache;

    // 是否正在请求
    public AtomicBoolean querying = new AtomicBoolean(false);

    // 回调列表
    public List<QuerySupportCallBack> callBackList;

    /**
     * Application context, so the singleton does not hold on to an activity.
     */
    public Context context;

    /**
     * Two-task condition last made by buildSupportCondition; triggerSupportCondition reuses it
     * once set.
     */
    public MultiCondition multiCondition;

    /**
     * In-memory copies that take precedence over the stored preferences in getPayChange and
     * getPayChangeBalance; null means not yet set in this process.
     */
    public Boolean payChange;
    public String payChangeBalance;

    /**
     * In-memory Petal Pay flag, checked before the stored value in getPetalPay.
     */
    public Boolean petalPay;

    public String wearBankCode;

    /**
     * Guards creation of the singleton in getInstance.
     */
    public static final Object LOCK = new Object();

    /**
     * Task flags for MultiCondition, each a distinct power of two so every sum is unique: 1 + 2 =
     * 3 for the show-view round, 1 + 2 + 4 = 7 for the main round.
     */
    public static final int CALLBACK_TYPE_HUAWEI_PAY = 1;

    public static final int CALLBACK_TYPE_BUSINESS = 2;

    public static final int CALLBACK_TYPE_SYSTEM_INFO = 4;

    /**
     * View supplied by queryForShowViewWithOutCache; hidden on the UI thread when a caller joins a
     * round already in progress.
     */
    public View showView;

    /**
     * Stored form of the Huawei Pay flag; the cache readers treat only "1" as supported.
     */
    public static final String VALUE_TRUE = "1";

    public static final String VALUE_FALSE = "0";

    /**
     * Keeps the application context rather than the one passed in, and seeds the country code from
     * the current account.
     */
    public QuerySupportCondition(Context context) {
        this.context = context.getApplicationContext();
        serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
    }

    /**
     * Double-checked locking: the unlocked null test avoids synchronising once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * building two instances. Only the context from the first call is kept.
     */
    public static QuerySupportCondition getInstance(Context context) {
        // 第一次检测 确保非空的情况下不堵塞过程，增加吞吐量
        if (instance == null) {
            // 同步块，线程安全的创建实例
            synchronized (LOCK) {
                // 再次检测实例是否存在，如果不存在才真正的创建实例
                if (instance == null) {
                    instance = new QuerySupportCondition(context);
                }
            }
        }
        return instance;
    }

    /**
     * 查询通知回调
     */
    public final synchronized void notifyCallBacks(final String supportBusiness, final boolean supportHuawei, final String errCode) {
        // The list is a CopyOnWriteArrayList, so removing inside the loop is allowed: the loop
        // walks the snapshot taken when it began.
        if (null != callBackList && callBackList.size() > 0) {
            LogC.info(TAG, "total notify size:" + callBackList.size(), false);
            for (final QuerySupportCallBack callBack : callBackList) {
                callBackList.remove(callBack);
                if (null != callBack) {
                    callBack.onQueryResult(supportBusiness, supportHuawei, errCode);
                } else {
                    LogC.info(TAG, "callBack is cannot null but activity is finish", false);
                }
            }
            // Removing each callback as it is notified means each registered callback fires at most
            // once per round.
        }
        // Cleared even when the list was empty, so the next queryForShowView or
        // queryForShowViewWithOutCache call starts a new round.
        querying.set(false);
    }

    /**
     * Answers from preferences alone with one of three results: both cached values present gives
     * the cached list, true only for "1", and an empty errCode; a missing value with no network
     * gives errCode "-1"; a missing value with a network gives a null list and SHOW_PROGRESS_FLAG.
     */
    public final void queryCachedSupportBusiness(final QuerySupportCallBack callback) {
        String bussinessString = getSavedSupportBusiness(context);
        String hpString = getSavedSupportHuaweiPay(context);
        boolean isBussinessEmpty = TextUtils.isEmpty(bussinessString);
        boolean isHpStringEmpty = TextUtils.isEmpty(hpString);
        LogC.debug(TAG, "cache info bussinessString is empty? " + isBussinessEmpty + " hpString? " + isHpStringEmpty);
        if (!isBussinessEmpty && !isHpStringEmpty) {
            LogC.info(TAG, "preMainMultiCondition begin", false);
            boolean isSupportHuaweiPay = VALUE_TRUE.equals(hpString);
            callback.onQueryResult(bussinessString, isSupportHuaweiPay, "");
            LogC.info(TAG, "preMainMultiCondition done", false);
        } else {
            if (!NetworkUtil.isNetworkConnected(context)) {
                LogC.info(TAG, "preMainMultiCondition no cache, no network", false);
                callback.onQueryResult(bussinessString, false, "-1");
            } else {
                LogC.info(TAG, "preMainMultiCondition no cache, show progress", false);
                callback.onQueryResult(null, false, SHOW_PROGRESS_FLAG);
            }
        }
    }

    /**
     * 缓存已有并且海外账号systemInfo不为空或者中国账号时直接回调缓存结果
     */
    public final void queryCachedSupportWithSystemInfo(final QuerySupportCallBack callback) {
        String bussinessString = getSavedSupportBusiness(context);
        String hpString = getSavedSupportHuaweiPay(context);
        // Cached values are returned unless the user is overseas, the system-info dictionary is
        // still empty and the network is up; in that case no callback is made here and the caller
        // waits for the live round to notify it.
        if (!TextUtils.isEmpty(bussinessString) && !TextUtils.isEmpty(hpString)) {

            if (!AccountComonUtil.isTouristChina(context) && SystemInfoUtil.isDicEmpty() && NetworkUtil.isNetworkConnected(context)) {
                LogC.info(TAG, "systemInfo is empty start to query system info for overseas user", false);
            } else {
                LogC.info(TAG, "preMultiCondition begin", false);
                boolean isSupportHuaweiPay = VALUE_TRUE.equals(hpString);
                callback.onQueryResult(bussinessString, isSupportHuaweiPay, "");
                LogC.info(TAG, "preMultiCondition done", false);
            }
        } else {
            // With no cache but a network, nothing is reported here; the live round started by
            // queryForShowView delivers the result instead.
            if (!NetworkUtil.isNetworkConnected(context)) {
                LogC.info(TAG, "no cache,no network", false);
                callback.onQueryResult(bussinessString, false, "-1");
            }
        }
    }

    /**
     * 查询业务支持条件，结果回调给调用方
     */
    public void queryForShowView(QuerySupportCallBack callback) {
        if (context == null) {
            LogC.warn(TAG, "queryForShowView mContext is null.", false);
            return;
        }
        LogC.info(TAG, "queryForShowView is new start request", false);
        // 先回调缓存结果
        queryCachedSupportWithSystemInfo(callback);
        // Without a network the callback has already received the cached result or "-1", so no
        // round is started and the callback is not queued.
        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.info(TAG, "handleSupportCondition no network", false);
            return;
        }
        // Created lazily; the copy-on-write list lets notifyCallBacks remove entries while
        // iterating.
        if (null == callBackList) {
            callBackList = new CopyOnWriteArrayList<QuerySupportCallBack>();
        }
        callBackList.add(callback);
        LogC.info(TAG, "queryForShowView is started request", false);
        // A round is already running: the callback queued above is notified when that round ends,
        // so no second set of queries is sent.
        if (querying.get()) {
            if (null != showView && null != context && (context instanceof Activity)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showView.setVisibility(View.GONE);
                    }
                });
            }
            return;
        }
        // Set before the queries start; notifyCallBacks clears it once the condition completes.
        querying.set(true);
        LogC.info(TAG, "queryForShowView is query ForShowView begin .", false);
        // The round's condition is local and passed as mainMultiCondition to each query; the
        // multiCondition field is not touched on this path.
        MultiCondition tmpMultiCondition = createMultiCondition();
        //查询主界面显示的卡支持情况
        querySupportBusiness(tmpMultiCondition, null);
        //查询支持华为支付
        querySupportHuaweiPay(tmpMultiCondition, null);
        // The three queries run independently; their results meet in the condition from
        // createMultiCondition, whose onComplete notifies the queued callbacks.
        querySystemInfo(tmpMultiCondition);
    }

    /**
     * 查询业务支持条件，只返回缓存结果，不发起请求
     */
    public void queryForShowViewFromCache(QuerySupportCallBack callback) {
        if (context == null) {
            LogC.warn(TAG, "queryForShowView mContext is null.", false);
            return;
        }
        // Never starts a network request; see queryCachedSupportBusiness for the three possible
        // answers.
        queryCachedSupportBusiness(callback);
    }

    /**
     * Live-only variant: gives no cached answer and waits for two tasks, business and Huawei Pay,
     * held in the multiCondition field. Without a network it returns at once and the callback is
     * never called or queued.
     */
    public void queryForShowViewWithOutCache(final QuerySupportCallBack callback, View view) {
        LogC.info(TAG, "queryForShowViewWithOutCache is new start request", false);
        showView = view;
        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.info(TAG, "handleSupportCondition no network", false);
            return;
        }
        if (null == callBackList) {
            callBackList = new CopyOnWriteArrayList<QuerySupportCallBack>();
        }
        callBackList.add(callback);
        LogC.info(TAG, "queryForShowViewWithOutCache is started request", false);
        if (querying.get()) {
            if (null != showView && null != context && (context instanceof Activity)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showView.setVisibility(View.GONE);
                    }
                });
            }
            return;
        }
        querying.set(true);
        LogC.info(TAG, "queryForShowViewWithOutCache is query ForShowView begin .", false);
        // Replaces the multiCondition field with a fresh two-task condition for this round.
        final MultiCondition multiCondition = buildSupportCondition();
        //查询主界面显示的卡支持情况
        querySupportBusiness(null, multiCondition);

        // When no device id is cached and the tss_failure flag is not set, the Huawei Pay check is
        // put off by 2500 ms; otherwise it runs at once. Either way it reports into the same
        // condition as the business query.
        String vudid = PhoneDeviceUtil.getCachedVudid();
        boolean vudidFailedState = UserCenterCommonBasePreferences.getInstance(context).getBooleanValue(
                "tss_failure", false);
        //查询支持华为支付
        if (TextUtils.isEmpty(vudid) && !vudidFailedState) {
            LogC.info(TAG, "querySupportHuaweiPay delay begin.", false);
            ThreadPoolFactory.executeDelayed(2500L, 10010,
                    TAG, "queryForShowViewWithOutCache", new Runnable() {

                        @Override
                        public void run() {
                            querySupportHuaweiPayDelayed(multiCondition);
                        }

                    });
        } else {
            LogC.info(TAG, "querySupportHuaweiPay with deviceID is not null begin.", false);
            ReportUtil
                    .newBuilder("query_support_huaweipay_wait")
                    .setLogDesc("[QuerySupportCondition]: querySupportHuaweiPay with deviceID is not null begin.")
                    .report();
            querySupportHuaweiPay(null, multiCondition);
        }
    }

    /**
     * Asks SupportBusinessManager for the business list and completes the business task on each
     * non-null condition, on failure as well as success, so a round does not stall on this task
     * once the manager answers.
     */
    public final void querySupportBusiness(final MultiCondition mainMultiCondition,
                                      final MultiCondition showViewMultiCondition) {
        LogC.info(TAG, "getSupportBusiness begin", false);
        SupportBusinessManager.getInstance(context.getApplicationContext()).querySupportBusiness(new IOverSeasCallBack() {
            @Override
            public void failure(String errCode) {
                LogC.info(TAG, "querySupportBusiness failed,errCode is " + errCode, false);
                // On failure the error code survives only when there is nothing to fall back on.
                // Example: errCode "X" with cached business "a" and cached Huawei Pay "1" leaves
                // errorCode "" and, if supportBusiness was empty, sets it to "a"; with both caches
                // empty and no earlier result, errorCode stays "X".
                errorCode = errCode;
                String bussinessString = getSavedSupportBusiness(context);
                String hpString = getSavedSupportHuaweiPay(context);
                // 有缓存或已有查询结果时不返回错误码
                if ((!TextUtils.isEmpty(bussinessString) && !TextUtils.isEmpty(hpString)) || !TextUtils.isEmpty(supportBusiness)) {
                    errorCode = "";
                }
                if (TextUtils.isEmpty(supportBusiness)) {
                    supportBusiness = bussinessString;
                }
                if (null != showViewMultiCondition) {
                    showViewMultiCondition.completeTask(CALLBACK_TYPE_BUSINESS);
                }
                if (null != mainMultiCondition) {
                    mainMultiCondition.completeTask(CALLBACK_TYPE_BUSINESS);
                }
            }

            @Override
            public void success(String businessList) {
                LogC.info(TAG, "querySupportBusiness success,supportBusiness is " + businessList, false);
                // The country code and list are persisted before the task completes, so onComplete
                // already sees the new values.
                serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
                saveServiceCountryCode(context, serviceCountryCode);
                saveSupportBusiness(context, businessList);
                supportBusiness = businessList;
                errorCode = "";
                if (null != showViewMultiCondition) {
                    showViewMultiCondition.completeTask(CALLBACK_TYPE_BUSINESS);
                }
                if (null != mainMultiCondition) {
                    mainMultiCondition.completeTask(CALLBACK_TYPE_BUSINESS);
                }

            }
        });
    }

    /**
     * Two-task variant (1 + 2 = 3) for the show-view path; it is stored in the multiCondition
     * field, and its onComplete passes the current supportBusiness, supportHuaweiPay and errorCode
     * to notifyCallBacks.
     */
    public final MultiCondition buildSupportCondition() {
        LogC.info(TAG, "querySupportCondition begin.", false);
        return multiCondition = new MultiCondition(
                CALLBACK_TYPE_HUAWEI_PAY + CALLBACK_TYPE_BUSINESS,
                new MultiCondition.Callback() {

                    @Override
                    public void onComplete() {
                        LogC.info(TAG, "querySupportCondition done", false);
                        if (TextUtils.isEmpty(supportBusiness)) {
                            LogC.info(TAG, "querySupportCondition done supportBusiness is null", false);
                        }
                        notifyCallBacks(supportBusiness, supportHuaweiPay, errorCode);
                    }
                });
    }

    /**
     * Completes the Huawei Pay task on each non-null condition, either synchronously with false
     * when CommonUtil reports the device unsupported, or later from the NFCOpenApiImpl callback;
     * the result is saved to preferences in both cases.
     */
    public final void querySupportHuaweiPay(final MultiCondition mainMultiCondition,
                                       final MultiCondition showViewMultiCondition) {
        LogC.info(TAG, "querySupportHuaweiPay begin.", false);
        ReportUtil
                .newBuilder("query_support_huaweipay")
                .setLogDesc("[QuerySupportCondition]: querySupportHuaweiPay called successfully.")
                .report();
        if (!CommonUtil.isDeviceSupported()) {
            supportHuaweiPay = false;
            if (null != showViewMultiCondition) {
                showViewMultiCondition.completeTask(CALLBACK_TYPE_HUAWEI_PAY);
            }
            saveSupportHuaweiPay(context, supportHuaweiPay);
            if (null != mainMultiCondition) {
                mainMultiCondition.completeTask(CALLBACK_TYPE_HUAWEI_PAY);
            }
            return;
        }

        NFCOpenApiImpl.checkHuaweiPaySupport(context, new SupportHuaweiPayCallback() {

            @Override
            public void onQueryResult(boolean isSupportHuaweiPay) {
                LogC.info(TAG, "onQueryResult done,SupportHuaweiPay is " + isSupportHuaweiPay, false);
                // Like the business success path, refreshes the country code from the account
                // before recording the result.
                serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
                supportHuaweiPay = isSupportHuaweiPay;
                saveSupportHuaweiPay(context, supportHuaweiPay);
                if (null != showViewMultiCondition) {
                    showViewMultiCondition.completeTask(CALLBACK_TYPE_HUAWEI_PAY);
                }
                if (null != mainMultiCondition) {
                    mainMultiCondition.completeTask(CALLBACK_TYPE_HUAWEI_PAY);
                }
            }
        });
    }

    /**
     * The system-info task completes at once for a China tourist account or when the dictionary is
     * already loaded; otherwise it completes when the server query posts QUERY_SYSTEM_INFO_WHAT to
     * a Handler on the main looper.
     */
    public final void querySystemInfo(final MultiCondition multiCondition) {
        if (AccountComonUtil.isTouristChina(context) || !SystemInfoUtil.isDicEmpty()) {
            if (null != multiCondition) {
                multiCondition.completeTask(CALLBACK_TYPE_SYSTEM_INFO);
            }
            return;
        }
        LogC.info(TAG, "start to querySystemInfo for overseas user", false);
        // The same code is passed as both trailing arguments; handleMessage runs on the main
        // thread because the Handler is bound to Looper.getMainLooper().
        SystemInfoUtil.querySystemInfoFromServer(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == QUERY_SYSTEM_INFO_WHAT) {
                    LogC.info(TAG, "querySystemInfo end, start to notify condition and isSupportHuaweiPay "
                            + isSupportHuaweiPayCached(), false);
                    if (null != multiCondition) {
                        multiCondition.completeTask(CALLBACK_TYPE_SYSTEM_INFO);
                    }
                }
            }
        }, QUERY_SYSTEM_INFO_WHAT, QUERY_SYSTEM_INFO_WHAT);
    }

    /**
     * Drops every queued callback without notifying it; the querying flag is left as it is and is
     * still cleared by notifyCallBacks when the running round completes.
     */
    public void removeCallBacks() {
        if (!ListUtils.isEmpty(callBackList)) {
            callBackList.clear();
            LogC.warn(TAG, "removeCallBack querySupportCallBackList clear", false);
        }
    }

    public void saveServiceCountryCode(Context context, String countryCode) {
        OverSeasPreferences.getInstance(context).putStringValue(
                "support_condition_service_country_code", countryCode);
    }

    public void saveSupportBusiness(Context context, String businessList) {
        OverSeasPreferences.getInstance(context).putStringValue(
                "support_condition_business", businessList);
    }

    /**
     * Stores the flag as "1" or "0", the form isSupportHuaweiPayCached and the cache readers
     * compare against.
     */
    public void saveSupportHuaweiPay(Context context, boolean isSupport) {
        OverSeasPreferences.getInstance(context).putStringValue(
                "support_condition_huaweipay", isSupport ? VALUE_TRUE : VALUE_FALSE);
    }

    public void saveWearBank(Context context, String wearBankCode) {
        OverSeasPreferences.getInstance(context).putStringValue(
                WEAR_BANK_KEY, wearBankCode);
    }

    /**
     * 有网络时触发查询是否支持华为支付
     */
    public void triggerQuerySupportHuaweiPay(final MultiCondition mainMultiCondition,
                                             final MultiCondition showViewMultiCondition) {
        LogC.info(TAG, "triggerQuerySupportHuaweiPay begin.", false);
        // Without a network it returns before querying, so neither condition gets its Huawei Pay
        // task completed by this call.
        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.info(TAG, "handleSupportCondition no network", false);
            return;
        }
        ReportUtil
                .newBuilder("trigger_query_support_huaweipay")
                .setLogDesc("[QuerySupportCondition]: triggerQuerySupportHuaweiPay called successfully.")
                .report();
        querySupportHuaweiPay(mainMultiCondition, showViewMultiCondition);
    }

    /**
     * 返回支持条件对象，没有时创建
     */
    public MultiCondition triggerSupportCondition() {
        LogC.info(TAG, "triggerSupportCondition begin.", false);
        // Built lazily on the first call; later calls return the same object until
        // buildSupportCondition replaces it.
        if (null == multiCondition) {
            multiCondition = buildSupportCondition();
        }
        return multiCondition;
    }

    public boolean removeStoredValue(Context context, String key) {
        // An empty or null key returns false without touching preferences.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return OverSeasPreferences.getInstance(context).remove(key);
    }

    /**
     * 清除缓存的穿戴银行和业务支持信息
     */
    public boolean clearCachedSupport(Context context) {
        // Removes the wearable bank code only when present, then returns the result of removing
        // the business list; the Huawei Pay and country code entries are kept.
        BaseSharedPreferences basePreferences = OverSeasPreferences.getInstance(context);
        if (null != basePreferences && basePreferences.contains(WEAR_BANK_KEY)) {
            basePreferences.remove(WEAR_BANK_KEY);
        }
        return basePreferences.remove("support_condition_business");
    }

    public String getSavedServiceCountryCode(Context context) {
        return OverSeasPreferences.getInstance(context).getStringValue(
                "support_condition_service_country_code", "");
    }

    public String getServiceCountryCode() {
        // Prefers the in-memory code and falls back to the saved one while it is null or empty.
        if (TextUtils.isEmpty(serviceCountryCode)) {
            return getSavedServiceCountryCode(context);
        }
        return serviceCountryCode;
    }

    public String getBusinessOrCached() {
        // Same fallback as getServiceCountryCode: the saved list is used while supportBusiness is
        // null or empty.
        if (TextUtils.isEmpty(supportBusiness)) {
            return getSavedSupportBusiness(context);
        }
        return supportBusiness;
    }

    public String getSavedSupportBusiness(Context context) {
        return OverSeasPreferences.getInstance(context).getStringValue(
                "support_condition_business", "");
    }

    public String getSavedSupportHuaweiPay(Context context) {
        return OverSeasPreferences.getInstance(context).getStringValue(
                "support_condition_huaweipay", "");
    }

    public Boolean getPayChange() {
        // Returns the in-memory flag when set, otherwise parses the stored string with
        // StringUtil.parseBoolean and a default of false; a missing entry also gives false.
        if (payChange != null) {
            return payChange;
        }
        String payChangeStr = OverSeasPreferences.getInstance(context).getStringValue(
                "support_condition_paychange", null);
        return payChangeStr != null ? StringUtil.parseBoolean(payChangeStr, false) : false;
    }

    public Boolean getPetalPay() {
        // Same pattern as getPayChange, under PETAL_PAY_KEY.
        if (petalPay != null) {
            return petalPay;
        }
        String petalPayStr = OverSeasPreferences.getInstance(context).getStringValue(
                PETAL_PAY_KEY, null);
        return petalPayStr != null ? StringUtil.parseBoolean(petalPayStr, false) : false;
    }

    public String getSavedWearBank(Context context) {
        // Gives "0" when no wearable bank code was saved.
        return OverSeasPreferences.getInstance(context).getStringValue(WEAR_BANK_KEY, "0");
    }

    public boolean isSupportHuaweiPayCached() {
        // True only for the stored "1"; "0" or a missing entry give false.
        return VALUE_TRUE.equals(getSavedSupportHuaweiPay(context));
    }

    /**
     * Runs the Huawei Pay check for the delayed branch of queryForShowViewWithOutCache, reporting
     * into the given condition as showViewMultiCondition.
     */
    public final void querySupportHuaweiPayDelayed(final MultiCondition multiCondition) {
        LogC.info(TAG, "querySupportHuaweiPay delay 2.5s.", false);
        ReportUtil
                .newBuilder("query_support_huaweipay_pocket")
                .setLogDesc("[QuerySupportCondition]: querySupportHuaweiPay delay 2.5s.")
                .report();
        querySupportHuaweiPay(null, multiCondition);

    }

    /**
     * Three-task condition (1 + 2 + 4 = 7) for queryForShowView; it is not kept in a field, so
     * each round gets its own.
     */
    public final MultiCondition createMultiCondition() {
        LogC.info(TAG, "multiCondition begin", false);
        return new MultiCondition(CALLBACK_TYPE_HUAWEI_PAY + CALLBACK_TYPE_BUSINESS + CALLBACK_TYPE_SYSTEM_INFO,
                new MultiCondition.Callback() {

                    @Override
                    public void onComplete() {
                        LogC.info(TAG, "multiCondition done", false);
                        if (TextUtils.isEmpty(supportBusiness)) {
                            LogC.info(TAG, "multiCondition done supportBusiness is null", false);
                        }
                        notifyCallBacks(supportBusiness, supportHuaweiPay, errorCode);
                    }
                });
    }

    // Names callers across the app use for the queries and stored values above.
    public void querySupport(QuerySupportCallBack callback) {
        queryForShowView(callback);
    }

    public void querySupport(QuerySupportCallBack callback, View view) {
        queryForShowViewWithOutCache(callback, view);
    }

    public void query(QuerySupportCallBack callback) {
        // Same as the one-argument querySupport: cached answer first, then a live round.
        queryForShowView(callback);
    }

    public void release() {
        // Only clears queued callbacks; in-memory and stored results stay.
        removeCallBacks();
    }

    public String getSupportHuaweipaySP(Context context) {
        return getSavedSupportHuaweiPay(context);
    }

    public void setSupportHuaweipaySP(Context context, boolean isSupport) {
        saveSupportHuaweiPay(context, isSupport);
    }

    public String getPaySupport(Context context) {
        // Like getPayType and getSupportHuaweipaySP, returns the stored Huawei Pay string, "1",
        // "0" or empty.
        return getSavedSupportHuaweiPay(context);
    }

    public String getPayType(Context context) {
        return getSavedSupportHuaweiPay(context);
    }

    public String getSupportBusiness() {
        return getBusinessOrCached();
    }

    public Boolean getSupportPayChange() {
        return getPayChange();
    }

    public void saveSupportPayChange(boolean isSupport) {
        // Memory is set first so later getPayChange calls skip the preference read; the stored
        // form is "true" or "false" from String.valueOf.
        payChange = isSupport;
        OverSeasPreferences.getInstance(context).putStringValue("support_condition_paychange", String.valueOf(isSupport));
    }

    /**
     * Kept like the pay-change support flag: in memory first, then in the stored preference.
     */
    public void savePayChangeBalance(String balance) {
        payChangeBalance = balance;
        OverSeasPreferences.getInstance(context).putStringValue("support_condition_paychange_balance", balance);
    }

    public String getPayChangeBalance() {
        // Null when neither memory nor preferences hold a balance.
        if (payChangeBalance != null) {
            return payChangeBalance;
        }
        return OverSeasPreferences.getInstance(context).getStringValue("support_condition_paychange_balance", null);
    }

    /**
     * The stored "homeShortcutFeatures" item of the ServiceCard dictionary; "1" shows the door entry
     * on the home shortcuts, "" when nothing is stored.
     */
    public String getShortcutFeatures(Context context) {
        // Reads the local dictionary through GetDicUtil rather than OverSeasPreferences.
        return GetDicUtil.getDicFromLocal("ServiceCard", "homeShortcutFeatures", "");
    }

    public boolean hasStoredValue(Context context, String key) {
        // An empty or null key gives false without a preference lookup.
        return !TextUtils.isEmpty(key) && OverSeasPreferences.getInstance(context).contains(key);
    }
}
