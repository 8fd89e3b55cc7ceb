/*
 * Looks up rent orders for one logic card number. Each run builds a fresh request, sends it
 * through the card server labelled "TransportationCard", and reports the return code and order
 * list to the callback.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRentOrdersRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRentOrdersResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

public class QueryRentOrdersRunnable implements WalletRunnable {
    public static final String TAG = "QueryRentOrdersRunnable";

    public Context context;

    public String logicCardNo;

    public String cardNo;

    public QueryRentOrdersCallBack callback;

    public QueryRentOrdersRunnable(Context context, String logicCardNo, QueryRentOrdersCallBack callback) {
        this.context = context;
        this.logicCardNo = logicCardNo;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A new request is built on every run, so a change to logicCardNo before a later run takes
        // effect for that run.
        QueryRentOrdersRequest request = new QueryRentOrdersRequest();
        request.setLogicCardNo(this.logicCardNo);
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer(this.context, "TransportationCard");
        QueryRentOrdersResponse queryRentOrdersResponse = transportCommonCardServer.queryRentOrders(request);
        // A null response becomes code 10 with a null list, the same code the repayment runnable
        // uses when its response is null.
        if (queryRentOrdersResponse == null) {
            LogC.error(TAG, "QueryRentOrdersRequest run failed.  response is null", false);
            this.callback.onRentOrdersResult(10, null);
            return;
        }
        int returnCode = queryRentOrdersResponse.returnCode;
        // Code 0 passes the server's order list. Any other code is forwarded with a null list, so
        // callbacks must check the code before reading orders.
        if (returnCode == 0) {
            this.callback.onRentOrdersResult(0, queryRentOrdersResponse.getRentOrderList());
        } else {
            this.callback.onRentOrdersResult(returnCode, null);
        }
    }
}
