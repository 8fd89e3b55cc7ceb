/*
 * Writes each medicare log line to LogC and also sends it asynchronously to the analytics
 * reporter. error, info and warn format the record as "<millis>|<tag>|<message>", so
 * error("A","x") at millis 1234 reports "1234|A|x". logInfo, logError, logDebug and reportEvent
 * simply forward, with logDebug going to info.
 */
package com.huawei.wallet.passcommon.business.medicarecard;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;

public class MedicareCardLog {

    public static final String TAG = "MedicareCardLog";

    /**
     * 日志打印(error)， 并采集日志
     *
     * @param TAG tag值
     * @param str 写入日志信息
     */
    public static void error(String TAG, String str) {
        LogC.error(TAG, str);
        report(System.currentTimeMillis() + "|" + TAG + "|" + str);
    }

    /**
     * 日志打印(info)， 并采集日志
     *
     * @param TAG tag值
     * @param str 写入日志信息
     */
    public static void info(String TAG, String str) {
        LogC.info(TAG, str);
        report(System.currentTimeMillis() + "|" + TAG + "|" + str);
    }

    public static void report(String str) {
        // The scene name is always this class's own TAG, not the tag passed to error, info or
        // warn; that tag only appears inside the reported text.
        HianalyticsSceneInfo hianalyticsSceneInfo = new HianalyticsSceneInfo(TAG, "", "", 0);
        hianalyticsSceneInfo.setEventResultDes(str);
        HianalyticsManage.getInstance().sendReportAsync(hianalyticsSceneInfo);
    }

    /**
     * 日志打印(warn)， 并采集日志
     *
     * @param TAG tag值
     * @param str 写入日志信息
     */
    public static void warn(String TAG, String str) {
        LogC.warn(TAG, str);
        report(System.currentTimeMillis() + "|" + TAG + "|" + str);
    }

    public static void logInfo(String TAG, String str) {
        info(TAG, str);
    }

    public static void logError(String TAG, String str) {
        error(TAG, str);
    }

    public static void reportEvent(String str) {
        report(str);
    }

    public static void logDebug(String TAG, String str) {
        info(TAG, str);
    }
}
