/*
 * Sends member analytics events. Each reportEventNN wrapper fixes its event id and delegates to
 * sendHiAnalytics, which builds a scene record under the fixed "Wallet_011" key, sets the result
 * code and description, and queues it with sendReportAsync so the caller does not wait for the
 * upload.
 */
package com.huawei.wallet.member.util;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;

public class MemberHiAnalyticsUtil {
    public static void sendHiAnalytics(String str, String str2, String str3) {
        HianalyticsSceneInfo sceneInfo = new HianalyticsSceneInfo("Wallet_011", str, "", 0);
        sceneInfo.setEventResult(str2);
        sceneInfo.setEventResultDes(str3);
        HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
    }

    public static void reportEvent00(String str, String str2) {
        sendHiAnalytics("event_00", str, str2);
    }

    public static void reportEvent01(String str, String str2) {
        sendHiAnalytics("event_01", str, str2);
    }

    public static void reportEvent02(String str, String str2) {
        sendHiAnalytics("event_02", str, str2);
    }
}
