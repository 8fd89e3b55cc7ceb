/*
 * Queries coin account info from the financial service and hands the response to a callback. run
 * first picks a context: the weakly held one, or the process-wide one from BaseCommonContext if
 * the reference was cleared. It then replaces a null request with a default one, attaches risk
 * info built from the context and its location, and sends the request. Unlike a task that gives up
 * when the context is gone, this one always calls a non-null callback. A missing context and a
 * null service result both end in a response with return code -99.
 */
package com.huawei.wallet.business.huaweicard.function.financing.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.financing.request.CoinAccountInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinAccountInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.service.FinancialServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;

public class CoinAccountInfoQueryTask implements Runnable {
    public static final String TAG = "CoinAccountInfoQueryTask";
    public ResultCall<CoinAccountInfoQueryResponse> callback;
    public WeakReference<Context> contextRef;
    public CoinAccountInfoQueryRequest request;

    public CoinAccountInfoQueryTask(Context context, ResultCall<CoinAccountInfoQueryResponse> callback, CoinAccountInfoQueryRequest request) {
        this.contextRef = new WeakReference(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (context == null) {
            LogHuaweiCard.error(TAG, "context of WeakReference is null...", false);
            // This fallback may also return null; the check below handles that case rather than
            // failing here.
            context = BaseCommonContext.getContext();
        }
        if (this.request == null) {
            LogHuaweiCard.error(TAG, "request is null...", false);
            this.request = new CoinAccountInfoQueryRequest("CITIC");
        }
        // The response stays null when there is no context, so the single -99 branch below covers
        // both the no-context and the null-result paths.
        CardServerBaseResponse response = null;
        if (context == null) {
            LogHuaweiCard.error(TAG, "context is null", false);
        } else {
            // Risk info is rebuilt on each run and set on the stored request, overwriting any
            // earlier value.
            HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0");
            this.request.setRiskInfo(huaweiCardRiskInfo);
            response = new FinancialServiceImpl(context).queryCoinAccountInfo(this.request);
        }
        if (response == null) {
            response = new CoinAccountInfoQueryResponse();
            response.returnCode = -99;
        }
        // The callback is invoked on whatever thread runs this task.
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(response);
        }
    }
}
