/*
 * Queries whether the user qualifies for a quota and passes the response to a callback. run takes
 * the context from a weak reference. A missing request is replaced with one built from two null
 * arguments and kept in the field. Risk info from the context and its location is attached, and
 * the financial service is called. A null result becomes a response with return code -99, so a
 * non-null callback always receives an object.
 */
package com.huawei.wallet.business.huaweicard.function.financing.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardQuotaQualificationQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardQuotaQueryQualificationResponse;
import com.huawei.wallet.business.huaweicard.function.financing.service.FinancialServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class QuotaQualificationTask implements Runnable {
    public WeakReference<Context> contextRef;
    public HcardQuotaQualificationQueryRequest request;
    public ResultCall<HcardQuotaQueryQualificationResponse> callback;

    public QuotaQualificationTask(Context context, ResultCall<HcardQuotaQueryQualificationResponse> callback, HcardQuotaQualificationQueryRequest request) {
        this.contextRef = new WeakReference(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (this.request == null) {
            // Storing the default in the field means every later run of this task reuses that one
            // request.
            this.request = new HcardQuotaQualificationQueryRequest(null, null);
        }
        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0");
        // Risk info has to be set before the query, since the service sends the request as it
        // stands at that point.
        this.request.setRiskInfo(huaweiCardRiskInfo);
        CardServerBaseResponse response = new FinancialServiceImpl(context).queryQuotaQualification(this.request);
        if (response == null) {
            response = new HcardQuotaQueryQualificationResponse();
            response.returnCode = -99;
        }
        // With a null callback the query still runs but its result is dropped.
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(response);
        }
    }
}
