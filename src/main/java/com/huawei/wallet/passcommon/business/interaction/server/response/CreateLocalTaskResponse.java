/*
 * Returns the ID of a newly created local task and a readable description.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class CreateLocalTaskResponse extends CardServerBaseResponse
{
    /**
     * Null until set; the setter stores whatever it gets, including null or an empty string.
     */
    public String taskId;

    public String returnDesc;

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }

    @Override
    public String getReturnDesc()
    {
        return returnDesc;
    }

    public String getTaskId()
    {
        return taskId;
    }

    @Override
    public void setReturnDesc(String returnDesc)
    {
        this.returnDesc = returnDesc;
    }
}
