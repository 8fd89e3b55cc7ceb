/*
 * Paged query for ride code orders, narrowed by a list of order numbers, a single order number and
 * a list of statuses on top of CardServerBaseRequest.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import java.util.List;

public class QueryRideCodeOrderRequest extends CardServerBaseRequest {
    public List<String> orderNos;
    public List<String> statusList;
    /**
     * Paging defaults to page 1, not 0, with 10 entries per page.
     */
    public int pageNo = 1;
    public int size = 10;
    public String orderNo = null;

    public List<String> getOrderNos() {
        return this.orderNos;
    }

    public List<String> getStatusList() {
        return this.statusList;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public void setOrderNos(List<String> orderNos) {
        this.orderNos = orderNos;
    }

    public void setStatusList(List<String> statusList) {
        this.statusList = statusList;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public int getSize() {
        return this.size;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public QueryRideCodeOrderRequest() {
    }

    /**
     * Sets only the order numbers and page size, so pageNo stays 1 and statusList and orderNo stay
     * null.
     */
    public QueryRideCodeOrderRequest(List<String> orderNos, int size) {
        this.orderNos = orderNos;
        this.size = size;
    }
}
