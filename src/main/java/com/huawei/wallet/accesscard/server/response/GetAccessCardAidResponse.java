/*
 * Holds the two AIDs returned by the access-card AID query, filled by GetAccessCardAidTask on a
 * reply with code 0.
 */
package com.huawei.wallet.accesscard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

/**
 * 获取门禁卡AID接口返回值
 *
 */
public class GetAccessCardAidResponse extends ServerAccessBaseResponse
{
    public String instanceAid;

    /**
     * Stays null when the reply's smAid is empty, because GetAccessCardAidTask only calls the
     * setter for a non-empty value.
     */
    public String smAid;

    public String getInstanceAid()
    {
        return instanceAid;
    }

    public String getSmAid()
    {
        return smAid;
    }

    public void setInstanceAid(String inInstanceAid)
    {
        instanceAid = inInstanceAid;
    }

    public void setSmAid(String aid)
    {
        smAid = aid;
    }
}
