/*
 * Plain holder for an openId and posId pair, set and read through accessors. Unlike most responses
 * here, it extends the CardServerBaseResponse from the nfc.carrera package and carries the
 * @KeepNotProguard annotation.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * GetPosInfoResponse
 *
 */
@KeepNotProguard
public class GetPosInfoResponse extends CardServerBaseResponse {
    private String openId;

    private String posId;

    public String getOpenId()
    {
        return this.openId;
    }

    public String getPosId()
    {
        return this.posId;
    }

    public void setOpenId(String openId)
    {
        this.openId = openId;
    }

    public void setPosId(String posId)
    {
        this.posId = posId;
    }
}
