/*
 * Sends the given move-times request to the card server and reports the result to a handler. A
 * null response posts code 10 with no data, and any other response posts code 0 with the response.
 * Every path calls the handler, so it has to be non-null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryTransCardMoveTimesHandler;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardMoveTimesRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardMoveTimesResponse;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryTransCardMoveTimesTask implements Runnable
{
    public static final String LOG_TAG = "QueryTransCardIssuerExt";


    public QueryTransCardMoveTimesHandler handler;

    public Context context;


    public QueryTransCardMoveTimesRequest request;

    public QueryTransCardMoveTimesTask(Context context,  QueryTransCardMoveTimesHandler handler, QueryTransCardMoveTimesRequest request)
    {
        this.handler = handler;
        this.context = context;
        this.request = request;
    }

    @Override
    public void run()
    {
        LogC.log("QueryTransCardIssuerExt", "QueryTransCardIssuerExtraHandler is running", false);
        CommonCardServer cardServerImp = new CommonCardServer(context, "TransportationCard");
        // The request is passed on exactly as given to the constructor and is not checked here.
        QueryTransCardMoveTimesResponse response =  cardServerImp.queryTransCardCardMoveTimes(request);
        if(response == null ){
            LogC.log("QueryTransCardIssuerExt", "QueryTransCardMoveTimesTask run failed.  extraResponse is null  ", false);
            handler.postResponse(10, null);
            return;
        }
        // Only the success post is wrapped. An exception the handler throws there is logged and
        // swallowed, while the failure post above is not guarded.
        try
        {
            handler.postResponse(0, response);
        } catch (Exception e)
        {
            LogC.log("QueryTransCardIssuerExt", "QueryTransCardIssuerExtraTask Exception", false);
        }
    }

}
