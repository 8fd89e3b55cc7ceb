/*
 * Requests a one-time password for a phone number from the bank card server and reports the result
 * through a two-argument callback. It is a Runnable, so it can be handed to a worker thread. run
 * builds the request from the stored phone number plus a device identity, sends it synchronously,
 * and passes the server return code and error info to the callback. When no response arrives it
 * passes -99 with default error info instead.
 */
package com.huawei.wallet.bankcard.server.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.request.GetUnionPayQuickPassOtpRequest;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class GetHuaweiOtpTask implements Runnable {
    public static final String LOG_TAG = "GetHuaweiOtpTask";

    public CommTwoCallback<Integer, ErrorInfo> callback;
    public String phoneNo;

    public GetHuaweiOtpTask(String phoneNo, @NonNull CommTwoCallback<Integer, ErrorInfo> callback) {
        this.phoneNo = phoneNo;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = BaseCommonContext.getInstance().getContext();
        GetUnionPayQuickPassOtpRequest request = new GetUnionPayQuickPassOtpRequest();
        request.setPhoneNo(this.phoneNo);
        // Devices with an eSE identify themselves by CPLC, others by device id and type
        if (CommonUtil.isSupportEse()) {
            request.setCplc(ESEApiFactory.createEseApi(context).queryCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(context));
        }
        // The send blocks until the server answers, and the response comes back as the base
        // response type. A missing reply shows up as null here rather than as an exception.
        CardServerBaseResponse response = new BankCardServer(
                BaseCommonContext.getInstance().getContext()).sendRequest("get.huawei.otp.code", request,
                CardServerBaseResponse.class);
        // A null response still leads to exactly one callback, using the sentinel code -99, so the
        // caller is never left waiting.
        if (response == null) {
            LogC.warn(LOG_TAG, "response is null", false);
            this.callback.callback(-99, ErrorInfoUtil.getDefaultErrorInfo());
            return;
        }
        LogC.info(LOG_TAG, "returnCode is " + response.getReturnCode(), false);
        this.callback.callback(response.getReturnCode(), response.getErrorInfo());
    }
}
