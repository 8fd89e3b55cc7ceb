/*
 * Fetches the service charge for a credit card repayment amount and attaches a tip text to the
 * result, running as a task outside the caller. When no tip was supplied, run() first looks up the
 * bank message under the key "coin.credit.repay.title" for the given bankId. A failed lookup stops
 * the task before the charge query. Each null service response is replaced by an empty response
 * with returnCode -99. The callback, when present, gets exactly one onResult per run.
 */
package com.huawei.wallet.business.paychange.function.repayment.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.request.CoinBankMessageRequest;
import com.huawei.wallet.business.paychange.base.response.CoinBankMessageResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditServiceChargeResponse;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditServiceChargeRequest;
import com.huawei.wallet.business.paychange.function.repayment.service.RepaymentServiceImp;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

/**
 * The inputs are held in fields so run() can execute later, and run() overwrites chargeTips when
 * it has to fetch the text.
 */
public class CreditChargeTask implements WalletRunnable {

    /**
     * Log tag.
     */
    private static final String CREDIT_CHARGE_TASK_TAG = "CreditChargeTask";

    /**
     * Context.
     */
    private Context context;

    /**
     * Amount the service charge is calculated from.
     */
    private String amount;

    /**
     * Coin bank message for charge tips.
     */
    private String chargeTips;

    /**
     * Bank id.
     */
    private String bankId;

    /**
     * Request result Call back Interface<T>.
     */
    private ResultCall<CoinCreditServiceChargeResponse> callback;

    /**
     * Construction method.
     *
     * @param context    context
     * @param amount     amount
     * @param chargeTips chargeTips
     * @param callback   callback
     * @param bankId     bankId
     */
    public CreditChargeTask(Context context, String amount, String chargeTips, ResultCall<CoinCreditServiceChargeResponse> callback, String bankId) {
        this.context = context;
        this.amount = amount;
        this.chargeTips = chargeTips;
        this.callback = callback;
        this.bankId = bankId;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the bank message
        // lookup.
        if (TextUtils.isEmpty(chargeTips)) {
            LogPayChange.logWarn(CREDIT_CHARGE_TASK_TAG, "chargeTips is null", false);
            CoinBankMessageRequest messageRequest = new CoinBankMessageRequest();
            messageRequest.setKeys("coin.credit.repay.title");
            messageRequest.setBankId(bankId);
            // queryBankMessage returns its response directly, so run() waits for it on the current
            // thread before going on.
            CoinBankMessageResponse messageResponse = new CommonServiceImp(context).queryBankMessage(messageRequest);
            if (messageResponse == null) {
                LogPayChange.logDebug(CREDIT_CHARGE_TASK_TAG, "CoinBankMessageResponse is null.", false);
                // A substitute with -99 lets the non-zero check below treat a missing response
                // like any other failure code, rather than dereferencing null.
                messageResponse = new CoinBankMessageResponse();
                messageResponse.returnCode = -99;
            }

            // Any non-zero code ends the task here, so the charge query is skipped and the callback
            // receives a response carrying that code.
            if (messageResponse.returnCode != 0) {
                LogPayChange.logWarn(CREDIT_CHARGE_TASK_TAG, "queryBankMessage fail.", false);
                if (callback != null) {
                    CoinCreditServiceChargeResponse failResponse = new CoinCreditServiceChargeResponse();
                    failResponse.returnCode = messageResponse.returnCode;
                    callback.onResult(failResponse);
                }
                return;
            } else {
                LogPayChange.logWarn(CREDIT_CHARGE_TASK_TAG, "queryBankMessage success.", false);
                // A successful lookup stores the text in the field, so a later run() on the same
                // object skips the lookup when that text is non-empty.
                chargeTips = messageResponse.getMessages().get("coin.credit.repay.title");
            }
        }

        CoinCreditServiceChargeRequest chargeRequest = new CoinCreditServiceChargeRequest();
        // The amount string is passed through yuanToCentsString before being put on the request.
        chargeRequest.setAmount(PaychangeMoneyUtil.getInstance().yuanToCentsString(amount));
        CoinCreditServiceChargeResponse chargeResponse = new RepaymentServiceImp(context).queryServiceCharge(chargeRequest);
        if (chargeResponse == null) {
            LogPayChange.logDebug(CREDIT_CHARGE_TASK_TAG, "CoinCreditServiceChargeResponse is null.", false);
            // The same -99 substitution as for the bank message means the callback is never handed
            // null.
            chargeResponse = new CoinCreditServiceChargeResponse();
            chargeResponse.returnCode = -99;
        }
        // The tip is set on every charge response, including failed ones and the -99 substitute,
        // so the receiver always gets the text that was obtained.
        chargeResponse.setChargeTips(chargeTips);
        if (callback != null) {
            callback.onResult(chargeResponse);
        }
    }
}
