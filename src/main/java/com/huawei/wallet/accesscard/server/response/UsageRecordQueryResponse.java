/*
 * Result of the usage-record query: a return description, the total record count, the page count
 * and the list of records. It builds on the uniwallet base response and overrides the description
 * accessors to use its own returnDesc field.
 */
package com.huawei.wallet.accesscard.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.accesscard.ui.entity.UsageRecordBean;

import java.util.List;

/**
 * 用卡记录接口返回值
 *
 */
public class UsageRecordQueryResponse extends CardServerBaseResponse
{
    /**
     * 查詢結果返回描述
     */
    public String returnDesc;

    /**
     * 用卡记录 总条数
     */
    public int totalCount;

    /**
     * 用卡记录 总页数
     */
    public int pageCount;

    /**
     * 用卡记录信息
     */
    public List<UsageRecordBean> usageRecords;

    public int getTotalCount()
    {
        return totalCount;
    }

    public int getPageCount()
    {
        return pageCount;
    }

    public List<UsageRecordBean> getUsageRecords()
    {
        return usageRecords;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public void setUsageRecords(List<UsageRecordBean> usageRecords)
    {
        this.usageRecords = usageRecords;
    }

    /**
     * Overrides the base accessor so the description comes from this class's returnDesc field; any
     * description the base class stores elsewhere is not read here.
     */
    @Override
    public String getReturnDesc()
    {
        return returnDesc;
    }

    @Override
    public void setReturnDesc(String desc)
    {
        this.returnDesc = desc;
    }
}
