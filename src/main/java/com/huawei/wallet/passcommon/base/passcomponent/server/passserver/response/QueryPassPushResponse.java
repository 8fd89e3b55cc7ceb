/*
 * Private-field holder for an updateTag and a list of PassPushInfo push entries. It has the same
 * shape DeletePassPushResponse exposes through public fields, and both values stay null until set.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;

import java.util.List;

/**
 * QueryPassPushResponse
 *
 */
public class QueryPassPushResponse extends CardServerBaseResponse
{
    private String updateTag;

    private List<PassPushInfo> pushList;

    /**
     * Returns the stored reference itself, so changes a caller makes to the list show up here.
     */
    public List<PassPushInfo> getPushList()
    {
        return this.pushList;
    }

    public String getUpdateTag()
    {
        return this.updateTag;
    }

    public void setPushList(List<PassPushInfo> pushList)
    {
        this.pushList = pushList;
    }

    public void setUpdateTag(String updateTag)
    {
        this.updateTag = updateTag;
    }
}
