/*
 * Runs one banner relationship request through BannerServiceImpl and hands the server response to
 * a callback on the thread that runs the task. The context is held weakly, so if it has been
 * reclaimed before run the task ends silently and the callback is never invoked. A null request is
 * replaced by a default one built with "CITIC". A null service result is replaced by a
 * HuaweiCardBaseResponse with return code -99, so the callback never receives null.
 */
package com.huawei.wallet.business.huaweicard.function.banner.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.banner.request.BannerRelationshipRequest;
import com.huawei.wallet.business.huaweicard.function.banner.service.BannerServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class BannerTask
    implements Runnable
{
    /**
     * Held weakly so a queued task does not keep the context alive; run checks it before doing any
     * work.
     */
    public WeakReference<Context> contextRef;
    
    public ResultCall<HuaweiCardBaseResponse> callback;
    
    public BannerRelationshipRequest request;
    
    public BannerTask(Context context, ResultCall<HuaweiCardBaseResponse> callback, BannerRelationshipRequest request)
    {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }
    
    @Override
    public void run()
    {
        Context context = this.contextRef.get();
        if (context == null)
        {
            // No callback is made here, so a caller waiting on the result gets nothing.
            return;
        }
        if (this.request == null) {
            this.request = new BannerRelationshipRequest("CITIC");
        }
        CardServerBaseResponse result = new BannerServiceImpl(context).createRelationship(this.request);
        if (result == null)
        {
            HuaweiCardBaseResponse response = new HuaweiCardBaseResponse();
            // Building this response lets the callback tell a missing server response apart from a
            // real result.
            response.returnCode = -99;
            result = response;
        }
        // A null callback is allowed; the request still runs and its result is dropped.
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(result);
        }
    }
}
