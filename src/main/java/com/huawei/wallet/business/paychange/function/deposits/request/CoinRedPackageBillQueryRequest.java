/*
 * Request body for a paged red-packet bill query, carrying a start index, page size and query type
 * on top of CommonBaseRequest's fields. pageSize is a primitive int, so it reads 0 until set,
 * while the two String fields stay null.
 */
package com.huawei.wallet.business.paychange.function.deposits.request;

import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 红包账单查询
 */
@KeepNotProguard
public class CoinRedPackageBillQueryRequest extends CommonBaseRequest {
    private String beginIndex;
    private int pageSize;
    private String queryType;

    public String getBeginIndex() {
        return this.beginIndex;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getQueryType() {
        return this.queryType;
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
