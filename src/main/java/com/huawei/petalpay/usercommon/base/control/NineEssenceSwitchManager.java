/*
 * Caches a set of boolean switches fetched from a server parameter query and answers yes/no
 * questions for one key at a time through callbacks. A caller passes one of the key constants to
 * isSupport. An account whose status is "0" gets false at once. A cache younger than ten minutes
 * is answered synchronously. Otherwise the request is queued, and the request that makes the queue
 * non-empty starts a background fetch. When that fetch ends, popTasks answers every queued request
 * from whatever bean is then held. getAllSwitch reuses this path to return the whole bean, and the
 * volatile bean, its refresh time and the task queue are shared across threads.
 */
package com.huawei.petalpay.usercommon.base.control;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * nine essence switch manager
 */
public class NineEssenceSwitchManager {
    /* withdrawal uploads data */
    public static final String WITHDRAW_UPLOAD = "withdrawUpload";

    /* recharge uploads data */
    public static final String RECHARGE_UPLOAD = "rechargeUpload";

    /* register flow uploads data */
    public static final String REGISTER_UPLOAD = "registerUpload";

    /* whether expiry reminder is required */
    public static final String WILL_EXPIRE_NOTICE = "willExpireNotice";

    /* whether the nine essence notice is shown */
    public static final String NINE_ESSENCE_NOTICE = "nineEssenceNotice";

    /* app unfreeze uploads data */
    public static final String APP_UNFREEZE_UPLOAD = "appUnfreezeUpload";

    /* cashier unfreeze uploads data */
    public static final String CASHIER_UNFREEZE_UPLOAD = "cashierUnfreezeUpload";

    /* after the cashier pays, upload the data */
    public static final String CASHIER_AFTER_PAYMENT_UPLOAD = "cashierAfterPaymentUpload";

    /* scan register first switch */
    public static final String SCAN_REGISTER_FIRST = "scanRegisterFirst";

    private static final String TAG = "NineEssenceSwitchManager";

    /**
     * 10 min
     */
    private static final long CACHE_VALID_TIME = 10 * 60 * 1000L;

    private final Context mContext;

    /**
     * Null until the first successful parse, then replaced as a whole by the background fetch.
     * Readers copy it into a local so one call sees a single snapshot.
     */
    private volatile NineEssenceSwitchBean mNineEssenceSwitchBean;

    /**
     * Wall-clock milliseconds of the last successful parse. It is set only when a non-empty
     * parameter list arrives, so a failed fetch keeps the old value.
     */
    private long mRefreshTime;

    /**
     * Requests waiting for a fetch. A non-empty queue also means a fetch has already been started,
     * which is how isSupport avoids starting a second one.
     */
    private final Queue<Task> mTasks = new LinkedBlockingQueue<>();

    private NineEssenceSwitchManager() {
        // The application context is held for the singleton's whole lifetime.
        mContext = AppContextWrapper.getApplicationContext();
    }

    /**
     * get instance of NineEssenceSwitchManager
     *
     * @return NineEssenceSwitchManager
     */
    public static NineEssenceSwitchManager getInstance() {
        // The holder class is initialised on the first call, so the manager is created lazily and
        // only once.
        return Instance.INSTANCE;
    }

    /**
     * Returns the overall switch
     *
     * @param callback the overall switch
     */
    public void getAllSwitch(Caller.One<NineEssenceSwitchBean> callback) {
        // On a fresh cache the callback runs synchronously on the caller's thread. Otherwise it
        // runs later on the pool thread that drains the queue.
        if (isCacheValid()) {
            callback.onCall(mNineEssenceSwitchBean);
        } else {
            // query the switch from service first
            isSupport(
                REGISTER_UPLOAD,
                result -> {
                    // The Boolean result is ignored; REGISTER_UPLOAD only routes the call through
                    // the queue and fetch. If the account status is "0", isSupport answers without
                    // fetching, so the bean may still be null here.
                    NineEssenceSwitchBean cb = mNineEssenceSwitchBean;
                    if (cb == null) {
                        LogPetalPay.warn(TAG, "can not find switch bean", false);
                        // A default bean has every switch false.
                        cb = new NineEssenceSwitchBean();
                    }
                    callback.onCall(cb);
                });
        }
    }

    /**
     * is support the function
     *
     * @param key the function key
     * @param callback the function callback
     */
    public void isSupport(String key, Caller.One<Boolean> callback) {
        // Invalid input returns without invoking the callback, so the caller never gets an answer.
        if (TextUtils.isEmpty(key) || callback == null) {
            LogPetalPay.error(TAG, "isSupport param invalid");
            return;
        }

        // pay account status "0" supports no switch
        PetalPayAccountInfo petalPayAccountInfo =
            PetalPayAccountManager.getInstance(mContext).getPetalPayAccountInfo();
        // This check comes before the cache check, so a status "0" account gets false whatever the
        // server returns.
        if (petalPayAccountInfo != null && "0".equals(petalPayAccountInfo.getPayAccountStatus())) {
            if (!TextUtils.isEmpty(petalPayAccountInfo.getPayAccountStatus())) {
                LogPetalPay.info(
                    TAG, "current payAccount status is " + petalPayAccountInfo.getPayAccountStatus());
            }
            callback.onCall(false);
            return;
        }
        if (isCacheValid()) {
            LogPetalPay.info(TAG, "isSupport cache is valid");
            dealTask(key, callback);
        } else {
            // The enqueue and the size check share the lock that popTasks holds while draining.
            // For example, three calls on a stale cache give sizes 1, 2 and 3: only the first
            // starts a fetch, and the other two wait in the queue.
            synchronized (mTasks) {
                mTasks.add(new Task(key, callback));
                if (mTasks.size() == 1) {
                    queryParamInfoFromServer();
                }
            }
        }
    }

