/*
 * Holds the server's reply to adding passes from a JWT: a numeric result code, the list of
 * returned pass data and a readable description, each read and written through plain accessors.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

import java.util.List;

public class AddPassByJwtResponse extends CardServerBaseResponse
{
    /**
     * Status values for comparing against resultCode; this class only declares them and never
     * checks the code itself.
     */
    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_PENDING = 1;

    public static final int STATUS_1004 = 1004;

    public static final int STATUS_1006 = 1006;

    /**
     * Defaults to 0 when never set, which equals STATUS_SUCCESS, so an absent code reads as
     * success.
     */
    public int resultCode;

    public List<PassDataInfo> passDataList;

    public String returnDesc;

    public List<PassDataInfo> getPassDataList()
    {
        return passDataList;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public void setPassDataList(List<PassDataInfo> passDataList)
    {
        this.passDataList = passDataList;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    @Override
    public String getReturnDesc()
    {
        return returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc)
    {
        this.returnDesc = returnDesc;
    }
}
