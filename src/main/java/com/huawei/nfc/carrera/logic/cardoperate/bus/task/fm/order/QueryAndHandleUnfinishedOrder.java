package com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.order;

public class QueryAndHandleUnfinishedOrder {
    private String issuerId;
    private String orderNo;
    private int orderType;
    private String useReason;
    private boolean handle;
    private boolean needRetry;
    private String operateType;
    private String reason;
    private boolean showProgress;
    private String source;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getUseReason() {
        return useReason;
    }

    public boolean isHandle() {
        return handle;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
