/*
 * Holds one page of local tasks: the task list, page index, page size, total count and a readable
 * description, plus a separate read-only task list.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.business.interaction.server.entity.LocalTaskInfo;

import java.util.List;

public class QueryLocalTaskResponse extends CardServerBaseResponse
{
    private List<LocalTaskInfo> localTaskInfos;
    /**
     * These ints default to 0 when never set; a caller deriving pages from totalCount and pageSize
     * must guard against pageSize 0, and e.g. totalCount 45 with pageSize 20 gives 3 pages only
     * when rounded up.
     */
    public int pageSize;

    public int totalCount;

    public int pageIndex;

    public List<LocalTaskInfo> taskList;

    public String returnDesc;

    public List<LocalTaskInfo> getTaskList()
    {
        return taskList;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public int getPageIndex()
    {
        return pageIndex;
    }

    public void setTaskList(List<LocalTaskInfo> taskList)
    {
        this.taskList = taskList;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    /**
     * Overridden to use this class's own returnDesc field.
     */
    @Override
    public String getReturnDesc()
    {
        return returnDesc;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    @Override
    public void setReturnDesc(String returnDesc)
    {
        this.returnDesc = returnDesc;
    }

    public List<LocalTaskInfo> getLocalTaskInfos() {
        return localTaskInfos;
    }
}
