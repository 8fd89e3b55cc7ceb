/*
 * Response to the request that opens an access-card channel, holding the channel state, the AID,
 * the next step and a result code of its own.
 */
package com.huawei.wallet.accesscard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

/**
 * 触发建立门禁通道的接口返回
 *
 */
public class OpenAccessCardResponse extends ServerAccessBaseResponse
{
    public int state;

    public String aid;

    public String nextStep;

    public int resultCode;

    /**
     * Reads this class's resultCode, not the inherited returnCode field. Only setReturnCode writes
     * the value returned here; a write straight to returnCode is not seen.
     */
    @Override
    public int getReturnCode()
    {
        return resultCode;
    }

    @Override
    public void setReturnCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public String getAid()
    {
        return aid;
    }

    public void setAid(String aid)
    {
        this.aid = aid;
    }

    public String getNextStep()
    {
        return nextStep;
    }

    public void setNextStep(String nextStep)
    {
        this.nextStep = nextStep;
    }
}
