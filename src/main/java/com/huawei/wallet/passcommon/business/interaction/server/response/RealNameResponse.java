/*
 * Holds a user's real-name record: ctf code and type, name, a state string and a verify type, all
 * private fields behind getters and setters.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RealNameResponse
        extends CardServerBaseResponse
{
    private String ctfCode;

    private String ctfType;

    /**
     * Personal data is stored without masking.
     */
    private String realName;

    /**
     * State and verifyType are free strings; this class defines no allowed values and performs no
     * checks, so callers compare them as text.
     */
    private String state;

    private String verifyType;

    public String getCtfCode()
    {
        return ctfCode;
    }

    public String getCtfType()
    {
        return ctfType;
    }

    public String getRealName()
    {
        return realName;
    }

    public String getState()
    {
        return state;
    }

    public String getVerifyType()
    {
        return verifyType;
    }

    public void setCtfCode(String ctfCode)
    {
        this.ctfCode = ctfCode;
    }

    public void setCtfType(String ctfType)
    {
        this.ctfType = ctfType;
    }

    public void setRealName(String realName)
    {
        this.realName = realName;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setVerifyType(String verifyType)
    {
        this.verifyType = verifyType;
    }
}
