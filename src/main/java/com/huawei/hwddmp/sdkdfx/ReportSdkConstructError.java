/*
 * Reports a service-running failure as a diagnostic event by filling a fresh ReportSdkEvent with
 * the given service name and error type and sending it.
 */
package com.huawei.hwddmp.sdkdfx;

public class ReportSdkConstructError {

    public static final String TAG = "ReportSdkConstructError";

    public void reportConstructError(int errorType, String serviceName) {
        ReportSdkEvent event = new ReportSdkEvent();
        event.setReportType(ReportSdkEvent.ReportType.DISTRIBUTED_NET_SERVICE_RUNNING_FAILED);
        event.setServiceName(serviceName);
        event.setErrorType(errorType);
        event.report();
    }
}
