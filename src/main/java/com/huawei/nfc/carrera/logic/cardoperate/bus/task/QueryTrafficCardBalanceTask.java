/*
 * Reads a transport card's offline info through the card operator picked by the base task. It
 * passes the product type and the result handler on to queryOfflineCardInfo.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryOfflineTrafficCardInfoResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;

/**
 * 查询交通卡余额
 */
public class QueryTrafficCardBalanceTask extends TrafficCardBaseTask
{
    public QueryOfflineTrafficCardInfoResultHandler resultHandler;

    public int productType;


    public QueryTrafficCardBalanceTask(Context context, SPIOperatorManager operatorManager, String issuerId,
        int productType, QueryOfflineTrafficCardInfoResultHandler resultHandler) {
        super(context, operatorManager, issuerId);
        this.resultHandler = resultHandler;
        this.productType = productType;
    }


    @Override
    public String getTaskName() {
        return "QueryTrafficCardBalanceTask";
    }


    @Override
    public void executeAction(TrafficCardOperator trafficCardOperator, IssuerInfoItem issuerInfoItem) {
        // A missing issuer record or operator posts code 10 with no card info, and onStart is
        // never called on that path.
        if (issuerInfoItem == null || trafficCardOperator == null) {
            resultHandler.postCardInfo(10, null);
            return;
        }
        onStart();
        // The finally block makes onFinish follow onStart even when the operator call throws,
        // keeping the two paired.
        try {
            trafficCardOperator.queryOfflineCardInfo(issuerInfoItem, productType, resultHandler);
        }
        finally {
            onFinish();
        }
    }
}
