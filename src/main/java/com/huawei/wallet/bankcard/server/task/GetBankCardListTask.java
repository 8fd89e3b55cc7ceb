/*
 * Fetches the user's bank card list from the server, identifying the device by its CPLC when it
 * has a secure element and by device ID and type otherwise. When a callback is set, it always
 * receives a response object. The return code -99 stands in for both a missing identifier and a
 * null server response.
 */
package com.huawei.wallet.bankcard.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.request.GetBankCardListRequest;
import com.huawei.wallet.bankcard.server.response.GetBankCardListResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 获取card列表
 */
public class GetBankCardListTask
    implements Runnable
{
    public static final String logTag = "GetBankCardListTask";

    public CommOneCallback<GetBankCardListResponse> callback;

    /**
     * The callback may be null; the request is then still sent, but its result is only logged.
     */
    public GetBankCardListTask(
        CommOneCallback<GetBankCardListResponse> resultCallback)
    {
        callback = resultCallback;
    }

    @Override
    public void run()
    {
        Context context = BaseCommonContext.getInstance()
            .getContext();
        GetBankCardListRequest request = new GetBankCardListRequest();
        if (CommonUtil.hasSecureElement())
        {
            request.setCplc(ESEApiFactory.createESEApi(context)
                .queryCplc());
        }
        else
        {
            request.setDeviceId(PhoneDeviceUtil
                .getDeviceId(context));
            request.setDeviceType(PhoneDeviceUtil
                .getDeviceType(context));
        }
        GetBankCardListResponse response;
        // When neither identifier is available, the server is not contacted at all.
        if ((TextUtils.isEmpty(request.getCplc())) &&
            (TextUtils.isEmpty(request.getDeviceId())))
        {
            LogC.e(logTag, "GET_BANK_CARD_LIST cplc or device is null");
            if (callback != null)
            {
                response = new GetBankCardListResponse();
                response.setReturnCode(-99);
                callback.callback(response);
            }
            return;
        }
        // The server call runs on the thread that runs this task.
        response = new BankCardServer(
            BaseCommonContext.getInstance()
                .getContext()).sendCardRequest("get.bank.card.list", request, GetBankCardListResponse.class);
        if (response == null)
        {
            LogC.error(logTag, "response is null", false);
            response = new GetBankCardListResponse();
            response.setReturnCode(-99);
        }
        LogC.info(logTag,
            "GetCardCenterCardList returnCode is " + response
                .getReturnCode(), false);
        if (callback != null) {
            callback.callback(response);
        }
    }
}
