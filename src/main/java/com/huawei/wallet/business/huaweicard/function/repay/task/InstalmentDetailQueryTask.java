/*
 * Runnable that fetches instalment details through InstalmentService.queryInstalmentDetail and
 * passes them to a ResultCall. run builds the service from the current weak Context and uses a
 * request built from two null arguments when none was supplied. It then calls the service and
 * replaces a null result with a -99 response before delivering it.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayInstalmentDetailRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentDetailResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.InstalmentService;
import com.huawei.wallet.business.huaweicard.function.repay.service.InstalmentServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class InstalmentDetailQueryTask implements Runnable {

    /**
     * Weak so the task does not keep the Context alive. It is read once in run to build the
     * service.
     */
    public WeakReference<Context> contextRef;

    public RepayInstalmentDetailRequest request;

    public ResultCall<RepayInstalmentDetailResponse> resultCall;

    public InstalmentDetailQueryTask(Context context, RepayInstalmentDetailRequest request,ResultCall<RepayInstalmentDetailResponse> resultCall){
        contextRef = new WeakReference<Context>(context);
        this.request = request;
        this.resultCall = resultCall;
    }
    @Override
    public void run() {
        CardServerBaseResponse response = null;

        InstalmentService service = new InstalmentServiceImpl(contextRef.get());

        // The fallback request is constructed with both arguments null.
        if(request == null){
            request = new RepayInstalmentDetailRequest(null,null);
        }

        response = service.queryInstalmentDetail(request);
        // A null service answer is replaced by an empty response with return code -99, so the
        // callback never sees null.
        if(null == response){
            response = new RepayInstalmentDetailResponse();
            response.setReturnCode(-99);
        }
        if(null != resultCall){
            ((ResultCall) resultCall).onResult(response);
        }

    }
}
