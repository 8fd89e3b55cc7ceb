package com.huawei.hms.nearby;

import com.huawei.hms.nearby.transfer.Data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the data this client has sent, by data id, with the endpoint it went to, until the transfer
 * ends.
 */
public class DataCallbackManager {
    private final Map<Long, Data> sentData = new ConcurrentHashMap<>();

    private final Map<Long, String> sentTo = new ConcurrentHashMap<>();

    public void onDataSent(String endpointId, Data data) {
        if (data == null) {
            return;
        }
        sentData.put(data.getId(), data);
        sentTo.put(data.getId(), endpointId);
    }

    public Data getSentData(long dataId) {
        return sentData.get(dataId);
    }

    public void onTransferEnded(long dataId) {
        sentData.remove(dataId);
        sentTo.remove(dataId);
    }
}
