/*
 * Holds the parameters for downloading a customer's fund transaction records: paging by start
 * record index and page size, a start and end date, a transaction type and a temporary token. It
 * is a mutable bean extending UserBaseRequest, filled through the setters, and each getter returns
 * its field unchanged.
 */
package com.huawei.petalpay.userapp.function.billdetails.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 下载客户资金流水请求
 */
@KeepNotProguard
public class DownloadCustBillRequest extends UserBaseRequest {

    /**
     * 起始记录号
     */
    private Integer beginIndex;

    /**
     * 分页大小
     */
    private Integer pageSize;

    /**
     * 临时令牌
     */
    private String temporaryToken;

    /**
     * 终止日期
     */
    private String transEndDate;

    /**
     * 起始日期
     */
    private String transStartDate;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * Unlike BillDetailsListRequest, beginIndex and pageSize are boxed Integers, so they stay null
     * until set, and unboxing an unset value into an int throws a NullPointerException.
     */
    public Integer getBeginIndex() {
        return beginIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTransEndDate() {
        return transEndDate;
    }

    public String getTransStartDate() {
        return transStartDate;
    }

    public String getTransType() {
        return transType;
    }

    public void setBeginIndex(Integer beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The token is stored as given, with no check for null or empty values.
     */
    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransEndDate(String transEndDate) {
        this.transEndDate = transEndDate;
    }

    public void setTransStartDate(String transStartDate) {
        this.transStartDate = transStartDate;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
