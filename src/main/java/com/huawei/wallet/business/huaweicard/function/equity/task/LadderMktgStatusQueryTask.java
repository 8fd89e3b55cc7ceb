/*
 * Queries ladder marketing status for a prebuilt request and reports to a callback. run creates
 * the service from the context the weak reference holds at call time, without checking it. The
 * service is called only when a request was supplied. Any null outcome is turned into an empty
 * status response, so a non-null callback always gets a non-null object when the service returns
 * normally.
 */
package com.huawei.wallet.business.huaweicard.function.equity.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.equity.request.LadderMktgStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.LadderMktgStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.ILadderMktgService;
import com.huawei.wallet.business.huaweicard.function.equity.service.LadderMktgServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class LadderMktgStatusQueryTask implements WalletRunnable {

    public WeakReference<Context> mWeakReferenceContext;

    public LadderMktgStatusQueryRequest mRequest;

    public ResultCall<LadderMktgStatusQueryResponse> mCallBack;


    public LadderMktgStatusQueryTask(Context context,
                                        LadderMktgStatusQueryRequest request,
                                        ResultCall<LadderMktgStatusQueryResponse> callBack) {
        this.mWeakReferenceContext = new WeakReference<>(context);
        this.mRequest = request;
        this.mCallBack = callBack;

    }

    @Override
    public void run() {
        ILadderMktgService service = new LadderMktgServiceImpl(mWeakReferenceContext.get());
        LadderMktgStatusQueryResponse result = null;
        // A null request means no network call, and the caller receives only the empty response
        // built below.
        if (mRequest != null) {
            result = service.queryLadderMktgStatus(mRequest);
        }

        // Covers both a null request and a null service answer; the empty response carries no
        // return code set here.
        if (null == result) {
            result = new LadderMktgStatusQueryResponse();
        }

        if (null != mCallBack) {
            // The typed call works directly because result is declared as the status response
            // type.
            mCallBack.onResult(result);
        }
    }
}
