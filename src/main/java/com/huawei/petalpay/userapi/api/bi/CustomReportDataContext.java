package com.huawei.petalpay.userapi.api.bi;

import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;

import java.util.LinkedHashMap;

/**
 * ReportDataContext whose payload is a field-annotated map filled through add and addAll, where
 * addAll ignores null. Each onEvent call wraps this context in a new CustomReport, so the event
 * carries this context's trace id and label.
 */
public class CustomReportDataContext implements ReportDataContext {

    @ReportField private final LinkedHashMap<String, String> mData = new LinkedHashMap<>();

    /**
     * 将想要发送的数据添加
     *
     * @param key K
     * @param value V
     */
    public void add(String key, String value) {
        MapUtil.putOptional(mData, key, value);
    }

    public void addAll(LinkedHashMap<String, String> reportData) {
        if (reportData != null) {
            mData.putAll(reportData);
        }
    }


    public void onEvent(String eventName) {
        new CustomReport(this).onEvent(eventName);
    }

}
