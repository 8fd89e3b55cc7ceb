package com.huawei.hms.hatool;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报记录的基础构建
 */
public class RecordBase {
    public static EventRecord2 buildEventRecord(String workKey, String appId, String cpCode, String countryCode) {
        return new EventRecord2(workKey, appId, cpCode, countryCode);
    }

    /**
     * appId或cpCode为空时无法创建，返回null
     */
    public static BatchRecord buildBatchRecord(String appId, String cpCode) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(cpCode)) {
            return null;
        }
        return new BatchRecord(appId, cpCode);
    }

    public static SessionRecord buildSessionRecord(String appId, String cpCode) {
        return new SessionRecord(appId, cpCode);
    }

    public static IdRecord buildIdRecord(String cpCode, String appId, String option) {
        return new IdRecord(cpCode, appId, option);
    }

    public static Map<String, String> buildHeaders(String appId, String action) {
        Map<String, String> headers = new HashMap<>();
        headers.put("App-Id", appId);
        headers.put("servicetag", action);
        return headers;
    }
}
