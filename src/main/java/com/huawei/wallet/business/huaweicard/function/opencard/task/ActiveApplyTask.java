/*
 * Submits a card activation request to the server and reports the outcome through a ResultCall.
 * run takes the inner request from the wrapper and sets its version by whether the bank has
 * function "1049". It then sends the whole wrapper to OpenCardServiceImpl.applyHCardActivation. A
 * null service result and a missing inner request are both replaced by a fresh
 * HCardActiveApplyResponse with return code -99. So a non-null callback is called exactly once per
 * run.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardActiveApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardActiveApplyRequestPlus;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 激活服务申请
 */
public class ActiveApplyTask implements Runnable
{
    // 日志TAG.(Log TAG.)
    public static final String TAG = ActiveApplyTask.class.getSimpleName();

    // 上下文.(Context.)
    public final Context context;

    // 申请结果的回调方法.(Callback for the application result.)
    public final ResultCall<HCardActiveApplyResponse> callback;

    // 请求对象实例.(Request object instance.)
    public final HCardActiveApplyRequestPlus requestPlus;

    /**
     * 构造函数.(Constructor.)
     * 
     * @param context  上下文
     * @param callback 回调，处理结果
     * @param request  激活申请实体对象
     */
    public ActiveApplyTask(final Context context, final ResultCall<HCardActiveApplyResponse> callback,
                           final HCardActiveApplyRequestPlus request)
    {
        this.context = context;
        this.callback = callback;
        this.requestPlus = request;
    }

    /**
     * 重写实现方法.(Override method implement)
     */
    @Override
    public void run()
    {
        HCardActiveApplyRequest request = requestPlus.gethCardActiveApplyRequest();
        if (request != null)
        {
            // The bank lookup uses the application-wide BaseCommonContext, not the task's own
            // context. The version is set on the request taken from the wrapper before the wrapper
            // is sent below.
            if (BankFunctionsetUtil.getInstance(BaseCommonContext.getInstance()).hasBankFunction("1049", request.getBankId()))
            {
                request.setVersion("2.0");
            }
            else
            {
                // Setting the version to null matters when the same request object is reused;
                // otherwise a "2.0" from an earlier run would be sent for a bank without the
                // function.
                request.setVersion(null);
            }
            OpenCardServiceImpl mService = new OpenCardServiceImpl(context);
            // The service receives the wrapper, not the inner request, so anything else the
            // wrapper holds travels with it.
            CardServerBaseResponse response = mService.applyHCardActivation(requestPlus);
            if (response == null)
            {
                response = new HCardActiveApplyResponse();
                response.returnCode = -99;
            }
            if (callback != null)
            {
                ((ResultCall) callback).onResult(response);
            }
        }
        else
        {
            // Without an inner request no server call is made. The callback still gets a -99
            // response, so a caller waiting on it gets an answer.
            LogHuaweiCard.error(TAG, "No apply request!", false);
            HCardActiveApplyResponse tempResponse = new HCardActiveApplyResponse();
            tempResponse.returnCode = -99;
            if (callback != null)
            {
                callback.onResult(tempResponse);
            }
        }
    }
}
