/*
 * Asks the transport card server about overdue refunds for a card and user, and posts the result
 * to a QueryRefundOverdueHandler. executeAction ignores the operator and issuer record supplied by
 * the base task and builds the request only from the card id and user id given at construction.
 * The handler receives 0 with the overdue data, the server's return code with null data, or -1
 * when no response comes back.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryRefundOverdueHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundOverdueRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RefundOverdueResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

public class QueryRefundOverdueTask extends TrafficCardBaseTask
{
    public static final String TAG = "QueryRefundOverdueTask";

    public final String cardId;

    public final String userId;

    public final QueryRefundOverdueHandler resultHandler;

    public Context context;


    public QueryRefundOverdueTask(Context context, SPIOperatorManager operatorManager, String cardId, String userId,
        QueryRefundOverdueHandler resultHandler) {
        // The card id also fills the base class's issuer id slot, besides being kept here for the
        // request.
        super(context, operatorManager, cardId);
        this.context = context;
        this.cardId = cardId;
        this.userId = userId;
        this.resultHandler = resultHandler;
    }


    @Override
    public String getTaskName() {
        return TAG;
    }


    @Override
    public void executeAction(TrafficCardOperator trafficCardOperator, IssuerInfoItem issuerInfoItem) {
        // cardId and userId go into the request exactly as given; nothing checks them first.
        RefundOverdueRequest request = new RefundOverdueRequest(cardId, userId);
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer(context, "TransportationCard");
        RefundOverdueResponse response = transportCommonCardServer.queryRefundOverdue(request);
        // A null response posts -1 (the HTTP layer's no-network code) with null data, so the
        // caller still gets its callback.
        if (response == null) {
            LogC.info(TAG, "response == null");
            resultHandler.postOverdue(-1, null);
            return;
        }
        // Only 0 counts as success. Any other return code is forwarded unchanged with null data.
        if (0 == response.returnCode) {
            LogC.infoWithFlag(TAG, "response success", true);
            resultHandler.postOverdue(0, response.getRefundOverdue());
        }
        else {
            LogC.infoWithFlag(TAG, "response failed", true);
            resultHandler.postOverdue(response.returnCode, null);
        }
    }
}
