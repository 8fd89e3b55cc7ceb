/*
 * Describes one diagnostic event for HiViewEx. Callers set a report type, service name and error
 * type, then call report, which hands this object to HiViewEx.report. toHiEvent turns the fields
 * into a HiEventEx whose id is the type's dfx code, with the fields stored under ReportItemKey
 * keys. The enums supply the event id, the item keys and a table of failure codes with
 * descriptions.
 */
package com.huawei.hwddmp.sdkdfx;

import com.huawei.android.app.HiEventEx;
import com.huawei.android.app.HiViewEx;

public class ReportSdkEvent implements HiViewEx.Reportable {

    public static final String TAG = "ReportSdkEvent";

    /**
     * Failure reasons numbered 1 to 6 in declaration order. getErrorCode returns that number,
     * which has the same int type as the errorType field.
     */
    public enum DistributedNetServiceRunningFailed{
        START_TIME_OUT("start time out", 1),
        SERVICE_NOT_EXIST("device monitor service does not exist", 2),
        NO_MEMORY("no memory", 3),
        CAN_NOT_BOOT("device monitor service can not boot", 4),
        CRASH("device monitor service crash", 5),
        BE_KILLED("device monitor service be killed", 6);

        private String errorDescription;
        private int errorType;

        DistributedNetServiceRunningFailed(String errorDescription, int errorType) {
            this.errorDescription = errorDescription;
            this.errorType = errorType;
        }

        public int getErrorCode() {
            return this.errorType;
        }

        public String getErrorDescription() {
            return this.errorDescription;
        }
    }

    public enum ReportType {
        DISTRIBUTED_NET_SERVICE_RUNNING_FAILED(950000300);

        private int dfxCode;
        ReportType(int code){
            this.dfxCode = code;
        }

        public int getDfxCode() {
            return this.dfxCode;
        }
    }

    public enum ReportItemKey {
        ERROR_TYPE("ERROR_TYPE"),
        SERVICE_NAME("SERVICE_NAME");

        private String key;
        ReportItemKey (String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }
    };

    /**
     * reportType must be set first, because a null reportType throws NullPointerException at
     * getDfxCode. serviceName is passed to putString as it is, even when null.
     */
    @Override
    public HiEventEx toHiEvent() {
        HiEventEx hiEvent = new HiEventEx(reportType.getDfxCode());
        switch (reportType){
            case DISTRIBUTED_NET_SERVICE_RUNNING_FAILED:
                {
                    hiEvent.putString(ReportItemKey.SERVICE_NAME.getKey(), serviceName)
                            .putInt(ReportItemKey.ERROR_TYPE.getKey(), errorType);
                }
                break;
            default:
                break;
        }
        return hiEvent;
    }

    public void report() {
        HiViewEx.report(this);
    }

    public void setReportType(ReportType type) {
        this.reportType = type;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    /**
     * Public fields that stay null, null and 0 until the setters run.
     */
    public ReportType reportType;
    public String serviceName;
    public int errorType;
}
