/*
 * Queries the income from financial repayment and reports it through a callback. run takes the
 * context from a weak reference. A null request is replaced with a default one built from a fixed
 * string and stored in the field. Risk info from the context and its location is attached, and the
 * request is sent to the financial service. A null result is replaced with a response carrying
 * return code -99, so a non-null callback always gets an object.
 */
package com.huawei.wallet.business.huaweicard.function.financing.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepayIncomeQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepayIncomeQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.service.FinancialServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class FinancialRepayIncomeTask implements Runnable {
    public ResultCall<FinancialRepayIncomeQueryResponse> callback;
    public WeakReference<Context> contextRef;
    public FinancialRepayIncomeQueryRequest request;

    public FinancialRepayIncomeTask(Context context, ResultCall<FinancialRepayIncomeQueryResponse> callback, FinancialRepayIncomeQueryRequest request) {
        this.contextRef = new WeakReference(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (this.request == null) {
            // The default request is kept in the field, so a second run sends the same request
            // with fresh risk info.
            this.request = new FinancialRepayIncomeQueryRequest("CITIC");
        }
        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0");
        // The request is changed in place; a caller that shares this request will see the new risk
        // info.
        this.request.setRiskInfo(huaweiCardRiskInfo);
        CardServerBaseResponse response = new FinancialServiceImpl(context).queryFinancialRepayIncome(this.request);
        if (response == null) {
            response = new FinancialRepayIncomeQueryResponse();
            response.returnCode = -99;
        }
        // The result is delivered on whatever thread runs this task.
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(response);
        }
    }
}
