/*
 * Groups the string and int constants used by the analytics classes into nested interfaces: replay
 * tags, failure metadata keys, common parameter names, report channels, technical report keys and
 * log types.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics;

/**
 * HIANALYTICS Constant
 */
public interface PetalPayHAConstants {
    String PETAL_PAY_HIANALYTICS_MODULE = "HIANALYTICS";//模块名

    /**
     * These are the tags stored with failed reports, and HiAnalyticsReportFailManager switches on
     * them to choose the replay call. Changing a value leaves entries stored under the old value
     * going to the default branch.
     */
    interface ReportTagType {
        String ON_OPERATION_EVENT_FOR_CHART = "onOperationEventForChart";//用于记录技术审查项标签
        String ON_BI_EVENT                  = "onBIEvent";//用于记录运营分析项标签
        String ON_PAUSE                     = "onPause";//用于记录运营分析页面标签
        String ON_BI_STREAM_EVENT           = "onBIStreamEvent";//用于记录BI数据标签
        String ON_RESUME                    = "onResume";//用于记录运营分析项标签
    }

    /**
     * Keys that dealReportInfo adds to a replayed report's param map or to its JSON value.
     */
    interface ReportFailConstants {
        String REPORT_TIMESTAMP = "reportTimestamp";
        String REPORT_DIFF_DAY = "reportDiffDay";
        String REPORT_CLIENT_VERSION = "reportClientVersion";
        String REPORT_DELAY_DESC = "reportDelayDesc";
    }

    interface CommonParams {
        String BI_SEQUENCE_ID        = "bi_sequence_id";
        String BUILD_TIME            = "buildTime";
        String PRODUCT_FORM          = "productForm";
        String CLIENT_VERSION        = "client_version";
        String BUILD_TYPE            = "buildType";
        String PRODUCT_FORM_VALUE    = "1";
        String PHONE_TYPE            = "phone_type";//手机型号
        String KEY_DEVICE_ID         = "deviceID";
        String KEY_BI_DEVICE_ID      = "bi_device_id";
        String KEY_DEVICE_TYPE       = "deviceType";
        String KEY_OS_TYPE           = "osType";
        String KEY_UID               = "uid";
        String KEY_EVENT_TIME        = "eventHappenedTime";
        String KEY_EVENT_TRANS_ID    = "transId";
    }

    interface ReportChannel {
        int REPORT_CHANNEL_OPERATION = 1;//用于上报运营的数据
        int REPORT_CHANNEL_BI = 0;//用于上报sdk的数据
        int REPORT_DEFAULT_CHANNEL_BI = -1;//默认上报通道
    }

    /**
     * Keys of the map that HiAnalyticsWrapper.reportLog builds; LOG_TYPE holds a LogType value.
     */
    interface DevReportConstants {
        String LOG = "log";
        String DESC = "desc";
        String LOG_TYPE = "log_type";
    }

    interface LogType {
        String BI_LOG_FOR_CHART = "1";//用于记录技术审查项
        String BI_LOG_FOR_VOC = "2";//用于记录app客户意见反馈，需要上传技术日志文件的场景
    }
}
