/*
 * Runs one credit card list query on the calling thread and hands the result to a callback. run
 * sends an empty CreditCardQueryRequest through PaymentCardManagerServiceImp, passes the return
 * code, card list and error info to the callback, and then reports the response's error info.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.creditrepay.base.report.PaymentReportUtil;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode.UserCreditCards;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.request.CreditCardQueryRequest;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.respone.CreditCardQueryResponse;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.service.PaymentCardManagerServiceImp;

import java.util.List;

/**
 * 卡列表查询任务
 *
 */
public class CardListQueryTask implements Runnable {
    private Context context;

    private CommonCallBack<List<UserCreditCards>, ErrorInfo> back;

    /**
     * The raw CommonCallBack is stored in a field with a generic type, so the type of result it
     * expects is not checked here.
     */
    public CardListQueryTask(Context context, @NonNull CommonCallBack back) {
        this.context = context;
        this.back = back;
    }

    @Override
    public void run() {
        CreditCardQueryRequest creditCardQueryRequest = new CreditCardQueryRequest();
        CreditCardQueryResponse creditCardQueryResponse =
                new PaymentCardManagerServiceImp(context, "BankCard").cardListQuery(creditCardQueryRequest);
        // The callback runs on whatever thread executes run, before the error report is sent.
        back.onResult3(creditCardQueryResponse.returnCode, creditCardQueryResponse.getListCard(),
                creditCardQueryResponse.getErrorInfo());
        // The report is sent after the callback, so a callback that throws stops it from being
        // sent.
        PaymentReportUtil.pushErrorInfoToVoc(creditCardQueryResponse, "Wallet_26", "Wallet_026001");
    }
}
