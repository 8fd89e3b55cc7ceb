/*
 * Decides at checkout whether to offer the small-amount password-free feature; if so, it launches
 * the guide activity and later relays that activity's result. checkSmallFreePwdForCashier first
 * requires a screen lock, then queries account info on the thread pool. The response is moved to
 * the UI thread, where handleQueryResult either reports -1 or stores the callback under a new id
 * and starts the activity with the limit options. deliverResult closes the loop by removing that
 * callback by id and passing it the activity's result code. The callback map lives in the shared
 * instance held by the nested Instance holder.
 */
package com.huawei.petalpay.userapp.function.withhold.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.withhold.http.response.SmallFreePwdInfoQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.presenter.task.SmallFreePwdInfoQueryTask;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPayGuideSmallFreePwdActivity;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SmallFreePwdManager {
    /**
     * Maps each pending callback id to its caller; only deliverResult removes entries.
     */
    private final HashMap<String, ResultCallBack> callbacks;

    public SmallFreePwdManager() {
        callbacks = new HashMap<>();
    }

    public static SmallFreePwdManager getInstance() {
        return Instance.getInstance();
    }

    public static class Instance {
        private Instance() {
        }

        /**
         * The shared instance that getInstance returns. It is created during initialization of the
         * Instance class, which the JVM performs once.
         */
        private static final SmallFreePwdManager instance = new SmallFreePwdManager();

        public static SmallFreePwdManager getInstance() {
            return instance;
        }
    }

    /**
     * 启动引导窗口
     *
     * @param activity 当前activity
     * @param bundle   请求参数
     */
    private void startSmallFreePwdActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PetalPayGuideSmallFreePwdActivity.class);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 结算台调用-检查用户是否开通小额免密功能
     *
     * @param activity 当前activity
     * @param bundle   请求参数
     * @param callback 回调
     */
    public void checkSmallFreePwdForCashier(Activity activity, Bundle bundle, @NonNull ResultCallBack callback) {
        LogPetalPay.info("SmallFreePwdManager", "checkSmallFreePwdForCashier");
        // Without a screen lock the feature is not offered. The callback gets -1 at once on the
        // calling thread, and no query is sent.
        if (!SystemBaseUtil.hasSetLockInfo(activity)) {
            LogPetalPay.info("SmallFreePwdManager", "checkSmallFreePwdForCashier, has not set lock");
            callback.onResult(-1, null);
            return;
        }
        ThreadPoolManagerUtils.execute("SmallFreePwdManager", "checkSmallFreePwdForCashier", new SmallFreePwdInfoQueryTask(
                activity,
                new UserBaseRequest(),
                response -> dispatchQueryResult(callback, bundle, activity, response)));
    }

    private void dispatchQueryResult(ResultCallBack callback, Bundle bundle, Activity activity, SmallFreePwdInfoQueryResponse response) {
        // Posting here means handleQueryResult, which may start an activity, always runs on the UI
        // thread, whichever thread the task delivers on.
        UIUtil.runOnUIThread(() -> handleQueryResult(response, callback, bundle, activity));
    }

    private void handleQueryResult(SmallFreePwdInfoQueryResponse response, ResultCallBack callback,
                                   Bundle bundle, Activity activity) {
        // Any result code other than "000000" counts as a failed query and ends with -1.
        if (!"000000".equals(response.getResultCode())) {
            LogPetalPay.error("SmallFreePwdManager", "checkSmallFreePwdForCashier, query info failed, resultCode is " + response.getResultCode());
            callback.onResult(-1, null);
            return;
        }
        // A status of "1", or a response whose isAllowOpen is false, also ends with -1 and no
        // guide is shown.
        if ("1".equals(response.getStatus()) || !response.isAllowOpen()) {
            LogPetalPay.info("SmallFreePwdManager", "checkSmallFreePwdForCashier, user status:" + response.getStatus() + " isAllowOpen:" + response.isAllowOpen());
            callback.onResult(-1, null);
            return;
        }
        ArrayList<Integer> optionalLimitList = response.getOptionalLimitList();
        int initialDefaultLimit = response.getInitialDefaultLimit();
        // The guide needs both a non-empty list of selectable limits and a positive default limit.
        // For example, a default of 0 ends here with -1.
        if (CollectionUtil.isEmpty(optionalLimitList) || initialDefaultLimit <= 0) {
            LogPetalPay.info("SmallFreePwdManager", "checkSmallFreePwdForCashier, limit amount param not correct");
            callback.onResult(-1, null);
            return;
        }
        // The callback is registered only on this path, so every -1 outcome above leaves the map
        // unchanged.
        String callBackId = PetalUtil.generateTransactionId();
        callbacks.put(callBackId, callback);
        // A null bundle is replaced with a new one; otherwise the caller's own bundle receives the
        // three extras.
        Bundle sendBundle = bundle == null ? new Bundle() : bundle;
        sendBundle.putIntegerArrayList("optionalLimitList", optionalLimitList);
        sendBundle.putInt("initialDefaultLimit", initialDefaultLimit);
        sendBundle.putString("callbackId", callBackId);
        startSmallFreePwdActivity(activity, sendBundle);
    }

    /**
     * 结算台回调开通小额免密功能推荐的结果
     *
     * @param resultCode 结果码
     * @param callBackId 回调ID
     */
    public void deliverResult(String callBackId, int resultCode) {
        LogPetalPay.info("SmallFreePwdManager", "callBackResult, resultCode :" + resultCode);
        if (TextUtils.isEmpty(callBackId)) {
            LogPetalPay.error("SmallFreePwdManager", "callBackResult, but callBackId is null.");
            return;
        }
        ResultCallBack callback = callbacks.remove(callBackId);
        if (callback == null) {
            LogPetalPay.error("SmallFreePwdManager", "callBackResult, but callback is null.");
            return;
        }
        callback.onResult(resultCode, null);
    }

}
