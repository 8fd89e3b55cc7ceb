/*
 * Asks the operator for the issuer's orders of a given type, with results delivered through
 * resultHandler. One constructor also fixes an order number; the other leaves it null. If the item
 * or operator is missing, error 10 is posted together with the order type. No mutex is taken.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;

public class QueryOrdersTask extends TrafficCardBaseTask {
    /**
     * 订单类型
     */
    public int orderType;

    /**
     * 结果回调
     */
    public QueryOrderResultHandler resultHandler;

    /**
     * Stays null when the constructor without orderNo is used, and is passed to queryOrder either
     * way.
     */
    public String orderNo;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public QueryOrdersTask(Context context, SPIOperatorManager spiOperatorManager,
                           String issuerId, int orderType,String orderNo,
                           QueryOrderResultHandler resultHandler) {
        super(context, spiOperatorManager, issuerId);
        this.orderType = orderType;
        this.orderNo = orderNo;
        this.resultHandler = resultHandler;
    }

    /**
     * 构造
     *
     * @param context 上下文
     * @param issuerId IssuerId
     * @param spiOperatorManager SPIOperatorManager
     * @param orderType 订单类型
     * @param resultHandler 结果回调
     */
    public QueryOrdersTask(Context context, SPIOperatorManager spiOperatorManager,
            String issuerId, int orderType, QueryOrderResultHandler resultHandler) {
        super(context, spiOperatorManager, issuerId);
        this.orderType = orderType;
        this.resultHandler = resultHandler;
    }

    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem item) {
        if ((null == item) || (null == operator)) {
            // The order type is echoed back so the handler can tell which query failed.
            resultHandler.postError(10, orderType, null);
            return;
        }

        // The operator both runs the query and delivers its result to resultHandler.
        operator.queryOrder(item, orderType,orderNo, resultHandler);
    }

    @Override
    public String getTaskName() {
        return "QueryOrdersTask";
    }
}
