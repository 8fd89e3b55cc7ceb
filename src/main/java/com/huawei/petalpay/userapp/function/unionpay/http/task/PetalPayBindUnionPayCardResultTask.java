/*
 * Fetches the final outcome of a UnionPay card binding in the background and reports it together
 * with the transaction id taken from the request. run calls queryBindUnionPayCardResult once,
 * replaces a null result with a -99 response carrying the localized system-error text, then hands
 * it to the callback. A null context ends the run before any request is made, and a null callback
 * ends it after the request, with only an error log in either case.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.unionpay.callback.IBindUnionPayCardResultTaskCallback;
import com.huawei.petalpay.userapp.function.unionpay.http.request.BindUnionPayBankCardResultRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResultResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.service.UnionPayServiceImp;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

public class PetalPayBindUnionPayCardResultTask implements PetalPayRunnable {
    private Context context;
    private BindUnionPayBankCardResultRequest request;
    private IBindUnionPayCardResultTaskCallback callback;

    /**
     * PetalPayBindUnionPayCardResultTask
     *
     * @param context context
     * @param request request
     */
    public PetalPayBindUnionPayCardResultTask(Context context, BindUnionPayBankCardResultRequest request,
            IBindUnionPayCardResultTaskCallback callBack) {
        this.context = context;
        this.request = request;
        this.callback = callBack;
    }

    @Override
    public void run() {
        // Checked first because both the service and the fallback's error string need the context;
        // returning here means no callback fires at all.
        if (context == null) {
            LogPetalPay.error("PetalPayBindUnionPayCardResultTask", "run mContext is null.");
            return;
        }
        UnionPayServiceImp service = new UnionPayServiceImp(context);
        BindUnionPayBankCardResultResponse response = service.queryBindUnionPayCardResult(request);

        if (response == null) {
            LogPetalPay.error("PetalPayBindUnionPayCardResultTask", "PetalPayBindUnionPayCardResultTask response failed",
                    false);
            response = new BindUnionPayBankCardResultResponse();
            response.setResultCode("-99");
            response.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));
        }

        // This check comes after the request, so a null callback still costs a network call whose
        // result is discarded.
        if (callback == null) {
            LogPetalPay.error("PetalPayBindUnionPayCardResultTask", "run mCallBack is null.");
            return;
        }
        // clientTransId is read from the request that was sent, so the callback receives that id
        // alongside the result.
        callback.onTaskResult(response, request.clientTransId);
    }
}
