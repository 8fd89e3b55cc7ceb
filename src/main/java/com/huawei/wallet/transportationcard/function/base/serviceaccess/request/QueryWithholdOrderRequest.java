/*
 * Request model for an order query: a card number, a result limit, an order type and a list of
 * status codes. It declares no constructor, so each field starts at null or 0 until its setter is
 * called.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryWithholdOrderRequest extends ServerAccessBaseRequest {
    /**
     * Values intended for orderType. Because orderType defaults to 0, a request whose type is
     * never set carries ORDER_TYPE_ALL.
     */
    public static final int ORDER_TYPE_ALL = 0;
    public static final int ORDER_TYPE_NORMAL = 1;
    public static final int ORDER_TYPE_RECOVER = 2;
    private String cardNo;
    private int limit;
    private int orderType;
    /**
     * The list is stored by reference, so changes the caller makes to it after setStatus show
     * through getStatus.
     */
    private List<Integer> status;

    public String getCardNo() {
        return this.cardNo;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public List<Integer> getStatus() {
        return this.status;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setStatus(List<Integer> status) {
        this.status = status;
    }
}
