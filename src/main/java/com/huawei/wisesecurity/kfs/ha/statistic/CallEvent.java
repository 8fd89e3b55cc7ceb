package com.huawei.wisesecurity.kfs.ha.statistic;

import com.huawei.wisesecurity.kfs.exception.KfsException;

/**
 * 调用事件，以调用者和接口名称为维度记录调用次数。
 */
public class CallEvent {
    public static final String KEY_SEPARATOR = "_";

    /**
     * 调用者。
     */
    public final String caller;

    /**
     * 接口名称。
     */
    public final String apiName;
    /**
     * A new event counts as one call unless a count is given.
     */
    public int callTimes = 1;

    public CallEvent(String caller, String apiName) {
        this.caller = caller;
        this.apiName = apiName;
    }

    public CallEvent(String caller, String apiName, int callTimes) {
        this.caller = caller;
        this.apiName = apiName;
        this.callTimes = callTimes;
    }

    /**
     * Rebuilds an event from a key made by getStorageKey. The key is split at the first "_", so
     * any further "_" stays in apiName; a key without "_" throws error 100002.
     */
    public CallEvent(String storageKey, int callTimes) throws KfsException {
        String[] keyItems = storageKey.split(KEY_SEPARATOR, 2);
        if (keyItems.length != 2) {
            throw new KfsException(100002, "CallEvent get invalid storageKey : " + storageKey);
        }
        this.caller = keyItems[0];
        this.apiName = keyItems[1];
        this.callTimes = callTimes;
    }

    public String getApiName() {
        return apiName;
    }

    public int getCallTimes() {
        return callTimes;
    }

    public String getCaller() {
        return caller;
    }

    public String getStorageKey() {
        return caller + KEY_SEPARATOR + apiName;
    }
}
