/*
 * Request for a multi-language content query, holding the time the sync sends: the newest stored
 * record's time, or 0 for an empty store.
 */
package com.huawei.wallet.multilang.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MultiLangRequest extends CardServerBaseRequest {
    private long timestamp;

    public long getTime() {
        return this.timestamp;
    }

    public void setTime(long paramLong) {
        this.timestamp = paramLong;
    }
}
