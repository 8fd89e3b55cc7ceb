/*
 * Response for the pay-result banner load. It adds one ColumnInfo, a list of PageElement entries
 * and a long timestamp to what BaseResponse carries.
 */
package com.huawei.petalpay.checkout.request.payresultbanner.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;

import java.util.List;

/**
 * PayResultBannerResponse
 */
public class PayResultBannerResponse extends BaseResponse {
    private ColumnInfo columnInfo;
    /**
     * Exposed as pageElementList by its getter and setter. Field-based mappers see the name
     * pageElements, while bean-property mappers see pageElementList.
     */
    private List<PageElement> pageElements;
    private long timeStamp;

    public ColumnInfo getColumnInfo() {
        return columnInfo;
    }

    public List<PageElement> getPageElementList() {
        return pageElements;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setColumnInfo(ColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
    }

    /**
     * Keeps the given list reference, so later changes the caller makes to that list show through
     * getPageElementList.
     */
    public void setPageElementList(List<PageElement> pageElementList) {
        this.pageElements = pageElementList;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
