/*
 * Hands a refund order query for one issuer to the card operator chosen by the base task,
 * forwarding the query type, an order id and the result handler. When the issuer record or
 * operator is missing, it posts error 10 for that query type instead, so the handler hears back on
 * both paths.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryRefundOrdersResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;

public class QueryRefundOrdersTask extends TrafficCardBaseTask
{
    public final int queryType;

    public final QueryRefundOrdersResultHandler resultHandler;

    /**
     * The constructor does not set this, so it stays null unless a caller assigns it before the
     * task runs. It is passed to queryRefundOrders as it stands.
     */
    public String orderId;


    public QueryRefundOrdersTask(Context context, SPIOperatorManager operatorManager, String issuerId, int queryType,
        QueryRefundOrdersResultHandler resultHandler) {
        super(context, operatorManager, issuerId);
        this.queryType = queryType;
        this.resultHandler = resultHandler;
    }


    @Override
    public String getTaskName() {
        return "QueryOrdersTask";
    }


    @Override
    public void executeAction(TrafficCardOperator trafficCardOperator, IssuerInfoItem issuerInfoItem) {
        if (issuerInfoItem == null || trafficCardOperator == null) {
            resultHandler.postError(10, queryType, null);
        }
        else {
            trafficCardOperator.queryRefundOrders(issuerInfoItem, queryType, orderId, resultHandler);
        }
    }

}
