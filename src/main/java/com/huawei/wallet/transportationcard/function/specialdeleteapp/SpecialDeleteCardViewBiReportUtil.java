/*
 * Builds analytics events for scene-based card deletion and sends them all under one event id.
 * Each report helper turns its inputs into a return code and a description, wraps them in an
 * apply-response object and passes it to reportToHiAnalytics. That method fills an ordered map
 * with the issuer, scene, entrance, device name and result fields, then sends and logs it. Scene
 * codes and entrance flags become text labels, with an empty or move_fail default for unknown
 * values.
 */
package com.huawei.wallet.transportationcard.function.specialdeleteapp;

import android.text.TextUtils;

import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SpecialDeleteAppApplyResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SpecialDeleteAppResponse;

import java.util.LinkedHashMap;

/**
 * 分场景删卡上报
 *
 */
public class SpecialDeleteCardViewBiReportUtil {
    /**
     * Every event from this class is sent under this id, and the return code tells the events
     * apart.
     */
    public static final String REPORT_EVENT_ID = "wallet_business_specal_report";

    /**
     * Client-side result codes, placed in the returnCode field for outcomes that have no server
     * code.
     */
    public static final int CODE_DELETE_SELECT = -26314000;
    public static final int CODE_NOT_OPEN_CONFIG = -26314001;
    public static final int CODE_REAL_NAME_CANCEL = -26314002;
    public static final int CODE_ALIPAY_CANCEL = -26314003;
    public static final int CODE_AUTH_FAILED = -26314004;
    public static final int CODE_RISK_MANUAL = -26314005;
    public static final int CODE_RISK_USER_CANCEL = -26314006;
    public static final int CODE_SERVICE_REPORTS_EXIST = -26314007;

    public static final int CODE_DELETE_FAILURE_SIMPLE = -26314009;
    public static final int CODE_DELETE_FAILURE_EXTRA = -26314010;

