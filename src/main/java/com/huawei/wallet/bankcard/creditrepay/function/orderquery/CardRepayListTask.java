/*
 * Fetches credit card repayment orders on whatever thread runs this task. The constructor reads
 * the filter values from a map keyed by the public constants. run() copies only the non-empty ones
 * into a PaymentOrderQueryRequest and calls PaymentOrderQueryServiceImp.cardOrderQuery. When a
 * response comes back, its return code, order info and error info go to the callback, and the
 * response is then pushed to PaymentReportUtil.
 */
package com.huawei.wallet.bankcard.creditrepay.function.orderquery;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.common.callback.CommonCallBack;
import com.huawei.wallet.bankcard.creditrepay.base.report.PaymentReportUtil;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.mode.CreditCardOrderInfo;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.request.PaymentOrderQueryRequest;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.respone.PaymentOrderQueryResponse;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.service.PaymentOrderQueryServiceImp;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class CardRepayListTask implements Runnable {
    /**
     * Callers put filter values into the parameter map under these three keys.
     */
    public static final String CARDREPAYLIST_ITEMID = "itemId";
    public static final String CARDREPAYLIST_ORDERID = "orderId";
    public static final String CARDREPAYLIST_ORDERTIME = "orderTime";
    private Context context;
    private String itemId;
    private String orderId;
    private String orderTime;
    private CommonCallBack<List<CreditCardOrderInfo>, ErrorInfo> payOrderCallBack;

    /**
     * Any key missing from the map leaves its field null, and run() then treats that field as
     * empty.
     */
    public CardRepayListTask(Context context, @NonNull Map<String, String> params, @NonNull CommonCallBack callBack) {
        this.context = context;
        this.orderId = params.get(CARDREPAYLIST_ORDERID);
        this.orderTime = params.get(CARDREPAYLIST_ORDERTIME);
        this.itemId = params.get(CARDREPAYLIST_ITEMID);
        this.payOrderCallBack = callBack;
    }

    /**
     * Blocks on the query call, so it should be run off the UI thread.
     */
    public void run() {
        PaymentOrderQueryRequest orderQueryRequest = new PaymentOrderQueryRequest();
        // An empty filter is left unset on the request rather than set to an empty value. For
        // example, a map holding only orderId sets only orderId.
        if (!StringUtil.isEmpty(this.orderTime, false)) {
            orderQueryRequest.setOrderTime(this.orderTime);
        }
        if (!StringUtil.isEmpty(this.itemId, false)) {
            orderQueryRequest.setItemId(this.itemId);
        }
        if (!StringUtil.isEmpty(this.orderId, false)) {
            orderQueryRequest.setOrderId(this.orderId);
        }
        PaymentOrderQueryResponse orderQueryResponse = new PaymentOrderQueryServiceImp(this.context).cardOrderQuery(orderQueryRequest);
        // When the service returns null, neither the callback nor the report runs, so the caller
        // is never notified.
        if (orderQueryResponse != null) {
            // getInfo() supplies the result that the callback receives as a list of
            // CreditCardOrderInfo.
            this.payOrderCallBack.callBack(orderQueryResponse.returnCode, orderQueryResponse.getInfo(), orderQueryResponse.getErrorInfo());
            PaymentReportUtil.pushErrorInfoToVoc(orderQueryResponse, "Wallet_26", "Wallet_026005");
        }
    }
}
