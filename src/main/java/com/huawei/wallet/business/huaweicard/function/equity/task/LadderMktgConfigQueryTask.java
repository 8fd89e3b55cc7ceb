/*
 * Fetches the ladder marketing config for a prebuilt request and delivers it to a callback. Unlike
 * the tasks that guard the context, run does not stop when the context is gone: the service is
 * built from whatever the weak reference yields at that moment. A null request skips the service
 * call. A null result from either path becomes an empty response.
 */
package com.huawei.wallet.business.huaweicard.function.equity.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.equity.request.LadderMktgConfigQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.LadderMktgConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.ILadderMktgService;
import com.huawei.wallet.business.huaweicard.function.equity.service.LadderMktgServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class LadderMktgConfigQueryTask implements WalletRunnable {

    public WeakReference<Context> mWeakReferenceContext;

    public LadderMktgConfigQueryRequest mRequest;

    public ResultCall<LadderMktgConfigQueryResponse> mCallBack;

    public LadderMktgConfigQueryTask(Context context, LadderMktgConfigQueryRequest request,
            ResultCall<LadderMktgConfigQueryResponse> callBack) {
        this.mWeakReferenceContext = new WeakReference<>(context);
        this.mRequest = request;
        this.mCallBack = callBack;
    }


    @Override
    public void run() {
        ILadderMktgService service = new LadderMktgServiceImpl(mWeakReferenceContext.get());
        LadderMktgConfigQueryResponse result = null;
        // With no request, result stays null here and falls through to the empty response below.
        if (mRequest != null) {
            result = service.queryLadderMktgConfig(mRequest);
        }
        // No return code is set on this fallback, unlike the -99 fallbacks in the context-guarded
        // tasks.
        if (null == result) {
            result = new LadderMktgConfigQueryResponse();
        }

        if (null != mCallBack) {
            // No cast is needed, since result already has the callback's concrete response type.
            mCallBack.onResult(result);
        }
    }
}
