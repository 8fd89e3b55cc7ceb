/*
 * Response model on ServerAccessBaseResponse that adds one public enabled flag.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class SyncCardResponse extends ServerAccessBaseResponse {
    /**
     * Starts as true, so it reads as enabled unless it is explicitly set to false.
     */
    public boolean enabled = true;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
