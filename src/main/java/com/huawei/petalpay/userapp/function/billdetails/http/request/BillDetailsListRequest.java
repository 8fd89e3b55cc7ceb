/*
 * Holds the query parameters for one page of the transaction list: a start record index and a page
 * size for paging, a start and end date, a transaction type and a customer search word. It is a
 * plain mutable bean extending UserBaseRequest, so callers fill it through the setters and the
 * getters return the values unchanged. The String fields stay null until set.
 */
package com.huawei.petalpay.userapp.function.billdetails.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 交易流水列表请求
 */
@KeepNotProguard
public class BillDetailsListRequest extends UserBaseRequest {
    /**
     * 起始记录号
     */
    private int beginIndex;

    /**
     * 客户查询词
     */
    private String custQueryWord;

    /**
     * 分页大小
     */
    private int pageSize;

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
     * beginIndex and pageSize are primitive ints, so a start index that was never set reads as 0
     * and cannot be told apart from an explicit 0.
     */
    public int getBeginIndex() {
        return beginIndex;
    }

    public String getCustQueryWord() {
        return custQueryWord;
    }

    public int getPageSize() {
        return pageSize;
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

    public void setBeginIndex(int beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setCustQueryWord(String custQueryWord) {
        this.custQueryWord = custQueryWord;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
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
