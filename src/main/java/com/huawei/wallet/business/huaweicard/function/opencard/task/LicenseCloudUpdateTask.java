package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.content.Context;

import com.huawei.server.agreement.request.AgreementInfoRequest;
import com.huawei.server.agreement.response.AgreementInfoResponse;
import com.huawei.wallet.business.huaweicard.base.service.HmsAgreementService;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/**
 * 查询服务器协议信息
 */
public class LicenseCloudUpdateTask implements Runnable
{
    // 日志Tag.(Log Tag.)
    public static final String TAG = LicenseCloudUpdateTask.class.getSimpleName();

    // HMS协议类.(HMS Agreement class.)
    public final HmsAgreementService agreementService = new HmsAgreementService();

    // Activity 实例的弱引用.(Weak reference of the activity instance.)
    public WeakReference<Context> contextRef;

    // 申请结果的回调方法.(Callback for the application result.)
    public ResultCall<AgreementInfoResponse> callback;

    // 协议信息请求.(Agreement information request.)
    public AgreementInfoRequest request;

    /**
     * 构造函数.(Constructor.)
     *
     * @param context  Activity实例
     * @param callback 回调，处理结果
     * @param request  协议信息请求
     */
    public LicenseCloudUpdateTask(Context context, ResultCall<AgreementInfoResponse> callback,
                                  AgreementInfoRequest request)
    {
        // Only a weak reference to the context is kept. Whatever it holds at run time is passed on
        // to the agreement service.
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run()
    {
        // Unlike the card tasks, there is no context check and no -99 substitution. The result of
        // queryAgreement goes straight to the callback, which must be non-null.
        AgreementInfoResponse response = agreementService.queryAgreement(contextRef.get(), request);
        // 调用CallBack,回调结果
        callback.onResult(response);
    }
}
