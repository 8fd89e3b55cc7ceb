/*
 * Reports download errors as analytics events named ok_http_download, passing each error string to
 * the shared base helper.
 */
package com.huawei.server.download.hianalytics;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;

/**
 * 文件下载统计
 *
 */
public final class HmsDownloadHiAnalytical extends BaseHianalyticsUtil {
    public static final String DOWNLOAD_EVENT = "ok_http_download";

    public static void reportDownload(String error) {
        reportDescriptionWithLog(DOWNLOAD_EVENT, 2, error);
    }

}
