/*
 * Describes a pass update from the server: pass ID, numeric update type, pass data, update time
 * and description, plus a read-only pass version.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class UpdatePassResponse extends CardServerBaseResponse
{
    private String passVersion;
    public String passId;

    /**
     * Defaults to 0 when never set; this class defines no constants for its values.
     */
    public int updateType;

    public String passData;

    /**
     * Kept as a string with no date parsing.
     */
    public String updateTime;

    public String updateDesc;

    public String getUpdateTime()
    {
        return updateTime;
    }

    public String getUpdateDesc()
    {
        return updateDesc;
    }

    public String getPassId()
    {
        return passId;
    }

    public int getUpdateType()
    {
        return updateType;
    }

    /**
     * Parameter names differ from the fields, so these setters assign without a this prefix.
     */
    public void setUpdateTime(String mUpdateTime)
    {
        updateTime = mUpdateTime;
    }

    public void setUpdateDesc(String mUpdateDesc)
    {
        updateDesc = mUpdateDesc;
    }

    public void setPassId(String mPassId)
    {
        passId = mPassId;
    }

    public String getPassData()
    {
        return passData;
    }

    public void setUpdateType(int mUpdateType)
    {
        updateType = mUpdateType;
    }

    public void setPassData(String mPassData)
    {
        passData = mPassData;
    }

    public String getPassVersion() {
        return passVersion;
    }
}
