/*
 * Reply to the provider list query, read by Gson and also written back as JSON for the one-hour
 * cache.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.model.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean.PosProvider;

import java.util.List;

public class QueryPosProviderResponse extends BaseResponse {
    @SerializedName("providerList")
    List<PosProvider> providerList;
    /**
     * Milliseconds since the epoch; the cache writer overwrites it with the save time, and the
     * cache reader rejects entries one hour older.
     */
    @SerializedName("ts")
    private long timestamp;

    public List<PosProvider> getProviderList() {
        return this.providerList;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setProviderList(List<PosProvider> providerList) {
        this.providerList = providerList;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
