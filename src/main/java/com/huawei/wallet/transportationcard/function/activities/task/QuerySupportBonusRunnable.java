/*
 * Runnable that asks the transport card server whether the given card number qualifies for a bonus
 * when the card is claimed, and passes the server's response unchanged to resultCall. The work
 * happens entirely inside run, on whichever thread runs this object.
 */
package com.huawei.wallet.transportationcard.function.activities.task;

import android.content.Context;

import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QuerySupportBonusRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QuerySupportBonusResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

public class QuerySupportBonusRunnable implements WalletRunnable {

    public Context context;

    public String cardNo;

    public ResultCall<QuerySupportBonusResponse> resultCall;

    public QuerySupportBonusRunnable(Context context, String cardNo, ResultCall<QuerySupportBonusResponse> resultCall) {
        this.context = context;
        this.cardNo = cardNo;
        this.resultCall = resultCall;
    }

    @Override
    public void run() {
        //请求服务端查询是否支持领卡送红包
        QuerySupportBonusRequest request = new QuerySupportBonusRequest();
        request.setCardNo(cardNo);
        TransportCommonCardServer server = new TransportCommonCardServer(context,
                "TransportationCard");
        QuerySupportBonusResponse response = server.querySupportBonus(request);
        // The response is forwarded without checking its return code, so resultCall has to handle
        // error responses itself.
        resultCall.onResult(response);
    }
}