    /**
     * refresh the configuration
     */
    public void refresh() {
        // A fresh cache is left alone. Otherwise a fetch starts without enqueuing anything, but
        // its popTasks still answers any requests already queued.
        if (isCacheValid()) {
            return;
        }
        queryParamInfoFromServer();
    }

    /**
     * deal task
     *
     * @param key the task key
     * @param callback the task callback
     */
    private void dealTask(String key, Caller.One<Boolean> callback) {
        // One read of the volatile field, so every branch below uses the same bean.
        NineEssenceSwitchBean switchBean = mNineEssenceSwitchBean;
        if (switchBean == null) {
            LogPetalPay.info(TAG, "dealTask not find valid switch config");
            callback.onCall(false);
            return;
        }
        // Keys that match no case fall to the default and report false.
        boolean isSupport = false;
        String logStr = "dealTask key: " + key + ", isSupport : ";
        switch (key) {
            case WITHDRAW_UPLOAD:
                LogPetalPay.info(TAG, logStr + switchBean.isWithdrawUpload());
                isSupport = switchBean.isWithdrawUpload();
                break;
            case REGISTER_UPLOAD:
                LogPetalPay.info(TAG, logStr + switchBean.isRegisterUpload());
                isSupport = switchBean.isRegisterUpload();
                break;
            case RECHARGE_UPLOAD:
                LogPetalPay.info(TAG, logStr + switchBean.isRechargeUpload());
                isSupport = switchBean.isRechargeUpload();
                break;
            case WILL_EXPIRE_NOTICE:
                LogPetalPay.info(TAG, logStr + switchBean.isWillExpireNotice());
                isSupport = switchBean.isWillExpireNotice();
                break;
            case NINE_ESSENCE_NOTICE:
                LogPetalPay.info(TAG, logStr + switchBean.isNineEssenceNotice());
                isSupport = switchBean.isNineEssenceNotice();
                break;
            case APP_UNFREEZE_UPLOAD:
                LogPetalPay.info(TAG, logStr + switchBean.isAppUnfreezeUpload());
                isSupport = switchBean.isAppUnfreezeUpload();
                break;
            case CASHIER_UNFREEZE_UPLOAD:
                LogPetalPay.info(TAG, logStr + switchBean.isCashierUnfreezeUpload());
                isSupport = switchBean.isCashierUnfreezeUpload();
                break;
            case CASHIER_AFTER_PAYMENT_UPLOAD:
                LogPetalPay.info(TAG, logStr + switchBean.isCashierAfterPaymentUpload());
                isSupport = switchBean.isCashierAfterPaymentUpload();
                break;
            case SCAN_REGISTER_FIRST:
                LogPetalPay.info(TAG, logStr + switchBean.isScanRegisterFirst());
                isSupport = switchBean.isScanRegisterFirst();
                break;
            default:
                break;
        }

        callback.onCall(isSupport);
    }

    /**
     * the switch cache is valid
     *
     * @return cache valid return true, otherwise return false
     */
    private boolean isCacheValid() {
        // Example: refreshed at 1,000,000 ms, a check at 1,500,000 sees age 500,000, which is
        // under 600,000, so the cache is valid. At 1,700,000 the age is 700,000 and the cache has
        // expired.
        return mNineEssenceSwitchBean != null
            && CACHE_VALID_TIME > Math.abs(System.currentTimeMillis() - mRefreshTime);
    }

    /**
     * query the switch info
     */
    private void queryParamInfoFromServer() {
        // Runs on a pool thread, so callbacks reached through popTasks run there and not on the
        // caller's thread.
        ThreadPoolManagerUtils.execute(
            TAG,
            "queryParamInfoFromServer",
            () -> {
                CommonServiceImp commonService = new CommonServiceImp(mContext);
                QueryCommonParamsRequest commonParamsRequest = new QueryCommonParamsRequest();
                commonParamsRequest.setNeedBankList(false);
                List<ParamRequestBody> list = new ArrayList<>();
                // Exactly one parameter is requested, and only the first returned entry is used
                // below.
                list.add(
                    new ParamRequestBody(
                        "CUST_BUS", "IDCARD_UPLOAD_SWITCH"));
                commonParamsRequest.setParamBodyList(list);

                QueryCommonParamsResponse queryCommonParamsResponse =
                    commonService.queryCommonParamsInfo(commonParamsRequest);
                if (queryCommonParamsResponse != null) {
                    List<ParamInfo> paraList = queryCommonParamsResponse.getParaList();
                    if (!CollectionUtil.isEmpty(paraList)) {
                        // The entry's description is parsed from JSON into the switch bean.
                        mNineEssenceSwitchBean =
                            StringUtil.fromJson(
                                paraList.get(0).getParamDesc(), NineEssenceSwitchBean.class);
                        // On a null response or an empty list, the old bean and timestamp remain.
                        // The cache then stays stale, so the next isSupport queues a request and
                        // starts another fetch.
                        mRefreshTime = System.currentTimeMillis();
                    }
                }
                // The queue is drained after null or empty responses too. Waiting callers then get
                // answers from the old bean, or false if none was ever loaded.
                popTasks();
            });
    }

