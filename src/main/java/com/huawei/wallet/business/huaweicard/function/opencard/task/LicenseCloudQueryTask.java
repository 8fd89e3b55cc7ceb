/*
 * Queries license agreement information from a cloud server and passes the resulting
 * LicenseQueryResponse to the callback. run resolves the server address through OverSeasManager
 * for the key "GREMENT". It then builds a LicenseQueryTask for that address and processes the
 * stored request on the running thread.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.content.Context;

import com.huawei.server.agreement.impl.LicenseQueryTask;
import com.huawei.server.agreement.request.LicenseQueryRequest;
import com.huawei.server.agreement.response.LicenseQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.lang.ref.WeakReference;

public class LicenseCloudQueryTask implements Runnable
{
    public static final String TAG = LicenseCloudQueryTask.class.getSimpleName();

    public WeakReference<Context> contextRef;

    public ResultCall<LicenseQueryResponse> callback;

    public LicenseQueryRequest request;

    public LicenseCloudQueryTask(Context context, ResultCall<LicenseQueryResponse> callback, LicenseQueryRequest request)
    {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run()
    {
        String serverUrl = OverSeasManager.getInstance(contextRef.get()).getServerUrl("GREMENT");
        LicenseQueryTask licenseQueryTask = new LicenseQueryTask(contextRef.get(), serverUrl);
        // Whatever processTask returns is forwarded unchanged, null included. Unlike the card
        // tasks, no -99 fallback response is built here.
        LicenseQueryResponse response = licenseQueryTask.processTask(request);
        // 调用CallBack,回调结果
        callback.onResult(response);
    }
}
