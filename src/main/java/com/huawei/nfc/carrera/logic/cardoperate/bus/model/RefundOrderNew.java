package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.EntrustPrepayRecordLogVo;

/**
 * One row of the refund-records list: a refund order or an entrusted prepay record, with the
 * card's name, its red-point flag and whether the row shows its tips.
 */
public class RefundOrderNew {
    private String cardName;
    private EntrustPrepayRecordLogVo recordLog;
    private QueryRefundOrders refundOrders;
    private boolean redPoint;
    private boolean showTips;

    public RefundOrderNew() {
    }

    public RefundOrderNew(QueryRefundOrders refundOrders, String cardName, boolean redPoint) {
        this.refundOrders = refundOrders;
        this.cardName = cardName;
        this.redPoint = redPoint;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public EntrustPrepayRecordLogVo getEntrustPrepayRecordLog() {
        return recordLog;
    }

    public EntrustPrepayRecordLogVo getRecordLog() {
        return recordLog;
    }

    public void setRecordLog(EntrustPrepayRecordLogVo recordLog) {
        this.recordLog = recordLog;
    }

    public QueryRefundOrders getQueryRefundOrders() {
        return refundOrders;
    }

    public QueryRefundOrders getRefundOrders() {
        return refundOrders;
    }

    public void setRefundOrders(QueryRefundOrders refundOrders) {
        this.refundOrders = refundOrders;
    }

    public boolean isRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }
}
