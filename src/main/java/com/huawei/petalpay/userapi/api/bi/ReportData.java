package com.huawei.petalpay.userapi.api.bi;

import java.util.LinkedHashMap;

/**
 * Turns an object into report fields; callers shown here skip null maps.
 */
public interface ReportData {
    LinkedHashMap<String, String> toReportMap();
}
