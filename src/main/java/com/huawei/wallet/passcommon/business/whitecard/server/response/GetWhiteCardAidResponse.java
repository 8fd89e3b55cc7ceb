/*
 * Response holding a white card AID, which can be read and written through its accessors. It also
 * holds an instance AID, which is private and is written here only through setInstanceAid.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class GetWhiteCardAidResponse extends ServerAccessBaseResponse {
    private String instanceAid;
    public String whiteCardAid;

    public String getWhiteCardAid() {
        return this.whiteCardAid;
    }

    public void setWhiteCardAid(String whiteCardAid) {
        this.whiteCardAid = whiteCardAid;
    }

    public void setInstanceAid(String instanceAid) {
        this.instanceAid = instanceAid;
    }
}
