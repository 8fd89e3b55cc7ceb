/*
 * Queries which cards to delete on password reset. Before sending, run() first writes device
 * identification into the caller's request object, so that shared object is changed as a side
 * effect. It then sends the request and passes the reply to the callback. A null reply is replaced
 * by a response with return code 90076, so a non-null callback always gets an object.
 */
package com.huawei.pay.ui.setting.realname.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.pay.ui.setting.realname.callback.OnDeleteCardListCallback;
import com.huawei.pay.ui.setting.realname.request.GetResetPwdDeleteCardRequest;
import com.huawei.pay.ui.setting.realname.response.GetResetPwdDeleteCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class ResetPwdDeleteCardTask implements WalletRunnable {
    public static final String LOG_TAG = "ResetPwdDeleteCardTask";
    public final OnDeleteCardListCallback callback;
    public final Context context;
    public final GetResetPwdDeleteCardRequest request;

    public ResetPwdDeleteCardTask(Context context2, OnDeleteCardListCallback onDeleteCardListCallback, GetResetPwdDeleteCardRequest getResetPwdDeleteCardRequest) {
        this.context = context2;
        this.callback = onDeleteCardListCallback;
        this.request = getResetPwdDeleteCardRequest;
    }

    @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
    public void run() {
        String str = LOG_TAG;
        // Identify the device either by the eSE CPLC or by device id and type
        if (CommonUtil.isDeviceUnsupported()) {
            // The eSE is queried for CPLC on every run; deviceId and device type are left as the
            // caller set them.
            this.request.setDeviceCplc(ESEApiFactory.createESEApi(this.context).queryCplc());
        } else {
            // The other branch writes deviceId and device type and leaves deviceCplc untouched. A
            // request object reused across runs keeps whatever either branch wrote earlier.
            this.request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
            this.request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(this.context));
        }
        // The request is sent only after the device fields are set, so moving this call above the
        // branch would send it without identification.
        GetResetPwdDeleteCardResponse queryResetPwdDeleteCard = new CommonCardServer(this.context).queryResetPwdDeleteCard(this.request);
        // The substitute has null cardRefIds, so callers must check the return code before
        // iterating the list.
        if (queryResetPwdDeleteCard == null) {
            LogC.error(str, "DeleteCardTask response failed", false);
            queryResetPwdDeleteCard = new GetResetPwdDeleteCardResponse();
            queryResetPwdDeleteCard.setReturnCode(90076);
            queryResetPwdDeleteCard.setReturnDesc("DeleteCardTask response failed");
        }
        // With a null callback the reply is discarded after logging.
        if (this.callback != null) {
            this.callback.onResponse(queryResetPwdDeleteCard);
        }
    }
}
