/*
 * Decides whether an FM transport card may be transferred out for backup, throwing
 * TrafficCardOperateException on the first condition that fails. transferOut() reads the TA card
 * record and runs the checks only when its status is 2. The local checks run first (unfinished
 * orders, balance query, in/out-station status). A server-side transferOutDirect check follows if
 * the issuer's backup config enables it. Each failure is first reported through hianalyticsReport
 * using the shared sceneInfo, then thrown. transferOut() builds that sceneInfo from eventId, so
 * setEventId must be called before it for the source to be set.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.transfer;

import android.content.Context;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.OperateUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.ServerAccessOperatorUtils;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryBusinessOrdersRequest;
import com.huawei.nfc.carrera.logic.spi.fm.response.FMBaseResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryBusinessOrdersResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorTranslateUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.TransferOutRequest;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckTransferOutConditionFMOperator {
    public static final String TAG = CheckTransferOutConditionFMOperator.class.getSimpleName();
    /**
     * These keys match the JSON field names read in checkInOutStation and are the switch labels
     * that pick the per-mode error code in checkStationStatus.
     */
    public static final String busKey = "bus";
    public static final String maglevKey = "maglev";
    public static final String metroKey = "metro";
    public static final String otherKey = "other";
    public static final String parkKey = "park";
    /**
     * Passed together with the server's original result code to
     * ErrorTranslateUtil.translateErrorCode in transferOut.
     */
    public static final int defaultErrorCode = 201;
    public Context context;
    public String eventId;
    public IssuerInfoItem issuerInfo;
    /**
     * Stays null until transferOut sees a non-blank issuer id; hianalyticsReport accepts a null
     * value.
     */
    public HianalyticsSceneInfo sceneInfo = null;
    public TACardInfo taCardInfo;

    public CheckTransferOutConditionFMOperator(Context context, IssuerInfoItem issuerInfoItem) {
        this.context = context;
        this.issuerInfo = issuerInfoItem;
    }

    /**
     * Only the sub code of queryCardInfo(2) is used; the balance itself is not read. Sub code -2
     * maps to internal code 1779, and any other non-zero code maps to 1782. The raw sub code is
     * sent as the report's error string and passed as the exception's second code.
     */
    public final void checkBalance(String reportTag, String sceneResult) throws TrafficCardOperateException {
        FMBaseResponse queryBalanceResponse = SPIServiceFactory.getFMSPIService(this.context).queryCardInfo(2);
        if (queryBalanceResponse.getSubCode() != 0) {
            int i;
            if (queryBalanceResponse.getSubCode() == -2) {
                i = 1779;
            } else {
                i = 1782;
            }
            hianalyticsReport(this.sceneInfo, "CheckTransferOutConditionFMOperator checkBalance, query balance failed.", i, String.valueOf(queryBalanceResponse.getSubCode()), sceneResult, reportTag);
            throw new TrafficCardOperateException(i, queryBalanceResponse.getSubCode(), "2199", "CheckTransferOutConditionFMOperator checkBalance, query balance failed.", null);
        }
    }

    /**
     * Skipped entirely when OperateUtil marks the issuer for backup local condition checking.
     * Otherwise the card info is read with query flag 16, and a non-zero read result fails with
     * 1786. A null status JSON means no station check is made.
     */
    public final void checkInOutStation(String reportTag, String sceneResult) throws TrafficCardOperateException {
        if (OperateUtil.isBackupLocalConditionCheck(this.issuerInfo.getIssuerId())) {
            LogC.info(TAG, "isBackupLocalConditionCheck is true, no need check");
            return;
        }
        AppletCardResult<CardInfo> localCheckResult = TrafficAppletCardInfoReaderAdapter.getInstance(this.context).readCardInfo(this.issuerInfo.getAid(), this.issuerInfo.getProductId(), 16);
        if (localCheckResult.getResultCode() != 0) {
            hianalyticsReport(this.sceneInfo, "CheckTransferOutConditionFMOperator checkInOutStation, query status failed.", 1786, String.valueOf(localCheckResult.getResultCode()), sceneResult, reportTag);
            throw new TrafficCardOperateException(1786, 1786, "2199", "CheckTransferOutConditionFMOperator checkInOutStation, query status failed.", null);
        }
        CardInfo cardInfo = localCheckResult.getData();
        JSONObject inOutStationStatusJson = cardInfo.getInOutStationStatusJson();
        Map<String, Integer> statusMap = new HashMap<>();
        if (inOutStationStatusJson != null) {
            try {
                // "inOutStationStatus" is required and is stored under the metro key. If it is
                // missing or not an int, getInt throws JSONException before any other mode is
                // added, so no station status is checked.
                statusMap.put("metro", inOutStationStatusJson.getInt("inOutStationStatus"));
                LogC.info(TAG, "CheckTransferOutConditionFMOperator inOutStationStatus" + inOutStationStatusJson.getInt("inOutStationStatus"));
                // The bus, park, maglev and other modes are optional; each is only checked when
                // its key is present.
                if (inOutStationStatusJson.has("bus")) {
                    statusMap.put("bus", inOutStationStatusJson.getInt("bus"));
                    LogC.info(TAG, "CheckTransferOutConditionFMOperator bus" + inOutStationStatusJson.getInt("bus"));
                }
                if (inOutStationStatusJson.has("park")) {
                    statusMap.put("park", inOutStationStatusJson.getInt("park"));
                    LogC.info(TAG, "CheckTransferOutConditionFMOperator park" + inOutStationStatusJson.getInt("park"));
                }
                if (inOutStationStatusJson.has("maglev")) {
                    statusMap.put("maglev", inOutStationStatusJson.getInt("maglev"));
                    LogC.info(TAG, "CheckTransferOutConditionFMOperator maglev" + inOutStationStatusJson.getInt("maglev"));
                }
                if (inOutStationStatusJson.has("other")) {
                    statusMap.put("other", inOutStationStatusJson.getInt("other"));
                    LogC.info(TAG, "CheckTransferOutConditionFMOperator other" + inOutStationStatusJson.getInt("other"));
                }
                // HashMap iteration order is unspecified. If several modes are in status 1, which
                // one produces the thrown error code is not fixed.
                for (Map.Entry<String, Integer> statusEntry : statusMap.entrySet()) {
                    checkStationStatus(statusEntry, sceneResult, reportTag);
                }
            } catch (JSONException e) {
                LogC.info(TAG, "CheckTransferOutConditionFMOperator checkInOutStation,JSONException");
            }
        }
    }

    /**
     * Order matters because each check throws. A card with an unfinished order never reaches the
     * balance query or the station read.
     */
    public final void checkConditions(String reportTag, String sceneResult) throws TrafficCardOperateException {
        checkUnfinishedOrder(reportTag, sceneResult);
        checkBalance(reportTag, sceneResult);
        checkInOutStation(reportTag, sceneResult);
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void transferOut(boolean isTransferOut) throws TrafficCardOperateException {
        // With null issuer info the method returns normally, with no check and no report.
        if (this.issuerInfo != null) {
            String issuerId = this.issuerInfo.getIssuerId();
            // For a blank issuer id, sceneInfo is not rebuilt and keeps its previous value (null
            // on a fresh instance).
            if (!StringUtil.isEmpty(issuerId, true)) {
                this.sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_Backup_Check", issuerId, 0);
                this.sceneInfo.setSceneId("Wallet_Backup");
                this.sceneInfo.setSource(this.eventId);
            }
            // Stays "-1" for every failure except the "account is wrong" server reply, which sets
            // "-2".
            String sceneResult = "-1";
            this.taCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(this.issuerInfo.getAid());
            int interCode;
            // A missing TA record fails with code 99, both as internal code and error code.
            if (this.taCardInfo == null) {
                interCode = 99;
                LogC.error(TAG, "CheckTransferOutConditionFMOperator transferOut, empty taInfo");
                hianalyticsReport(this.sceneInfo, "CheckTransferOutConditionFMOperator transferOut, empty taInfo", 99, String.valueOf(99), sceneResult, "Wallet_Backup_Check002");
                throw new TrafficCardOperateException(interCode, interCode, "2199", "CheckTransferOutConditionFMOperator transferOut, empty taInfo", null);
            } else if (this.taCardInfo.getCardStatus() != 2) {
                hianalyticsReport(this.sceneInfo, "CheckTransferOutConditionFMOperator transferOut retry no need check", 0, String.valueOf(0), sceneResult, "Wallet_Backup_Check002");
            } else {
                checkConditions("Wallet_Backup_Check002", sceneResult);
                // The issuer's "backupCfg" map is looked up for the current app version code.
                Map<String, String> checkCfg = BusCardCommonUtil.getIssuerConfigMap(this.context, this.issuerInfo.getIssuerId(), "backupCfg", PackageUtil.getVersionCode(this.context));
                // A config map, when present, decides alone: only the exact string "true" enables
                // the extra check, so "TRUE" or a missing key disables it. Only when no map is
                // returned does the issuer's own extConditionCheck flag apply.
                boolean extConditionCheck = checkCfg != null ? "true".equals(checkCfg.get("extConditionCheck")) : this.issuerInfo.extConditionCheck;
                // When the server check is disabled, passing the local checks is the whole result
                // and no success report is sent.
                if (extConditionCheck) {
                    String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
                    TransferOutRequest request = new TransferOutRequest(null, this.issuerInfo.getIssuerId(), cplc, this.issuerInfo.getAid(), ProductConfigUtil.getTerminalType(), PhoneDeviceUtil.getPhoneModel(), ServerAccessOperatorUtils.getAppCode(this.issuerInfo.getAid(), this.context), null);
                    request.setRequestToken(PhoneDeviceUtil.getDeviceId(this.context));
                    request.setTimestamp(PhoneDeviceUtil.getTimestamp());
                    // The balance field is always sent as the fixed value "1".
                    request.setBalance("1");
                    BaseResponse response = SPIServiceFactory.getServerAccessService(this.context).transferOutDirect(request);
                    // interCode holds the server's result code, while newES is its translated
                    // form. newES is used as the report's interCode and as the exception's third
                    // code.
                    interCode = response.getResultCode();
                    int newES = ErrorTranslateUtil.translateErrorCode(defaultErrorCode, response.getOriginResultCode());
                    LogC.info(TAG, "CheckTransferOutCondition newResultCode : " + newES);
                    if (interCode == 0) {
                        // On success the report carries a null sceneResult and the tag "0" instead
                        // of the usual check tag.
                        hianalyticsReport(this.sceneInfo, "CheckTransferOutConditionFMOperator checkTransferOutCondition, check success", interCode, String.valueOf(interCode), null, "0");
                        return;
                    }
                    String errDesc = response.getResultDesc();
                    // This exact description is the only server reply remapped, to internal code
                    // 1785.
                    if (errDesc.equals("account is wrong")) {
                        interCode = 1785;
                        sceneResult = "-2";
                    }
                    hianalyticsReport(this.sceneInfo, errDesc, newES, String.valueOf(interCode), sceneResult, "Wallet_Backup_Check002");
                    throw new TrafficCardOperateException(interCode, interCode, newES, "2199", errDesc, null);
                }
            }
        }
    }

    /**
     * Queries type-1 orders with the same status list as the refund lookup and no id bytes. A
     * non-zero sub code fails with 1779 for -2 or 1780 otherwise; here the mapped code, not the
     * sub code, goes into the report. A successful query that returns any order fails with 1781.
     */
    public final void checkUnfinishedOrder(String reportTag, String sceneResult) throws TrafficCardOperateException {
        QueryBusinessOrdersResponse queryBusinessOrdersResponse = SPIServiceFactory.getFMSPIService(this.context).queryBusinessOrders(QueryBusinessOrdersRequest.build(0, new int[]{2, 4, 5, 12, 6, 8, 11}, 1, null));
        if (queryBusinessOrdersResponse.getSubCode() != 0) {
            String failedStr = "CheckTransferOutConditionFMOperator checkUnfinishedOrder, records read fail. " + queryBusinessOrdersResponse.formatMessage();
            int i;
            if (queryBusinessOrdersResponse.getSubCode() == -2) {
                i = 1779;
            } else {
                i = 1780;
            }
            hianalyticsReport(this.sceneInfo, failedStr, i, String.valueOf(i), sceneResult, reportTag);
            throw new TrafficCardOperateException(i, queryBusinessOrdersResponse.getSubCode(), "2199", failedStr, null);
        } else if (queryBusinessOrdersResponse.businessOrders != null && queryBusinessOrdersResponse.businessOrders.size() > 0) {
            String unfinishedStr = "CheckTransferOutConditionFMOperator checkUnfinishedOrder, has unfinished order. " + queryBusinessOrdersResponse.formatMessage();
            hianalyticsReport(this.sceneInfo, unfinishedStr, 1781, String.valueOf(queryBusinessOrdersResponse.getSubCode()), sceneResult, reportTag);
            throw new TrafficCardOperateException(1781, queryBusinessOrdersResponse.getSubCode(), "2199", unfinishedStr, null);
        }
    }

    /**
     * The end time is set and the scene is reported before the null test. A null sceneInfo only
     * changes which log line is written.
     */
    public final void hianalyticsReport(HianalyticsSceneInfo sceneInfo, String description, int interCode, String errorCode, String sceneResult, String reportTag) {
        HianalyticsUtil.setEndTime(sceneInfo);
        HianalyticsUtil.reportScene(sceneInfo, reportTag, interCode, errorCode, description, sceneResult);
        if (sceneInfo != null) {
            LogC.info(TAG, "CheckTransferOutConditionFMOperator hianalyticsReport, reportEventInfo has been used, internalCode: " + interCode + ", eventId:" + sceneInfo.getEventId() + ", eventResultDes: " + description + ", sceneResult:" + sceneResult);
            return;
        }
        LogC.info(TAG, "CheckTransferOutConditionFMOperator hianalyticsReport, sceneInfo is null");
    }

    /**
     * Only status value 1 blocks transfer; any other value passes. The key picks the error code,
     * for example bus → 20113011 and metro → 20113010. "other" and any unlisted key fall to the
     * default 20113014, while the internal code is always 1787.
     */
    public final void checkStationStatus(Map.Entry<String, Integer> statusEntry, String sceneResult, String reportTag) throws TrafficCardOperateException {
        if (1 == statusEntry.getValue().intValue()) {
            String errorMessage = "CheckTransferOutConditionFMOperator checkInOutStation, in status not allow transferOut";
            hianalyticsReport(this.sceneInfo, "CheckTransferOutConditionFMOperator checkInOutStation, in status not allow transferOut", 1787, String.valueOf(1787), sceneResult, reportTag);
            int errorCode;
            switch (statusEntry.getKey()) {
                case maglevKey:
                    errorCode = 20113013;
                    break;
                case busKey:
                    errorCode = 20113011;
                    break;
                case parkKey:
                    errorCode = 20113012;
                    break;
                case metroKey:
                    errorCode = 20113010;
                    break;
                default:
                    errorCode = 20113014;
                    break;
            }
            throw new TrafficCardOperateException(1787, 1787, errorCode, "2199", errorMessage, null);
        }
    }
}
