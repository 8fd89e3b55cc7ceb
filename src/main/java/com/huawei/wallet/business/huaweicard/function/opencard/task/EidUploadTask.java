/*
 * Uploads EID information through OpenCardServiceImpl.uploadEid and hands the result to a
 * ResultCall. The context is held weakly; if it has been collected, run returns with no server
 * call and no callback. A null request is replaced by an UploadEidRequest built with two nulls. A
 * null server result is replaced by an UploadEidResponse with return code -99.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.UploadEidResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/**
 * EID信息上传
 */
public class EidUploadTask implements Runnable
{
    // EID 上传请求
    public UploadEidRequest request;

    // Activity 实例的弱引用.(Weak reference of the activity instance.)
    public WeakReference<Context> contextRef;

    // 申请结果的回调方法.(Callback for the application result.)
    public ResultCall<UploadEidResponse> callback;

    /**
     * EID信息上传
     * 
     * @param context  Activity 实例
     * @param callback 回调，处理结果
     * @param request  EID 上传请求信息
     */
    public EidUploadTask(final Context context, final ResultCall<UploadEidResponse> callback,
                         final UploadEidRequest request)
    {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run()
    {
        Context context = contextRef.get();
        if (context == null)
        {
            return;
        }

        if (request == null)
        {
            // The substitute is stored in the field, so a later run on the same task sends this
            // same object.
            request = new UploadEidRequest(null, null);
        }

        OpenCardServiceImpl mService = new OpenCardServiceImpl(context);
        CardServerBaseResponse response = mService.uploadEid(request);
        if (response == null)
        {
            response = new UploadEidResponse();
            response.returnCode = -99;
        }
        // The raw cast lets the variable typed as CardServerBaseResponse pass to a callback
        // declared for UploadEidResponse. The value is either the service result or the fallback
        // built just above.
        if (callback != null)
        {
            ((ResultCall) callback).onResult(response);
        }
    }
}
