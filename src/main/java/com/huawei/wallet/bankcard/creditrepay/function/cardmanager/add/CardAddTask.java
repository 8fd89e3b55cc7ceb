/*
 * Builds a credit-card binding request from a string map and, when run, sends it through
 * PaymentCardManagerServiceImp and reports the outcome. The constructor copies the six map values
 * once, so later changes to the map do not reach the request. run() fills a CreditCardAddRequest,
 * calls cardAdd, passes the returned response's return code and error info to the callback, then
 * hands the same response to PaymentReportUtil.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.creditrepay.base.report.PaymentReportUtil;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.request.CreditCardAddRequest;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.respone.CreditCardAddResponse;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.service.PaymentCardManagerServiceImp;

import java.util.Map;

/**
 * 卡新增task
 */
public class CardAddTask implements Runnable {
    private CommonCallBack<String, ErrorInfo> callback;

    // 发卡行id
    private String issuer;

    // 信用卡卡号
    private String cardCode;

    // 发卡银行名
    private String issuerName;

    // 是否提醒 string类型 1：提醒 0：不提醒
    private String isRemind;

    // 还款日
    private String remindDate;

    // 持卡人姓名
    private String cardHolder;

    // 上下文信息
    private Context context;

    public CardAddTask(Context context, @NonNull Map<String, String> params, @NonNull CommonCallBack callback) {
        this.context = context;
        this.issuer = params.get("issuer");
        this.cardCode = params.get("cardCode");
        this.issuerName = params.get("issuerName");
        this.isRemind = params.get("isRemind");
        this.remindDate = params.get("remindDate");
        this.cardHolder = params.get("cardHolder");
        this.callback = callback;
    }

    @Override
    public void run() {
        CreditCardAddRequest request = new CreditCardAddRequest();
        request.setCardAddIssuerid(issuer);
        request.setCardNumber(cardCode);
        request.setIssuerName(issuerName);
        // Only the exact string "1" turns reminders on. A null, "0" or any other value sends "0",
        // and in that case remindDate is never copied, so the request carries no reminder date;
        // for example, isRemind "true" yields "0".
        if ("1".equals(isRemind)) {
            request.setIsRemind("1");
            request.setRemindDate(remindDate);
        } else {
            request.setIsRemind("0");
        }
        request.setCardholderName(cardHolder);
        PaymentCardManagerServiceImp paymentCardManagerServiceImp = new PaymentCardManagerServiceImp(context);
        CreditCardAddResponse response = paymentCardManagerServiceImp.cardAdd(request);
        // The callback's second argument is always an empty string, so callers learn success or
        // failure only from returnCode and the error info.
        callback.onResult3(response.returnCode, "", response.getErrorInfo());

        PaymentReportUtil.pushErrorInfoToVoc(response, "Wallet_26", "Wallet_026002");
    }
}