    /**
     * The lock is held for the whole drain, callbacks included, so an isSupport call on another
     * thread blocks until every queued request has been answered.
     */
    private void popTasks() {
        synchronized (mTasks) {
            while (mTasks.size() > 0) {
                Task task = mTasks.poll();
                if (task != null) {
                    dealTask(task.getKey(), task.getCallback());
                }
            }
        }
    }

    /**
     * the nine essence switch class
     */
    @KeepNotProguard
    public static class NineEssenceSwitchBean {
        /* withdrawal uploads data */
        private boolean withdrawUpload;

        /* recharge uploads data */
        private boolean rechargeUpload;

        /* register flow uploads data */
        private boolean registerUpload;

        /* whether expiry reminder is required */
        private boolean willExpireNotice;

        /* whether the nine essence notice is shown */
        private boolean nineEssenceNotice;

        /* app unfreeze uploads data */
        private boolean appUnfreezeUpload;

        /* cashier unfreeze uploads data */
        private boolean cashierUnfreezeUpload;

        /* after the cashier pays, upload the data */
        private boolean cashierAfterPaymentUpload;

        /* scan register first switch */
        private boolean scanRegisterFirst;

        public boolean isAppUnfreezeUpload() {
            return appUnfreezeUpload;
        }

        public boolean isCashierAfterPaymentUpload() {
            return cashierAfterPaymentUpload;
        }

        public boolean isCashierUnfreezeUpload() {
            return cashierUnfreezeUpload;
        }

        public boolean isNineEssenceNotice() {
            return nineEssenceNotice;
        }

        public boolean isRechargeUpload() {
            return rechargeUpload;
        }

        public boolean isRegisterUpload() {
            return registerUpload;
        }

        public boolean isScanRegisterFirst() {
            return scanRegisterFirst;
        }

        public boolean isWillExpireNotice() {
            return willExpireNotice;
        }

        public boolean isWithdrawUpload() {
            return withdrawUpload;
        }

        public void setAppUnfreezeUpload(boolean appUnfreezeUpload) {
            this.appUnfreezeUpload = appUnfreezeUpload;
        }

        public void setCashierAfterPaymentUpload(boolean cashierAfterPaymentUpload) {
            this.cashierAfterPaymentUpload = cashierAfterPaymentUpload;
        }

        public void setCashierUnfreezeUpload(boolean cashierUnfreezeUpload) {
            this.cashierUnfreezeUpload = cashierUnfreezeUpload;
        }

        public void setNineEssenceNotice(boolean nineEssenceNotice) {
            this.nineEssenceNotice = nineEssenceNotice;
        }

        public void setRechargeUpload(boolean rechargeUpload) {
            this.rechargeUpload = rechargeUpload;
        }

        public void setRegisterUpload(boolean registerUpload) {
            this.registerUpload = registerUpload;
        }

        public void setScanRegisterFirst(boolean scanRegisterFirst) {
            this.scanRegisterFirst = scanRegisterFirst;
        }

        public void setWillExpireNotice(boolean willExpireNotice) {
            this.willExpireNotice = willExpireNotice;
        }

        public void setWithdrawUpload(boolean withdrawUpload) {
            this.withdrawUpload = withdrawUpload;
        }
    }

    /**
     * task struct
     */
    public static class Task {
        /**
         * The key is matched against the switch constants in dealTask, and the callback receives
         * the result.
         */
        String mKey;

        Caller.One<Boolean> mCallback;

        public Task(String mKey, Caller.One<Boolean> mCallback) {
            this.mKey = mKey;
            this.mCallback = mCallback;
        }

        public Caller.One<Boolean> getCallback() {
            return mCallback;
        }

        public String getKey() {
            return mKey;
        }

        public void setCallback(Caller.One<Boolean> mCallback) {
            this.mCallback = mCallback;
        }

        public void setKey(String mKey) {
            this.mKey = mKey;
        }
    }

    /**
     * NineEssenceSwitchManager instance
     */
    public static class Instance {
        /**
         * Class initialisation runs once under the JVM's own lock, which makes this single
         * instance shared by all callers.
         */
        private static final NineEssenceSwitchManager INSTANCE = new NineEssenceSwitchManager();

        private Instance() {}
    }
}
