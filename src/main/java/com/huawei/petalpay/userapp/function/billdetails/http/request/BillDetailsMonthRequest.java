/*
 * Carries the query year and a transaction type for the request that lists months with
 * transactions; both are Strings, null until set, and the getters return them unchanged.
 */
package com.huawei.petalpay.userapp.function.billdetails.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 交易流水月份列表请求
 */
@KeepNotProguard
public class BillDetailsMonthRequest extends UserBaseRequest {
    /**
     * 查询年份
     */
    private String queryYear;

    /**
     * 交易类型
     */
    private String transType;

    public String getQueryYear() {
        return queryYear;
    }

    public String getTransType() {
        return transType;
    }

    public void setQueryYear(String queryYear) {
        this.queryYear = queryYear;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
