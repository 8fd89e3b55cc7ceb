/*
 * Sends analytics events for changes to the double-press switches and related user actions.
 * reportDoubleClickPowerBtnSwitchStatus maps a switch value and a write result to a description
 * and codes, and hands them to reportSwitchResult. Every report follows the same order:
 * buildEvent, then startStamp, then reportEventInfo. reportEventInfo sets the codes, stamps the
 * end time and sends asynchronously, swallowing send errors.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class DoubleClickPowerSwitchHiAnalyticsUtil {
    /**
     * Uses the same tag string as DoubleClickPowerHiAnalyticsUtil, so log lines from the two
     * classes cannot be told apart by tag.
     */
    public static final String TAG = "DoubleClickPowerHiAnalyticsUtil";

    public static HianalyticsSceneInfo buildEvent(final String type, final String allinkFlowNo,
            final int entranceChannel) {
        LogC.debug(TAG, "buildEvent enter", false);
        return HianalyticsManage.getInstance()
                .createSceneInfo(type, allinkFlowNo, entranceChannel);
    }

    /**
     * Always reports success with code "0" and info "0".
     */
    public static void reportTipCloseClick() {
        HianalyticsSceneInfo sceneInfo = buildEvent(DoubleClickPowerSwitchHiAnalyticsConstant.EventID.EVENT_ID_091007,
                "", DoubleClickPowerSwitchHiAnalyticsConstant.EntranceChannel.SETTINGS_CHANNEL);
        startStamp(sceneInfo);
        reportEventInfo(sceneInfo, DoubleClickPowerSwitchHiAnalyticsConstant.ResultCode.RESULT_SUCCESS,
                DoubleClickPowerSwitchHiAnalyticsConstant.InternalCode.CODE, null,
                DoubleClickPowerSwitchHiAnalyticsConstant.EventResultDes.TIP_CLOSE_CLICKED,
                DoubleClickPowerSwitchHiAnalyticsConstant.ResultCode.RESULT_SUCCESS);
    }

    /*
     * reports the switch statuses read before the default open
     */
    public static void reportDefaultOpenWhenCloudNull(Context context) {
        // Reads both switches through getPowerBtnStatus, so each value is 0 to 3 or another stored
        // integer. Example description: the base text + "romStatus before set is 2, uiStatus
        // before set is 2".
        HianalyticsSceneInfo sceneInfo = buildEvent(DoubleClickPowerSwitchHiAnalyticsConstant.EventID.EVENT_ID_091005, "",
                DoubleClickPowerSwitchHiAnalyticsConstant.EntranceChannel.SETTINGS_CHANNEL);

        String romStatus = "romStatus before set is " + DoubleClickPowerBtnUtil.getPowerBtnStatus(context, false);
        String uiStatus = ", uiStatus before set is " + DoubleClickPowerBtnUtil.getPowerBtnStatus(context, true);

        String resultDesc =
                DoubleClickPowerSwitchHiAnalyticsConstant.EventResultDes.DEFAULT_OPEN_CLOUD_NULL + romStatus + uiStatus;
        startStamp(sceneInfo);
        reportEventInfo(sceneInfo, DoubleClickPowerSwitchHiAnalyticsConstant.ResultCode.RESULT_SUCCESS,
                DoubleClickPowerSwitchHiAnalyticsConstant.InternalCode.CODE, null, resultDesc,
                DoubleClickPowerSwitchHiAnalyticsConstant.ResultCode.RESULT_SUCCESS);
    }

    // 双击电源键开关 - 打开或关闭
    public static void reportDoubleClickPowerBtnSwitchStatus(Context context, final boolean switchStatus,
            final boolean result, final boolean isUiSwitch) {
        LogC.debug(TAG, "reportDoubleClickPowerBtnSwitchStatus switchStatus = " + switchStatus + ", result = " + result
                + ", isUiSwitch = " + isUiSwitch, false);

        // Nothing is reported until the agreement is accepted, so calls made before that are lost
        // rather than queued.
        if (!LicenseCommonUtil.hasAcceptedAgreement()) {
            LogC.error(TAG, "has not accepted agreement, fail to reportDoubleClickPowerBtnSwitchStatus", false);
            return;
        }

        String resultDesc;
        // Example: UI switch on with success gives "[UISwitch] double click power btn switch is
        // open".
        String switchType = isUiSwitch ? "[UISwitch] " : "[ROMSwitch] ";
        if (switchStatus) {
            resultDesc = switchType + DoubleClickPowerSwitchHiAnalyticsConstant.EventResultDes.POWER_BTN_OPEN;
        } else {
            resultDesc = switchType + DoubleClickPowerSwitchHiAnalyticsConstant.EventResultDes.POWER_BTN_CLOSE;
        }

        // Success maps to code "0" and info "0". Failure maps to code "Wallet_091006001" and info
        // "-1". Because of the "-1" info, reportEventInfo derives that same code again.
        String errorCode = result ? DoubleClickPowerSwitchHiAnalyticsConstant.ResultCode.RESULT_SUCCESS
                : DoubleClickPowerSwitchHiAnalyticsConstant.EventID.EVENT_ID_091006
                        + DoubleClickPowerSwitchHiAnalyticsConstant.ResultCode.RESULT_ERROR_001;

        String desc = !result ? DoubleClickPowerSwitchHiAnalyticsConstant.ResultCode.RESULT_UNKNOWN
                : DoubleClickPowerSwitchHiAnalyticsConstant.ResultCode.RESULT_SUCCESS;

        reportSwitchResult(errorCode, resultDesc, desc);
    }

    // 双击电源键开关 - 打开或关闭结果
    public static void reportSwitchResult(final String resultCode, final String resultDesc, final String resultMsg) {
        HianalyticsSceneInfo sceneInfo = buildEvent(DoubleClickPowerSwitchHiAnalyticsConstant.EventID.EVENT_ID_091006, "",
                DoubleClickPowerSwitchHiAnalyticsConstant.EntranceChannel.SETTINGS_CHANNEL);

        startStamp(sceneInfo);
        reportEventInfo(sceneInfo, resultCode,
                DoubleClickPowerSwitchHiAnalyticsConstant.InternalCode.CODE, null, resultDesc, resultMsg);
    }

    /**
     * The result code becomes eventId + "001" when resultCode is empty or blank, or when info
     * equals "-1". A null scene is only logged, and a failed send is logged and dropped.
     */
    public static void reportEventInfo(HianalyticsSceneInfo iBaseEventInfo, final String resultCode,
            final int internalCode, final String externapCode, final String resultDesc, final String info) {
        LogC.debug(TAG, "reportEventInfo enter", false);
        if (iBaseEventInfo != null) {
            LogC.debug(TAG, "reportEventInfo " + resultCode, false);
            if (StringUtil.isEmpty(resultCode, true)
                    || DoubleClickPowerSwitchHiAnalyticsConstant.ResultCode.RESULT_UNKNOWN.equals(info)) {
                iBaseEventInfo.setResultCode(iBaseEventInfo.getEventId()
                        + DoubleClickPowerSwitchHiAnalyticsConstant.ResultCode.RESULT_ERROR_001);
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
            iBaseEventInfo.setStartTime(System.currentTimeMillis());
        }
    }
}
