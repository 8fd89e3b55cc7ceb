/*
 * Holds one banner's data as a serializable value: its column info, its list of page elements and
 * a timestamp, all set and read through plain accessors with no checks.
 */
package com.huawei.petalpay.checkout.pay.banner.entity;

import com.huawei.petalpay.checkout.request.payresultbanner.resp.ColumnInfo;
import com.huawei.petalpay.checkout.request.payresultbanner.resp.PageElement;

import java.io.Serializable;
import java.util.List;

/**
 * Banner Model
 *
 */
public class BannerModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -6631074114115320007L;

    private ColumnInfo columnInfo;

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
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getPageElementList.
     */
    public void setPageElementList(List<PageElement> elements) {
        this.pageElements = elements;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
