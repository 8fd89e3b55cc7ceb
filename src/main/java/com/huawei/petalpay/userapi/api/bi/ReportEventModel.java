/*
 * Lets a model attach itself to a ReportDataContext by registering the pair in TraceMap.
 */
package com.huawei.petalpay.userapi.api.bi;

import com.huawei.petalpay.userapi.api.bi.report.TraceMap;

public interface ReportEventModel {
    default void injectReportContext(ReportDataContext reportDataContext) {
        TraceMap.registerEventModel(reportDataContext, this);
    }
}
