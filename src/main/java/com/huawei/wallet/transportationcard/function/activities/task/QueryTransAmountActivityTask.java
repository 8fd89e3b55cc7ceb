/*
 * Runs one transaction-amount activity query on whatever thread executes it. run copies the four
 * stored strings into a request, calls CommonCardServer synchronously, and passes the response to
 * resultCall. A null server response is replaced by an empty response with return code -1, so a
 * non-null callback always receives an object.
 */
package com.huawei.wallet.transportationcard.function.activities.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryTransAmountActivityRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransAmountActivityResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;

/**
 * All fields are public and are read only when run executes, so changing them after construction
 * but before run changes the request that is sent.
 */
public class QueryTransAmountActivityTask implements Runnable
{
    public static final String TAG = "QueryTransAmountActivityTask";

    public ResultCall<QueryTransAmountActivityResponse> resultCall;

    public Context context;

    public String cplc;

    public String freeCardId;

    public String cardNo;

    public String transAmountActivity;

    public QueryTransAmountActivityTask(Context context, String cplc, String freeCardId, String cardNo,
        String transAmountActivity, ResultCall<QueryTransAmountActivityResponse> resultCall)
    {
        this.context = context;
        this.cplc = cplc;
        this.freeCardId = freeCardId;
        this.cardNo = cardNo;
        this.transAmountActivity = transAmountActivity;
        this.resultCall = resultCall;
    }

    @Override
    public void run()
    {
        QueryTransAmountActivityRequest request = new QueryTransAmountActivityRequest();
        request.setFreeCardId(this.freeCardId);
        request.setCplc(this.cplc);
        request.setCardNo(this.cardNo);
        request.setTransAmountActivity(this.transAmountActivity);

        // A new server object is built on each run from the context given at construction.
        CommonCardServer commonCardServer = new CommonCardServer(context);
        QueryTransAmountActivityResponse response = commonCardServer.queryTransAmountActivity(request);
        if (response == null)
        {
            LogC.warn(TAG, "QueryTransAmountActivityResponse is null.");
            response = new QueryTransAmountActivityResponse();
            response.setReturnCode(-1);
            // The callback is optional: with a null resultCall the query still runs and its result
            // is dropped.
            if (resultCall != null)
            {
                resultCall.onResult(response);
            }
            return;
        }
        if (resultCall != null)
        {
            resultCall.onResult(response);
        }
    }
}
