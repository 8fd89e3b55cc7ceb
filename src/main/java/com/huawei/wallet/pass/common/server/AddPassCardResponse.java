/*
 * Holds the objectData string, which PassCardAddTask sets only when the server's returnCode parses
 * to 0; otherwise it stays null.
 */
package com.huawei.wallet.pass.common.server;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class AddPassCardResponse extends CardServerBaseResponse {
    public String objectData;

    public String getObjectData() {
        return objectData;
    }

    public void setObjectData(String objectData) {
        this.objectData = objectData;
    }
}
