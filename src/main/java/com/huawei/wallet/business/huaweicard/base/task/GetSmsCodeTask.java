/*
 * Runnable that requests an SMS verification code for a bank. It fills the request with risk
 * information and sends it through applyCode with the bank code. It then passes the response to
 * the callback, or a GetCodeResponse with return code -99 when the service returns null.
 */
package com.huawei.wallet.business.huaweicard.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.service.CommonServiceImpl;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/**
 * 发验证码task
 */
public class GetSmsCodeTask implements Runnable {
    public WeakReference<Context> contextRef;
    public GetCodeRequest request;
    public ResultCall<GetCodeResponse> callback;
    public String bankCode;

    public GetSmsCodeTask(Context context, ResultCall<GetCodeResponse> callback,
                          GetCodeRequest getCodeRequest, String bankCode) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = getCodeRequest;
        this.bankCode = bankCode;
    }


    @Override
    public void run() {
        Context context = contextRef.get();
        // A collected context ends the task silently, with no callback.
        if (context == null) {
            return;
        }
        if (request == null) {
            // A null request falls back to one built for CITIC, but bankCode is still sent as
            // given, even if null.
            request = new GetCodeRequest("CITIC");
        }
        // For bank code CGB the risk info carries an empty location; every other code, including
        // null, gets the device location.
        String location = TextUtils.equals(bankCode, "CGB") ?
                "" : HuaweiCardCommonUtil.getLocationInfo(context);
        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context,
                "unknow", location, "0");
        request.setRiskInfo(huaweiCardRiskInfo);
        CommonServiceImpl api = new CommonServiceImpl(context);
        CardServerBaseResponse getCodeResponse = api.applyCode(request, bankCode);
        if (getCodeResponse == null) {
            getCodeResponse = new GetCodeResponse();
            getCodeResponse.returnCode = -99;
        }
        // The raw cast lets the base response type returned by applyCode reach a callback typed
        // for GetCodeResponse.
        if (callback != null) {
            ((ResultCall) callback).onResult(getCodeResponse);
        }

    }
}
