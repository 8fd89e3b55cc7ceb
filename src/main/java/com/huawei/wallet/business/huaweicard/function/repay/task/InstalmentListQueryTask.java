package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayInstalmentListRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentListResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.InstalmentService;
import com.huawei.wallet.business.huaweicard.function.repay.service.InstalmentServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class InstalmentListQueryTask implements Runnable {

    /**
     * Read once in run when the service is created. There is no separate null check on the
     * Context.
     */
    public WeakReference<Context> contextRef;

    public RepayInstalmentListRequest request;

    public ResultCall<RepayInstalmentListResponse> resultCall;

    public InstalmentListQueryTask(Context context,RepayInstalmentListRequest request,ResultCall<RepayInstalmentListResponse> resultCall){
        contextRef = new WeakReference<Context>(context);
        this.request = request;
        this.resultCall = resultCall;
    }
    @Override
    public void run() {
        CardServerBaseResponse response = null;
        InstalmentService service = new InstalmentServiceImpl(contextRef.get());
        // When no request was passed, one built from two null arguments is used.
        if(request == null){
            request = new RepayInstalmentListRequest(null,null);
        }
        response = service.queryInstalmentList(request);
        // The service may return null. The callback then receives an empty response with return
        // code -99.
        if(null == response){
            response = new RepayInstalmentListResponse();
            response.setReturnCode(-99);
        }
        if(null != resultCall){
            ((ResultCall) resultCall).onResult(response);
        }

    }
}
