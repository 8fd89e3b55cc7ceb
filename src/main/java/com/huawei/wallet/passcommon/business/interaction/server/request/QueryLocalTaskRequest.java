/*
 * Request for a page of local tasks for one device. It holds device id and type strings, pageIndex
 * and pageSize ints, and two private paging ints written only through setters.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryLocalTaskRequest extends BaseLibCardServerBaseRequest
{
    /**
     * pageNum and pageNo are separate from the public pageIndex; setting one leaves the others
     * unchanged.
     */
    private int pageNum;
    private int pageNo;
    public String deviceId;
    public String deviceType;
    public int pageIndex;
    public int pageSize;
    
    /**
     * The ints start at 0 and the strings start null. A page size of 0 stays 0 unless a caller
     * sets it.
     */
    public QueryLocalTaskRequest() {
    }
    
    public int getPageIndex() {
        return this.pageIndex;
    }
    
    public void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }
    
    public String getDeviceId() {
        return this.deviceId;
    }
    
    /**
     * Overrides the parent's device-type accessors so that they use this class's own field.
     */
    @Override
    public String getDeviceType() {
        return this.deviceType;
    }
    
    public int getPageSize() {
        return this.pageSize;
    }
    
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }
    
    @Override
    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }
    
    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
