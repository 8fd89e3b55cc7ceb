/*
 * Request body for the multi-language content query; syncMultiLangContent sets the time of the
 * newest stored content, or 0, before sending.
 */
package com.huawei.wallet.transportationcard.function.multilang.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MultiLangRequest extends CardServerBaseRequest {
    private long timestamp;

    public long getTime() {
        return timestamp;
    }

    public void setTime(long time) {
        this.timestamp = time;
    }
}
