package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;

/**
 * A refund order as the refund-records list shows it: the server's order and whether it was
 * deleted through a third-party app.
 */
public class QueryRefundOrders {
    private QueryOrder order;
    private boolean thirdApp;

    public QueryRefundOrders(QueryOrder order, boolean thirdApp) {
        this.order = order;
        this.thirdApp = thirdApp;
    }

    public QueryOrder getOrder() {
        return order;
    }

    public QueryOrder getRefundOrder() {
        return order;
    }

    public boolean isThirdApp() {
        return thirdApp;
    }
}
