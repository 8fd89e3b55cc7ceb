/*
 * Queries the user's mailing address through OpenCardServiceImpl.queryMailingAddress and returns
 * the result via a ResultCall. The context is held weakly, and run stops without a server call or
 * a callback once it is gone. A null request is swapped for a MailingAddressQueryRequest built
 * with null. A null server response becomes a MailingAddressQueryResponse with return code -99.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.request.MailingAddressQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.MailingAddressQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

/**
 * 查询邮寄地址信息
 */
public class OldUserEntityTask implements WalletRunnable
{
    // 日志TAG.(Log TAG.)
    public static final String TAG = OldUserEntityTask.class.getSimpleName();

    // Activity 实例的弱引用.(Weak reference of the activity instance.)
    public WeakReference<Context> contextRef;

    // 申请结果的回调方法.(Callback for the application result.)
    public ResultCall<MailingAddressQueryResponse> callback;

    // 请求参数.(Request.)
    public MailingAddressQueryRequest request;

    /**
     * 构造函数.(Constructor.)
     * 
     * @param context  Activity实例
     * @param callback 回调，处理结果
     * @param request  请求信息
     */
    public OldUserEntityTask(final Context context, final ResultCall<MailingAddressQueryResponse> callback,
                             final MailingAddressQueryRequest request)
    {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    /**
     * runnable 重写实现.(Runnable override implement.)
     */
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
            // Assigning to the field rather than a local means a second run on this task reuses
            // this same substitute request.
            request = new MailingAddressQueryRequest(null);
        }

        OpenCardServiceImpl mService = new OpenCardServiceImpl(context);
        CardServerBaseResponse response = mService.queryMailingAddress(request);
        if (response == null)
        {
            response = new MailingAddressQueryResponse();
            response.returnCode = -99;
        }
        // The raw cast lets the base-typed response reach a callback declared for
        // MailingAddressQueryResponse; a null callback simply drops the result.
        if (callback != null)
        {
            ((ResultCall) callback).onResult(response);
        }
    }
}
