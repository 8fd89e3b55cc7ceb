package com.huawei.wallet.business.paychange.function.card.service;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.card.request.PayChangeVerifyCodeRequest;
import com.huawei.wallet.business.paychange.function.card.response.PayChangeVerifyCodeResponse;
import com.huawei.wallet.business.paychange.function.trade.common.PaychangeTradeConstant;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * Opens the pay-change account's card on the device: applies for the bank's verify code and
 * hands the opening to ThirdOpenCardTask.
 */
public class PayChangeCardOpenServiceImp extends CommonCardServer {
    private static final String TAG = "PayChangeCardOpenServiceImp";

    public PayChangeCardOpenServiceImp(Context context) {
        super(context);
    }

    public PayChangeVerifyCodeResponse getBankChannel(PayChangeVerifyCodeRequest request) {
        String method = PaychangeTradeConstant.OTP_APPLY_ACTION;
        PayChangeVerifyCodeResponse response = new HttpRestClientRequest(request, method, this.mContext,
            getServerAddress(method, "PayChange")).doRestClientRequest(PayChangeVerifyCodeResponse.class);
        if (response == null) {
            response = new PayChangeVerifyCodeResponse();
            response.returnCode = -99;
        }
        return response;
    }

    /** Opens the card in the background; the result comes back through callback. */
    public void startThirdPartyOpen(Context context, CommonCallBack callback, String source, String bankId) {
        LogPayChange.info(TAG, "startThirdPartyOpen bankId " + bankId, false);
        ThreadPoolFactory.executeByType(10010, TAG, "thirdOpenCard", new ThirdOpenCardTask(context, callback, source));
    }
}
