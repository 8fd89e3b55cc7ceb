/*
 * Plain request bean with three string fields: merchant number, message type and merchant
 * promotion info. Each field stays null until its setter runs, and nothing here checks the values.
 */
package com.huawei.petalpay.checkout.request.querystaticmsg.req;

/**
 * Has no constructor taking arguments, so callers create it empty and then set each field.
 */
public class QueryStaticMsgRequest {
    /**
     * 商户号
     */
    private String mercNo;

    /**
     * 消息类型
     */
    private String msgType;

    /**
     * 商家促销活动信息
     */
    private String mercPromoInfo;

    public String getMercNo() {
        return mercNo;
    }

    public String getMercPromoInfo() {
        return mercPromoInfo;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }

    public void setMercPromoInfo(String mercPromoInfo) {
        this.mercPromoInfo = mercPromoInfo;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
