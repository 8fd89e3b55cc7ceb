/*
 * Sends one credit card repayment request built from a parameter map and reports the result
 * through a callback. The constructor copies six values out of the map using the public key
 * constants. run copies them into a PaymentRepayRequset, adds a device type and sends it through
 * PaymentRepayServiceImp.cardRepay. It then hands the return code, order id and error info to the
 * callback and passes the response on to PaymentReportUtil. run waits for the service call on
 * whichever thread executes the task.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.common.callback.CommonCallBack;
import com.huawei.wallet.bankcard.creditrepay.base.report.PaymentReportUtil;
import com.huawei.wallet.bankcard.creditrepay.function.repay.request.PaymentRepayRequset;
import com.huawei.wallet.bankcard.creditrepay.function.repay.respone.PaymentRepayResponse;
import com.huawei.wallet.bankcard.creditrepay.function.repay.service.PaymentRepayServiceImp;

import java.util.Map;

public class CardRepayTask implements Runnable
{

    /**
     * Callers must fill the map under these keys; an absent key leaves the matching field null,
     * and run copies that null into the request unchanged.
     */
    public static final String CARDREPAY_AID = "aid";

    public static final String CARDREPAY_AMOUNT = "amount";

    public static final String CARDREPAY_CARDREFID = "cardRefId";

    public static final String CARDREPAY_CPLC = "cplc";

    public static final String CARDREPAY_CREDITCARDID = "creditCardId";

    public static final String CARDREPAY_CURRENCY = "currency";

    private Context context;

    private String aid;

    private String amount;

    private String cardRefId;

    private String creditCardId;

    private String currency;

    private String cplc;

    private CommonCallBack<String, ErrorInfo> callback;

    /**
     * Values are read only here, so later changes to the map never reach the request. The callback
     * arrives as a raw CommonCallBack and is kept in the typed field.
     */
    public CardRepayTask(Context context, @NonNull Map<String, String> paramMap, @NonNull CommonCallBack callback) {
        this.context = context;
        this.aid = paramMap.get(CARDREPAY_AID);
        this.amount = paramMap.get(CARDREPAY_AMOUNT);
        this.cardRefId = paramMap.get(CARDREPAY_CARDREFID);
        this.creditCardId = paramMap.get(CARDREPAY_CREDITCARDID);
        this.currency = paramMap.get(CARDREPAY_CURRENCY);
        this.cplc = paramMap.get(CARDREPAY_CPLC);
        this.callback = callback;
    }

    @Override
    public void run()
    {
        PaymentRepayRequset paymentRepayRequset = new PaymentRepayRequset();
        paymentRepayRequset.setAid(this.aid);
        paymentRepayRequset.setAmount(this.amount);
        paymentRepayRequset.setCardRefId(this.cardRefId);
        paymentRepayRequset.setCreditCardId(this.creditCardId);
        paymentRepayRequset.setCplc(this.cplc);
        // The device type is "1" when the CupServiceInitCheckerBase pay-support check passes for
        // this context, otherwise "2".
        paymentRepayRequset.setDeviceType(CupServiceInitCheckerBase.isSupportHuaweiPay(this.context) ? "1" : "2");
        paymentRepayRequset.setCurrency(this.currency);
        PaymentRepayServiceImp paymentRepayServiceImp = new PaymentRepayServiceImp(this.context);
        PaymentRepayResponse paymentRepayResponse = paymentRepayServiceImp.cardRepay(paymentRepayRequset);
        // The caller is notified before the report call runs. returnCode is read as a field, while
        // order id and error info come from getters.
        this.callback.callBack(paymentRepayResponse.returnCode, paymentRepayResponse.getOrderId(), paymentRepayResponse.getErrorInfo());
        // Runs after every repay attempt, whatever the return code, passing the whole response
        // with two fixed codes.
        PaymentReportUtil.pushErrorInfoToVoc(paymentRepayResponse, "Wallet_26", "Wallet_026004");
    }
}
