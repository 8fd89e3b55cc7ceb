/*
 * Loads the user's withholding sign list off the main thread and hands the outcome to a
 * WithholdView. queryWithholdAsync submits doQueryWithhold to the shared thread pool. That method
 * performs the blocking service query, substitutes a failure response when none comes back, and
 * reports the outcome for BI. It then calls either the list methods or the error method on the
 * view.
 */
package com.huawei.petalpay.userapp.function.withhold.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.withhold.common.WithholdOpsBiUtil;
import com.huawei.petalpay.userapp.function.withhold.http.response.WithholdQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.http.service.WithholdServiceImp;
import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdView;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

public class WithholdManager {
    private static final byte[] lock = new byte[0];

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile WithholdManager instance;

    public static WithholdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WithholdManager();
                }
            }
        }
        return instance;
    }

    private static void doQueryWithhold(Context context, WithholdView view) {
        // Names the pool thread that runs the query, so the thread appears under this name in
        // thread dumps.
        Thread.currentThread().setName("t_withholdQuery_WithholdPresenter");
        WithholdServiceImp withholdServiceImp = new WithholdServiceImp(context);
        WithholdQueryResponse withholdQueryResponse = withholdServiceImp.queryWithhold(new BaseRequest());
        // A null response becomes code "-99" with the generic system-error text, so the failure
        // branch below handles it like any other error.
        if (withholdQueryResponse == null) {
            withholdQueryResponse = new WithholdQueryResponse();
            withholdQueryResponse.setResultCode("-99");
            withholdQueryResponse.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));
        }
        if (TextUtils.equals(withholdQueryResponse.getResultCode(), "000000")) {
            LogPetalPay.info("WithholdManager", "WithholdQuery success", false);
            WithholdOpsBiUtil.reportDefaultSuccess(withholdQueryResponse.getResultCode());
            view.showNoWithholdInfo();
            view.showWithholdList(withholdQueryResponse.getSignList());
        } else {
            LogPetalPay.warn("WithholdManager", "WithholdQuery failed", false);
            WithholdOpsBiUtil.reportDefaultFail(withholdQueryResponse.getResultCode(), withholdQueryResponse.getDisplayMsg());
            view.showWithholdError(withholdQueryResponse.getResultCode(), withholdQueryResponse.getDisplayMsg());
        }
    }

    public void queryWithholdAsync(Context context, WithholdView view) {
        // Returns at once; the view methods are called later on the pool thread.
        ThreadPoolManagerUtils.execute("WithholdManager", "withholdQuery", () -> doQueryWithhold(context, view));
    }
}
