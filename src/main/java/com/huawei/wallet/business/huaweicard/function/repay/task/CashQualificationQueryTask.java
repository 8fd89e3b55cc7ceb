/*
 * WalletRunnable that queries cash-instalment qualification through InstalmentService and passes
 * the response to a ResultCall. run builds the service from whatever the weak Context reference
 * holds at that moment. It then supplies a default request if none was given, calls
 * queryCashInstalmentQualification, and replaces a null answer with a -99 response before calling
 * back.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.request.CashInstallmentQualificationRequset;
import com.huawei.wallet.business.huaweicard.function.repay.response.CashInstallmentQualificationResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.InstalmentService;
import com.huawei.wallet.business.huaweicard.function.repay.service.InstalmentServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class CashQualificationQueryTask implements WalletRunnable {

    public WeakReference<Context> contextRef;

    public CashInstallmentQualificationRequset request;

    public ResultCall<CashInstallmentQualificationResponse> resultCall;

    public CashQualificationQueryTask(Context context, CashInstallmentQualificationRequset request,ResultCall<CashInstallmentQualificationResponse> resultCall){
        contextRef = new WeakReference<Context>(context);
        this.request = request;
        this.resultCall = resultCall;
    }

    @Override
    public void run() {
        CardServerBaseResponse response = null;
        // The service is created from the Context the weak reference holds at this moment. There
        // is no early return here, so the service receives whatever get() returns.
        InstalmentService service = new InstalmentServiceImpl(contextRef.get());
        // A null request is replaced by one built with a fixed bank id.
        if(request == null){
            request = new CashInstallmentQualificationRequset("CITIC");
        }
        response = service.queryCashInstalmentQualification(request);
        // When the service returns null, the callback instead receives an empty response with
        // return code -99.
        if(null == response){
            response = new CashInstallmentQualificationResponse();
            response.setReturnCode(-99);
        }
        if(null != resultCall){
            ((ResultCall) resultCall).onResult(response);
        }
    }
}
