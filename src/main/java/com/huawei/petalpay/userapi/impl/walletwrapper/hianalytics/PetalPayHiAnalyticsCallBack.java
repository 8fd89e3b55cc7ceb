/*
 * Callback contracts: ReportBack receives the send-or-fail decision with a reason string, and
 * HiAnalyticsBack receives an instance and common params.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics;

import com.huawei.hianalytics.process.HiAnalyticsInstance;

import java.util.LinkedHashMap;

public interface PetalPayHiAnalyticsCallBack {
    public interface ReportBack{
        void success();
        void fail(String errorStr);
    }

    public interface HiAnalyticsBack{
        void initBack(HiAnalyticsInstance hiAnalyticsInstance, LinkedHashMap<String, String> commParams);
    }
}
