/*
 * Sends analytics events for the default-card and shortcut-card flows. Each public report method
 * builds a scene with buildEvent (empty flow number, settings channel), stamps the start time, and
 * immediately calls reportEventInfo. That call fills in the codes, stamps the end time and sends
 * asynchronously. The start and end times are therefore taken back to back.
 */
package com.huawei.wallet.util;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class DoubleClickPowerHiAnalyticsUtil {
    public static final String TAG = "DoubleClickPowerHiAnalyticsUtil";

    /**
     * Thin wrapper over HianalyticsManage.createSceneInfo; the result may be null, which the later
     * steps tolerate.
     */
    public static HianalyticsSceneInfo buildEvent(final String type, final String allinkFlowNo,
            final int entranceChannel) {
        LogC.debug(TAG, "buildEvent enter", false);
        return HianalyticsManage.getInstance()
                .createSceneInfo(type, allinkFlowNo, entranceChannel);
    }

    /**
     * The caller's externalCode lands in the info slot, while the external code itself is always
     * null. The same pattern repeats in the methods below.
     */
    public static void reportEvent093003(final String resultCode, final String resultDesc,
            final String externalCode) {
        HianalyticsSceneInfo sceneInfo = buildEvent(
                DoubleClickPowerHiAnalyticsConstant.EventID.EVENT_ID_093003, "",
                DoubleClickPowerHiAnalyticsConstant.EntranceChannel.SETTINGS_CHANNEL);

        startStamp(sceneInfo);
        reportEventInfo(sceneInfo, resultCode,
                DoubleClickPowerHiAnalyticsConstant.InternalCode.CODE, null, resultDesc, externalCode);
    }

    public static void reportEvent093005(final String resultCode, final String resultDesc,
            final String externalCode) {
        HianalyticsSceneInfo sceneInfo = buildEvent(
                DoubleClickPowerHiAnalyticsConstant.EventID.EVENT_ID_093005, "",
                DoubleClickPowerHiAnalyticsConstant.EntranceChannel.SETTINGS_CHANNEL);

        startStamp(sceneInfo);
        reportEventInfo(sceneInfo, resultCode,
                DoubleClickPowerHiAnalyticsConstant.InternalCode.CODE, null, resultDesc, externalCode);
    }

    public static void enableShortcutCardStart(final String resultCode, final String resultDesc,
            final String externalCode) {
        HianalyticsSceneInfo sceneInfo = buildEvent(
                DoubleClickPowerHiAnalyticsConstant.EventID.EVENT_ID_093006, "",
                DoubleClickPowerHiAnalyticsConstant.EntranceChannel.SETTINGS_CHANNEL);

        startStamp(sceneInfo);
        reportEventInfo(sceneInfo, resultCode,
                DoubleClickPowerHiAnalyticsConstant.InternalCode.CODE, null, resultDesc, externalCode);
    }

    public static void enableShortcutCardResultInfo(final String resultCode, final String resultDesc,
            final String externalCode) {
        HianalyticsSceneInfo sceneInfo = buildEvent(
                DoubleClickPowerHiAnalyticsConstant.EventID.EVENT_ID_093008, "",
                DoubleClickPowerHiAnalyticsConstant.EntranceChannel.SETTINGS_CHANNEL);

        startStamp(sceneInfo);
        reportEventInfo(sceneInfo, resultCode,
                DoubleClickPowerHiAnalyticsConstant.InternalCode.CODE, null, resultDesc, externalCode);
    }

    /**
     * Sends event 093002 with the same fields as the other report methods.
     */
    public static void enterSuperCreditConfig(final String resultCode, final String resultDesc,
            final String externalCode) {
        HianalyticsSceneInfo sceneInfo = buildEvent(
                DoubleClickPowerHiAnalyticsConstant.EventID.EVENT_ID_093002, "",
                DoubleClickPowerHiAnalyticsConstant.EntranceChannel.SETTINGS_CHANNEL);

        startStamp(sceneInfo);
        reportEventInfo(sceneInfo, resultCode,
                DoubleClickPowerHiAnalyticsConstant.InternalCode.CODE, null, resultDesc, externalCode);
    }

    /**
     * The result code becomes eventId + "001" when resultCode is empty or blank, or when info
     * equals "-1". Example: event Wallet_093003 with info "-1" gets Wallet_093003001. Any
     * exception from the send is logged and dropped, and a null scene is only logged.
     */
    public static void reportEventInfo(HianalyticsSceneInfo iBaseEventInfo,
            final String resultCode,
            final int internalCode, final String externapCode,
            final String resultDesc, final String info) {
        LogC.debug(TAG, "reportEventInfo enter", false);
        if (iBaseEventInfo != null) {
            LogC.debug(TAG, "reportEventInfo " + resultCode, false);
            if (StringUtil.isEmpty(resultCode, true)
                    || "-1".equals(info)) {
                iBaseEventInfo.setResultCode(
                        iBaseEventInfo.getEventId() + DoubleClickPowerHiAnalyticsConstant.ResultCode.RESULT_ERROR_001);
            } else {
                iBaseEventInfo.setResultCode(resultCode);
            }

            iBaseEventInfo.setInternalCode(internalCode);
            iBaseEventInfo.setExternalCode(externapCode);
            iBaseEventInfo.setResultDesc(resultDesc);
            iBaseEventInfo.setInfo(info);

            iBaseEventInfo.setEndTime(System.currentTimeMillis());
            try {
                LogC.debug(TAG, "reportEventInfo reportEvent", false);
                HianalyticsManage.getInstance().sendReportAsync(iBaseEventInfo);
            } catch (Exception e) {
                LogC.debug(TAG, "reportEventInfo Exception ", false);

            }
        } else {
            LogC.debug(TAG, "reportEventInfo is null", false);
        }
    }

    /**
     * Does nothing for a null scene, matching the null handling in reportEventInfo.
     */
    public static void startStamp(HianalyticsSceneInfo iBaseEventInfo) {
        LogC.debug(TAG, "startStamp enter", false);
        if (iBaseEventInfo != null) {
            iBaseEventInfo
                    .setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Setting the default card (event 093007): result code, description and external code.
     */
    public static void reportSetDefaultCard(final String resultCode, final String resultDesc,
            final String externalCode) {
        HianalyticsSceneInfo sceneInfo = buildEvent(
                DoubleClickPowerHiAnalyticsConstant.EventID.EVENT_ID_093007, "",
                DoubleClickPowerHiAnalyticsConstant.EntranceChannel.SETTINGS_CHANNEL);

        startStamp(sceneInfo);
        reportEventInfo(sceneInfo, resultCode,
                DoubleClickPowerHiAnalyticsConstant.InternalCode.CODE, null, resultDesc, externalCode);
    }
}
