/*
 * Queries the details of a financial repayment and passes the response to a callback. run takes
 * the context from a weak reference and sets risk info on the request. The risk info is built from
 * the context, its location and fixed arguments. It then sends the request to the financial
 * service. A null result is replaced with a response carrying return code -99 before a non-null
 * callback is invoked.
 */
package com.huawei.wallet.business.huaweicard.function.financing.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialRepayDetailRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialRepayDetailResponse;
import com.huawei.wallet.business.huaweicard.function.financing.service.FinancialServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class FinancialRepayDetailTask implements WalletRunnable {
    public static final String TAG = "FinancialRepayDetailTask";
    public ResultCall<HcardFinancialRepayDetailResponse> callback;
    public WeakReference<Context> contextRef;
    public HcardFinancialRepayDetailRequest request;

    /**
     * The caller must pass a non-null request, because run calls setRiskInfo on it directly and
     * has no default to fall back on.
     */
    public FinancialRepayDetailTask(Context context, ResultCall<HcardFinancialRepayDetailResponse> callback, HcardFinancialRepayDetailRequest request) {
        this.contextRef = new WeakReference(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0");
        // This changes the caller's request object, so a request that is reused keeps the risk
        // info from the latest run.
        this.request.setRiskInfo(huaweiCardRiskInfo);
        CardServerBaseResponse response = new FinancialServiceImpl(context).queryFinancialRepayDetail(this.request);
        if (response == null) {
            response = new HcardFinancialRepayDetailResponse();
            // -99 marks the substitute response used when the service gave nothing back.
            response.returnCode = -99;
        }
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(response);
        }
    }
}
