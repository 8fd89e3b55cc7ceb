/*
 * Identifies one transaction to delete from the Petal transaction list by its channel and order
 * number, with a temporary token sent alongside; the setters store each value and the getters
 * return it unchanged.
 */
package com.huawei.petalpay.userapp.function.billdetails.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 花瓣交易流水列表删除流水请求
 */
@KeepNotProguard
public class PetalBillDeleteRequest extends UserBaseRequest {

    /**
     * 渠道
     */
    private String channel;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 临时令牌
     */
    private String temporaryToken;

    public String getChannel() {
        return channel;
    }

    /**
     * The accessors for orderNo are named getOrderNO and setOrderNO, ending in an upper-case O, so
     * callers must use that spelling.
     */
    public String getOrderNO() {
        return orderNo;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderNO(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }
}
