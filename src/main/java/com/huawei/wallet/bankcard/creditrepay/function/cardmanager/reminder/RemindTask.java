/*
 * Sends one credit card repayment reminder setting to the server on whatever thread runs this
 * task, then reports the outcome. The constructor copies values out of a parameter map. run()
 * builds a CreditCardRemindRequest from them and passes it to
 * PaymentCardManagerServiceImp.cardRemind. The return code and error info go to the caller's
 * callback, and the response is then pushed to PaymentReportUtil.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.reminder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.common.callback.CommonCallBack;
import com.huawei.wallet.bankcard.creditrepay.base.report.PaymentReportUtil;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.reminder.request.CreditCardRemindRequest;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.reminder.respone.CreditCardRemindResponse;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.service.PaymentCardManagerServiceImp;

import java.util.Map;

/**
 * Holds every request value as a string taken from the map at construction, so later changes to
 * the map do not reach the request.
 */
public class RemindTask implements Runnable {
    private Context context;
    private String isRemind;
    private String cid;
    private String creditCardId;
    private String remindDate;
    private CommonCallBack<String, ErrorInfo> callBack;

    /**
     * Missing map keys leave the matching field null, and that null goes into the request as it
     * is.
     */
    public RemindTask(Context context, @NonNull Map<String, String> params, @NonNull CommonCallBack callBack) {
        this.context = context;
        this.isRemind = params.get("isRemind");
        // cid and creditCardId both read the "creditCardId" entry, so the request carries the same
        // value in both fields.
        this.cid = params.get("creditCardId");
        this.creditCardId = params.get("creditCardId");
        this.remindDate = params.get("remindDate");
        this.callBack = callBack;
    }

    /**
     * Blocks until cardRemind returns a response, so this should be run off the UI thread.
     */
    public void run() {
        CreditCardRemindRequest creditCardRemindRequest = new CreditCardRemindRequest();
        creditCardRemindRequest.setIsRemind(this.isRemind);
        creditCardRemindRequest.setCid(this.cid);
        creditCardRemindRequest.setCreditCardId(this.creditCardId);
        creditCardRemindRequest.setRemindDate(this.remindDate);
        CreditCardRemindResponse response = new PaymentCardManagerServiceImp(this.context).cardRemind(creditCardRemindRequest);
        // The result slot is always the empty string; callers get only the return code and error
        // info.
        this.callBack.callBack(response.returnCode, "", response.getErrorInfo());
        // Reporting runs after the callback, so the caller is notified before the report is
        // pushed.
        PaymentReportUtil.pushErrorInfoToVoc(response, "Wallet_26", "Wallet_026006");
    }
}