    /**
     * Maps a scene code to its report label; -1, the manager's value for an unrecognized radio
     * choice, gives viewMoreSolutions, and any unmapped code gives an empty string.
     */
    public static String getOperationType(int cardType) {
        String type = "";
        switch (cardType) {
            case -1:
                type = "viewMoreSolutions";
                break;
            case 1:
                type = "deviceMalfunction";
                break;
            case 2:
                type = "deviceReturn";
                break;
            case 3:
                type = "deviceSold";
                break;
            case 4:
                type = "deviceMissing";
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 根据入口标识获取上报的入口类型，默认move_fail
     */
    public static String getEntranceType(String entranceFlag) {
        // Null and unknown flags keep the move_fail default; for example, "DelCard" reports as
        // delete_card_failed.
        String type = "move_fail";
        if (entranceFlag != null) {
            switch (entranceFlag) {
                case "DelCard":
                    type = "delete_card_failed";
                    break;
                case "cannot_manager_card":
                    type = "cannot_manager_card";
                    break;
                default:
                    break;
            }
        }
        return type;
    }

    /**
     * Failure events set no risk fields, so the risk keys are left out of the map.
     */
    public static void reportApplyFailure(String issuerId, int cardType, String entranceFlag, String deviceName,
                                          int returnCode, String description) {
        SpecialDeleteAppApplyResponse applyResponse = new SpecialDeleteAppApplyResponse();
        applyResponse.setReturnCode(returnCode);
        applyResponse.setResultDesc(description);
        reportToHiAnalytics(issuerId, cardType, entranceFlag, deviceName, applyResponse);
    }

    /**
     * Result events may carry risk fields, but empty ones are dropped when the map is built.
     */
    public static void reportApplyResult(String issuerId, int cardType, String entranceFlag,
            String deviceName, int returnCode, String description, String riskCheckResult, String riskType) {
        SpecialDeleteAppApplyResponse applyResponse = new SpecialDeleteAppApplyResponse();
        applyResponse.setReturnCode(returnCode);
        applyResponse.setResultDesc(description);
        applyResponse.setRiskCheckResult(riskCheckResult);
        applyResponse.setRiskType(riskType);
        reportToHiAnalytics(issuerId, cardType, entranceFlag, deviceName, applyResponse);
    }

    public static void reportToHiAnalytics(String issuerId, int cardType, String entranceFlag, String deviceName,
                                            SpecialDeleteAppApplyResponse applyResponse) {
        LinkedHashMap<String, String> extras = new LinkedHashMap<>();
        // The issuer id is written under two key spellings, issueID and issuerid.
        extras.put("issueID", issuerId);
        extras.put("issuerid", issuerId);
        extras.put("operationType", getOperationType(cardType));
        // The raw scene code goes in bizType beside its text label in operationType.
        extras.put("bizType", String.valueOf(cardType));
        extras.put("entrance", getEntranceType(entranceFlag));
        extras.put("deviceName", deviceName);
        // With a null response only the descriptive keys are sent.
        if (applyResponse != null) {
            extras.put("returnCode", String.valueOf(applyResponse.getReturnCode()));
            extras.put("returnDesc", applyResponse.getResultDesc());
            if (!TextUtils.isEmpty(applyResponse.getRiskCheckResult())) {
                extras.put("riskCheckResult", applyResponse.getRiskCheckResult());
            }
            if (!TextUtils.isEmpty(applyResponse.getRiskType())) {
                extras.put("riskType", applyResponse.getRiskType());
            }
        }
        // The same map is sent to analytics and then logged in full, device name included.
        WalletHiAnalytics.reportBiEvent(0, REPORT_EVENT_ID, extras);
        LogTransUtil.logInfo("SpecialDeleteCardViewBiReportUtil",
                "report, wallet_business_specal_report:" + extras);
    }

    public static void reportDeleteResult(String issuerId, int cardType, String entranceFlag, String deviceName,
                                          String riskCheckResult, String riskType, SpecialDeleteAppResponse response) {
        // Return code 0 counts as success; any other code is reported with the server description
        // appended after "delete card failed:".
        if (response.getReturnCode() == 0) {
            reportApplyResult(issuerId, cardType, entranceFlag, deviceName, response.getReturnCode(),
                    "delete card success.", riskCheckResult, riskType);
        } else {
            reportApplyResult(issuerId, cardType, entranceFlag, deviceName, response.getReturnCode(),
                    "delete card failed:" + response.getResultDesc(), riskCheckResult, riskType);
        }
    }

    public static void reportAlipayCancel(String issuerId, int cardType, String entranceFlag, String deviceName) {
        // Cancel and auth-failure events report a risk result of PASS with an empty risk type, so
        // riskType is left out of the map.
        reportApplyResult(issuerId, cardType, entranceFlag, deviceName, CODE_ALIPAY_CANCEL,
                "delete card, cancel alipay real-name authorization.", "PASS", "");
    }

    public static void reportRealNameCancel(String issuerId, int cardType, String entranceFlag, String deviceName) {
        reportApplyResult(issuerId, cardType, entranceFlag, deviceName, CODE_REAL_NAME_CANCEL,
                "delete card, cancel real-name authorization.", "PASS", "");
    }

    public static void reportNotOpenConfig(String issuerId, int cardType, String entranceFlag, String deviceName) {
        reportApplyFailure(issuerId, cardType, entranceFlag, deviceName, CODE_NOT_OPEN_CONFIG,
                "delete card, not open config.");
    }

    public static void reportAuthFailed(String issuerId, int cardType, String entranceFlag, String deviceName) {
        reportApplyResult(issuerId, cardType, entranceFlag, deviceName, CODE_AUTH_FAILED,
                "delete card, real-name authorization failed.", "PASS", "");
    }

    public static void reportRiskCheck(String issuerId, int cardType, String entranceFlag, String deviceName,
                                       String riskCheckResult, String riskType, boolean toManual) {
        // toManual chooses between the manual-handling code and the user-cancel code; both put the
        // risk result and type in the description.
        if (toManual) {
            reportApplyResult(issuerId, cardType, entranceFlag, deviceName, CODE_RISK_MANUAL,
                    "delete card, risk check:" + riskCheckResult + ", " + riskType + ". to manually deleting cards.",
                    riskCheckResult, riskType);
        } else {
            reportApplyResult(issuerId, cardType, entranceFlag, deviceName, CODE_RISK_USER_CANCEL,
                    "delete card, risk check:" + riskCheckResult + ", " + riskType + ". user cancel.",
                    riskCheckResult, riskType);
        }
    }

    public static void reportServiceExists(String issuerId, int cardType, String entranceFlag, String deviceName) {
        reportApplyFailure(issuerId, cardType, entranceFlag, deviceName, CODE_SERVICE_REPORTS_EXIST,
                "delete card, service reports exist.");
    }

    /**
     * The scene choice goes through the failure helper with CODE_DELETE_SELECT, so it carries no
     * risk fields.
     */
    public static void reportDeleteSelect(String issuerId, int cardType, String entranceFlag, String deviceName) {
        reportApplyFailure(issuerId, cardType, entranceFlag, deviceName, CODE_DELETE_SELECT,
                "delete card select.");
    }

    /**
     * Passes a caller-chosen code and description straight through, with no risk fields.
     */
    public static void reportClickEvent(String issuerId, int cardType, String entranceFlag, String deviceName,
                                        int returnCode, String description) {
        reportApplyFailure(issuerId, cardType, entranceFlag, deviceName, returnCode, description);
    }

    /**
     * Sends exactly what reportDeleteSelect sends.
     */
    public static void reportSceneSelected(String issuerId, int cardType, String entranceFlag, String deviceName) {
        reportDeleteSelect(issuerId, cardType, entranceFlag, deviceName);
    }
}
