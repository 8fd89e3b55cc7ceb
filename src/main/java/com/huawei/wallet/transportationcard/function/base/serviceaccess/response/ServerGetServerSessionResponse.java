/*
 * Response model on ServerAccessBaseResponse with one public serverSession string, null until set.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class ServerGetServerSessionResponse extends ServerAccessBaseResponse {
    public String serverSession;

    public String getServerSession() {
        return this.serverSession;
    }

    public void setServerSession(String serverSession) {
        this.serverSession = serverSession;
    }
}
