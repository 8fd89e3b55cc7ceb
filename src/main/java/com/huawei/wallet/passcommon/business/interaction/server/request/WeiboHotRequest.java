/*
 * Carries a single int hotStatus on a CardServerBaseRequest; it is 0 when never set.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class WeiboHotRequest extends CardServerBaseRequest {
    public int hotStatus;

    public int getHotStatus() {
        return this.hotStatus;
    }

    public void setHotStatus(int hotStatus) {
        this.hotStatus = hotStatus;
    }
}
