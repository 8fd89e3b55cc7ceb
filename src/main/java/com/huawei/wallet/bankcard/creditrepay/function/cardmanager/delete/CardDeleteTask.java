/*
 * Runs one credit card deletion as a Runnable. run() puts the stored card id into a
 * CreditCardDeleteRequest and sends it through PaymentCardManagerServiceImp. It then passes the
 * response's return code and error info to the callback. Last, it hands the response to
 * PaymentReportUtil with fixed event tags.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.delete;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.common.callback.CommonCallBack;
import com.huawei.wallet.bankcard.creditrepay.base.report.PaymentReportUtil;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.delete.request.CreditCardDeleteRequest;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.delete.respone.CreditCardDeleteResponse;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.service.PaymentCardManagerServiceImp;

public class CardDeleteTask implements Runnable {

    private Context context;

    private CommonCallBack<String, ErrorInfo> callback;

    private String cid;

    public CardDeleteTask(Context context, String cid, @NonNull CommonCallBack<String, ErrorInfo> callback) {
        this.context = context;
        this.cid = cid;
        this.callback = callback;
    }

    @Override
    public void run() {
        CreditCardDeleteRequest req = new CreditCardDeleteRequest();
        req.setCid(cid);

        CreditCardDeleteResponse resp = new PaymentCardManagerServiceImp(context).cardDelete(req);
        // The callback always gets an empty content string, so the outcome is carried only by the
        // return code and error info. The callback fires before the report push, so a caller that
        // finishes on success has already finished when reporting happens.
        callback.callBack(resp.returnCode, "", resp.getErrorInfo());
        PaymentReportUtil.pushErrorInfoToVoc(resp, "Wallet_26", "Wallet_026003");
    }
}
