/*
 * Carries the parameters of an activity account bill query sent by
 * ActivityServiceImpl.queryAccountBill, adding paging and a query type to the common base request.
 */
package com.huawei.wallet.business.paychange.function.activity.request;

import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ActivityAccountBillQueryRequest extends CommonBaseRequest
{
    /**
     * Matches the type of ActivityAccountBillQueryResponse.nextBeginIndex, so that value can be
     * set here to continue paging.
     */
    private String beginIndex;

    /**
     * An int left at 0 unless setPageSize is called, and no bounds are checked here.
     */
    private int pageSize;

    private String queryType;

    public String getBeginIndex()
    {
        return this.beginIndex;
    }

    public int getPageSize()
    {
        return this.pageSize;
    }

    public String getQueryType()
    {
        return this.queryType;
    }

    public void setBeginIndex(String beginIndex)
    {
        this.beginIndex = beginIndex;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setQueryType(String queryType)
    {
        this.queryType = queryType;
    }
}
