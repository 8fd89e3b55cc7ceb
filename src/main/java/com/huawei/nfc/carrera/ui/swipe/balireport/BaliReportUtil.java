/*
 * Builds HiAnalytics scene objects and sends plain events and scene events. Each call adds the
 * entry source and page, issuer and action fields to a key-value map before handing it to
 * WalletHiAnalytics with a first argument of 0.
 */
package com.huawei.nfc.carrera.ui.swipe.balireport;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public class BaliReportUtil {
    /**
     * Passes an empty string and 0 as the constructor's last two arguments, then stores the error
     * code, error response text and scene result on the new object.
     */
    public static HianalyticsSceneInfo createSceneInfo(String sceneId,
                                                          String issuerId, String errorCode, String errorRespone, String result) {
        HianalyticsSceneInfo sceneInfo = new HianalyticsSceneInfo(sceneId, issuerId, "",
            0);
        sceneInfo.setEventResult(errorCode);
        sceneInfo.setEventResultDes(errorRespone);
        sceneInfo.setSceneResult(result);
        return sceneInfo;
    }

    /**
     * 上报事件到hianalytics.
     *
     * @param jumpSource 入口类型
     * @param map 参数
     */
    public static void reportEvent(String jumpSource, String id, String actionDes, String pageId, String issuerId,
                                   LinkedHashMap<String, String> map) {
        // A null map is replaced with a new one. A map from the caller is changed in place, and
        // any of its entries with the four fixed keys are overwritten.
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        map.put("jumpSource", jumpSource);
        map.put("page_id", pageId);
        map.put("issuerId", issuerId);
        map.put("action_desc", actionDes);
        WalletHiAnalytics.onEvent(0, id, map);
    }

    /**
     * 上报业务事件到HIANLATICS
     *
     * @param jumpSource
     * @param sceneInfo
     * @param map
     */
    public static void reportSceneEvent(String jumpSource, HianalyticsSceneInfo sceneInfo,
                                        LinkedHashMap<String, String> map) {
        // Copies the scene's log map so the caller's map is not changed. Caller entries replace
        // scene entries with the same key, and jumpSource, put last, overrides both.
        LinkedHashMap<String, String> tempMap = new LinkedHashMap<>(sceneInfo.toLogMap());
        if (map != null)
        {
            tempMap.putAll(map);
        }
        tempMap.put("jumpSource", jumpSource);
        WalletHiAnalytics.onSceneEvent(0, sceneInfo.getSceneId(), tempMap);
    }
}
