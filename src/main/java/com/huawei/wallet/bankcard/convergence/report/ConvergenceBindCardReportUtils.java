/*
 * Builds and sends bind-card analytics in two forms. Process reports go reportWithContext →
 * reportWithInfo → fillCardParams → reportCardIssueProcess, which adds time and source fields and
 * runs fillReportParams before sending a "bank_card_issue_process" BI event. Scene reporters build
 * a HianalyticsSceneInfo through BankHianalyticsUtil, set result and error codes by outcome, and
 * send it with reportSceneInfo; some also send a BI event or a package scene event. State is
 * shared through the ConvergenceManager singleton: reportBackupBindCardStatus and
 * reportNfcCardsStatus write the source-open-card value that later reports read, so they must run
 * first for reports to carry it.
 */
package com.huawei.wallet.bankcard.convergence.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.token2onecard.http.model.ExtensionInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConvergenceBindCardReportUtils {
    public static final String TAG = "ConvergenceBindCardReportUtils";

    /**
     * Uses a fresh, empty CardBiInfo, so jumpSrc falls back to the pending guide channel when that
     * info has none.
     */
    public static void fillDefaultReportParams(Map<String, String> reportParams) {
        fillReportParams(reportParams, new CardBiInfo());
    }

    /**
     * Adds the shared bind-card fields to the caller's map in place; later puts win, so keys
     * already in the map are replaced, except channel.
     */
    public static void fillReportParams(Map<String, String> reportParams, CardBiInfo cardBiInfo) {
        // A null map or null info is a silent no-op: nothing is added and nothing is logged.
        if (reportParams != null && cardBiInfo != null) {
            reportParams.put("sourceOpenCard", ConvergenceManager.getInstance().getSourceOpenCard());
            reportParams.put("convergenceSelect", ConvergenceManager.getInstance().getConvergenceSelect());
            reportParams.put("openCardChannel", LogUploadOperator.getInstance(BaseCommonContext.getContext()).getOpenCardChannel());
            // A channel the caller already put is kept; only a missing one is filled from the
            // entrance type, e.g. entrance type 3 gives "3".
            if (!reportParams.containsKey("channel")) {
                reportParams.put("channel", String.valueOf(cardBiInfo.getEntranceType()));
            }
            // jumpSrc prefers the value carried in the CardBiInfo; an empty or null one falls back
            // to the pending guide channel held by ConvergenceManager.
            if (!TextUtils.isEmpty(cardBiInfo.getJumpScr())) {
                reportParams.put("jumpSrc", cardBiInfo.getJumpScr());
            } else {
                reportParams.put("jumpSrc", ConvergenceManager.getInstance().getPendingGuideChannel());
            }
            reportParams.put("ysfStatus", UnionPayQuickPassAuthUtil.getAuthStatus());
            reportParams.put("petalAuthStatus", UnionPayQuickPassAuthUtil.getPetalAuthStatus());
            if (!TextUtils.isEmpty(cardBiInfo.getExtensionInfo())) {
                try {
                    // Only a JSON syntax error is caught: it is logged and petalHasQueryReal is
                    // left out, while fields already put stay in the map.
                    ExtensionInfo extensionInfo = new Gson().fromJson(cardBiInfo.getExtensionInfo(), ExtensionInfo.class);
                    reportParams.put("petalHasQueryReal", String.valueOf(extensionInfo.isHasPetalQueryRealName()));
                } catch (JsonSyntaxException e) {
                    LogC.error(TAG, "parse extensionInfo failed.");
                }
            }
            reportParams.put("thirdInvokeChannel", cardBiInfo.getThirdInvokeChannel());
            LogC.info(TAG, "jumpSrc: " + reportParams.get("jumpSrc"));
        }
    }

    /**
     * Takes the CardBiInfo from the activity's intent when possible and sends one process report
     * for the given card.
     */
    public static void reportWithContext(Context context, long cardId, String pageId, String actionId, String cardGroupId, String issueId, int groupLoadType, int cardType) {
        CardBiInfo cardBiInfo;
        // Only an Activity has an intent to read here; any other context gets an empty CardBiInfo.
        if (context instanceof Activity) {
            cardBiInfo = CardBiInfo.getCardBiInfo(((Activity) context).getIntent());
        } else {
            cardBiInfo = new CardBiInfo();
        }

        // The card request id is set from cardId regardless of what the intent carried.
        cardBiInfo.setCardRequestId(cardId);
        reportWithInfo(cardBiInfo, pageId, actionId, cardGroupId, issueId, groupLoadType, cardType);
    }

    /**
     * The back (cancel) action on a bind page, reported like reportWithContext for the card request,
     * with no bank name and load type 1.
     */
    public static void reportBack(Context context, String pageId, long cardRequestId, String actionId, String issueId, int cardType) {
        // The empty group id ends up as the literal text "null" in cardName, through
        // fillCardParams.
        reportWithContext(context, cardRequestId, pageId, actionId, "", issueId, 1, cardType);
    }

    /**
     * Sends one process report built from a new map, so no caller map is touched.
     */
    public static void reportWithInfo(CardBiInfo cardBiInfo, String pageId, String actionId, String cardGroupId, String issueId,
                                      int groupLoadType, int cardType) {
        // A LinkedHashMap keeps keys in the order they are put: card fields first, then the
        // process fields, then the shared bind-card fields.
        LinkedHashMap<String, String> reportData = new LinkedHashMap<String, String>();
        fillCardParams(cardBiInfo, pageId, actionId, cardGroupId, issueId, groupLoadType, cardType, reportData);
    }

    /**
     * Same report with an empty CardBiInfo, so jumpSrc and channel come from the fallbacks in
     * fillReportParams.
     */
    public static void reportCardIssueProcessDefault(LinkedHashMap<String, String> provisionData) {
        reportCardIssueProcess(provisionData, new CardBiInfo());
    }

    /**
     * Adds process fields to the given map, which is changed in place, then sends it as the
     * "bank_card_issue_process" event.
     */
    public static void reportCardIssueProcess(LinkedHashMap<String, String> provisionData, CardBiInfo cardBiInfo) {
        // A null map is logged and nothing is sent.
        if (provisionData == null) {
            LogC.errorWithFlagRaw(TAG, "onReportForCardIssueProcess params is null", false);
            return;
        }
        // The time is in milliseconds since the epoch, and the device id is stored under the
        // transactionId key.
        provisionData.put("currentTimeMillis", String.valueOf(System.currentTimeMillis()));
        provisionData.put("reportSource", ExpandReportUtil.getInstance().getStartSource());
        provisionData.put("transactionId", ExpandReportUtil.getInstance().getDeviceId());
        // Runs after the process fields, so a channel the caller put earlier is kept rather than
        // replaced.
        fillReportParams(provisionData, cardBiInfo);
        WalletHiAnalytics.reportBiEvent(0, "bank_card_issue_process", provisionData);
    }

    /**
     * Writes the per-card fields into provisionData and then sends it, so the map is both changed
     * and reported.
     */
    public static void fillCardParams(CardBiInfo cardBiInfo, String pageId, String actionId, String cardGroupId, String issueId, int cardLoadType, int cardType,
                                      LinkedHashMap<String, String> provisionData) {
        // Concatenation turns the long into decimal text, e.g. 0 becomes "0".
        provisionData.put("cardRequestId", "" + cardBiInfo.getCardRequestId());
        provisionData.put("pageName", pageId);
        provisionData.put("actionId", actionId);
        // A null or empty group id is reported as the four-letter text "null", not left out.
        provisionData.put("cardName", TextUtils.isEmpty(cardGroupId) ? "null" : cardGroupId);
        provisionData.put("issuerId", issueId);
        provisionData.put("cardType", String.valueOf(cardType));
        // cardLoadType is stored under the cardGroupType key.
        provisionData.put("cardGroupType", String.valueOf(cardLoadType));
        provisionData.put("thirdInvokeChannel", cardBiInfo.getThirdInvokeChannel());
        reportCardIssueProcess(provisionData, cardBiInfo);
    }

    /**
     * Reports a back-cancel outcome as a scene: cancel without error when errorCode is empty,
     * otherwise cancel with the given error.
     */
    public static void reportHuaweiPayBackCancelScene(Context context, String tag, String errorCode, String errorDesc, String transId, int event) {
        // A null context is logged under the caller's tag and nothing is reported.
        if (context == null) {
            LogC.error(tag, "reportHuaweiPayBackCancleSceneInfo mContext is null");
            return;
        }
        // The scene is created from its scene id, the caller's transaction id and an entrance
        // channel read from the context.
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021005", transId, BankHianalyticsUtil.getEntranceChannel(context));
        sceneInfo.setIssueType(event + "");
        sceneInfo.setSource(ConvergenceUtil.getSceneSource(context));
        // The convergence selection is attached as the order number only when the source-open-card
        // value, or its default, equals "4"; each context-based scene reporter below and the
        // face-check reporter make the same check.
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "4")) {
            sceneInfo.setOrderNumber(ConvergenceManager.getInstance().getConvergenceSelect());
        }
        // The event result is the scene's event id with "002" appended, e.g. event id "E" gives
        // "E002".
        sceneInfo.setSceneResult("-2");
        sceneInfo.setEventResult(sceneInfo.getEventId() + "002");
        // An empty or null errorCode is a plain cancel: both error codes are "0", no start time is
        // set, and the method returns after sending.
        if (TextUtils.isEmpty(errorCode)) {
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setEventResultDes(errorDesc);
            sceneInfo.setInternalErrcodeOverride("0");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            return;
        }
        // With an error, the start time is set before the caller's errorCode and this method's
        // internal failure code are stored.
        BankHianalyticsUtil.setStartTime(sceneInfo);
        sceneInfo.setExternalErrcode(errorCode);
        sceneInfo.setEventResultDes(errorDesc);
        sceneInfo.setInternalErrcodeOverride("1001050002");
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
    }

    /**
     * Same steps as reportHuaweiPayBackCancelScene, with a different scene id and internal failure
     * code.
     */
    public static void reportPetalPayBackCancelScene(Context context, String tag, String errorCode, String errorDesc, String transId, int event) {
        if (context == null) {
            LogC.error(tag, "reportPetalPayBackCancleSceneInfo mContext is null");
            return;
        }
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021018", transId, BankHianalyticsUtil.getEntranceChannel(context));
        sceneInfo.setIssueType(event + "");
        sceneInfo.setSource(ConvergenceUtil.getSceneSource(context));
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "4")) {
            sceneInfo.setOrderNumber(ConvergenceManager.getInstance().getConvergenceSelect());
        }
        sceneInfo.setSceneResult("-2");
        sceneInfo.setEventResult(sceneInfo.getEventId() + "002");
        if (TextUtils.isEmpty(errorCode)) {
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setEventResultDes(errorDesc);
            sceneInfo.setInternalErrcodeOverride("0");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            return;
        }
        BankHianalyticsUtil.setStartTime(sceneInfo);
        sceneInfo.setExternalErrcode(errorCode);
        sceneInfo.setEventResultDes(errorDesc);
        sceneInfo.setInternalErrcodeOverride("1001180103");
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
    }

    /**
     * result 1 is success; any other value, such as 0 or -1, takes the failure branch.
     */
    public static void reportPetalPayBindCardScene(Context context, String tag, int result, String errorCode, String errorDesc, String transId, int event) {
        if (context == null) {
            LogC.error(tag, "reportPetalPayBindCardSceneInfo mContext is null");
            return;
        }
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021018", transId, BankHianalyticsUtil.getEntranceChannel(context));
        sceneInfo.setIssueType(event + "");
        sceneInfo.setSource(ConvergenceUtil.getSceneSource(context));
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "4")) {
            sceneInfo.setOrderNumber(ConvergenceManager.getInstance().getConvergenceSelect());
        }
        // On success, scene result, external code, event result and internal code are all "0"; on
        // failure the event result is the event id plus "001" and the start time is set.
        if (result == 1) {
            sceneInfo.setSceneResult("0");
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setEventResultDes(errorDesc);
            sceneInfo.setEventResult("0");
            sceneInfo.setInternalErrcodeOverride("0");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        } else {
            sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
            BankHianalyticsUtil.setStartTime(sceneInfo);
            sceneInfo.setExternalErrcode(errorCode);
            sceneInfo.setEventResultDes(errorDesc);
            sceneInfo.setInternalErrcodeOverride("1001180101");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        }
        // Runs after either branch, so the package scene event is sent with the tag and errorDesc
        // whatever the result.
        BankCardPackageReportUtil.reportSceneEvent("fromWalletPetalpayBind", tag, errorDesc, BaseCommonContext.getContext());
    }

    /**
     * Same shape as reportPetalPayBindCardScene with its own scene id, codes and event tag, but
     * neither branch sets a scene result.
     */
    public static void reportPetalPayGetAgreementScene(Context context, String tag, int result, String errorCode, String errorDesc, String transId, int event) {
        if (context == null) {
            LogC.error(tag, "reportPetalPayGetAgreementSceneInfo mContext is null");
            return;
        }
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021015", transId, BankHianalyticsUtil.getEntranceChannel(context));
        sceneInfo.setIssueType(event + "");
        sceneInfo.setSource(ConvergenceUtil.getSceneSource(context));
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "4")) {
            sceneInfo.setOrderNumber(ConvergenceManager.getInstance().getConvergenceSelect());
        }
        if (result == 1) {
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setEventResultDes(errorDesc);
            sceneInfo.setEventResult("0");
            sceneInfo.setInternalErrcodeOverride("0");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        } else {
            sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
            BankHianalyticsUtil.setStartTime(sceneInfo);
            sceneInfo.setExternalErrcode(errorCode);
            sceneInfo.setEventResultDes(errorDesc);
            sceneInfo.setInternalErrcodeOverride("1001150101");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        }
        BankCardPackageReportUtil.reportSceneEvent("fromWalletPetalpayQueryAgreement", tag, errorDesc, BaseCommonContext.getContext());
    }

    /**
     * Has no success branch: every call reports scene result "-3", event id plus "002", a start
     * time and the caller's errorCode as given, even when empty.
     */
    public static void reportPetalPayJumpScene(Context context, String tag, String errorCode, String errorDesc, String transId, int event) {
        if (context == null) {
            LogC.error(tag, "reportPetalPayJumpSceneInfo mContext is null");
            return;
        }
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021018", transId, BankHianalyticsUtil.getEntranceChannel(context));
        sceneInfo.setIssueType(event + "");
        sceneInfo.setSource(ConvergenceUtil.getSceneSource(context));
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "4")) {
            sceneInfo.setOrderNumber(ConvergenceManager.getInstance().getConvergenceSelect());
        }
        sceneInfo.setSceneResult("-3");
        sceneInfo.setEventResult(sceneInfo.getEventId() + "002");
        BankHianalyticsUtil.setStartTime(sceneInfo);
        sceneInfo.setExternalErrcode(errorCode);
        sceneInfo.setEventResultDes(errorDesc);
        sceneInfo.setInternalErrcodeOverride("1001180102");
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
    }

    /**
     * Same steps as reportPetalPayGetAgreementScene, with its own scene id, internal failure code
     * and package event tag.
     */
    public static void reportPetalPayPreBindCardScene(Context context, String tag, int result, String errorCode, String errorDesc, String transId, int event) {
        if (context == null) {
            LogC.error(tag, "reportPetalPayPreBindCardSceneInfo mContext is null");
            return;
        }
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021017", transId, BankHianalyticsUtil.getEntranceChannel(context));
        sceneInfo.setIssueType(event + "");
        sceneInfo.setSource(ConvergenceUtil.getSceneSource(context));
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "4")) {
            sceneInfo.setOrderNumber(ConvergenceManager.getInstance().getConvergenceSelect());
        }
        if (result == 1) {
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setEventResultDes(errorDesc);
            sceneInfo.setEventResult("0");
            sceneInfo.setInternalErrcodeOverride("0");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        } else {
            sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
            BankHianalyticsUtil.setStartTime(sceneInfo);
            sceneInfo.setExternalErrcode(errorCode);
            sceneInfo.setEventResultDes(errorDesc);
            sceneInfo.setInternalErrcodeOverride("1001170101");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        }
        BankCardPackageReportUtil.reportSceneEvent("fromWalletPetalpayPreBind", tag, errorDesc, BaseCommonContext.getContext());
    }

    /**
     * The outcome is keyed on errorCode being the text "0", not on a result flag; null or any
     * other text is a failure.
     */
    public static void reportPetalPayRealNameScene(Context context, String tag, String errorCode, String errorDesc, String transId, int event) {
        if (context == null) {
            LogC.error(tag, "reportPetalPayRealNameInfo mContext is null");
            return;
        }
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021016", transId, BankHianalyticsUtil.getEntranceChannel(context));
        sceneInfo.setIssueType(event + "");
        sceneInfo.setSource(ConvergenceUtil.getSceneSource(context));
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "4")) {
            sceneInfo.setOrderNumber(ConvergenceManager.getInstance().getConvergenceSelect());
        }
        // The success description is fixed text, and errorDesc reaches only the failure
        // description and the package scene event.
        if (TextUtils.equals(errorCode, "0")) {
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setEventResultDes("get petalpay realname successfully.");
            sceneInfo.setEventResult("0");
            sceneInfo.setInternalErrcodeOverride("0");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        } else {
            sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
            BankHianalyticsUtil.setStartTime(sceneInfo);
            // Concatenation turns a null errorCode into the text "null".
            sceneInfo.setExternalErrcode("" + errorCode);
            sceneInfo.setEventResultDes("get petalpay realname error is : " + errorDesc);
            sceneInfo.setInternalErrcodeOverride("1001160101");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        }
        BankCardPackageReportUtil.reportSceneEvent("fromWalletPetalpayQueryRealname", tag, errorDesc, BaseCommonContext.getContext());
    }

    /**
     * Reports a card operation both as a scene and as a BI event named by eventName; with no
     * context parameter, the entrance channel comes from the app-wide context.
     */
    public static void reportCardOperationSceneInfo(String issueType, int event, int iposType, String errorId, String eventResDes, String eventName) {
        // The issueType argument fills the second createSceneInfo slot, where the other reporters
        // pass a transaction id; the issue type itself is set from event.
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021020", issueType, BankHianalyticsUtil.getEntranceChannel(BaseCommonContext.getContext()));
        sceneInfo.setIssueType(event + "");
        // The source is the iposType number as text, not the convergence scene source.
        sceneInfo.setSource(String.valueOf(iposType));
        // An empty errorId is success: scene result "0", event result the event id plus a single
        // "0", internal code "10011901", and no start time.
        if (TextUtils.isEmpty(errorId)) {
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setSceneResult("0");
            sceneInfo.setInternalErrcodeOverride("10011901");
            sceneInfo.setEventResult(sceneInfo.getEventId() + "0");
        } else {
            sceneInfo.setSceneResult("-1");
            sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
            BankHianalyticsUtil.setStartTime(sceneInfo);
            sceneInfo.setExternalErrcode(errorId);
            sceneInfo.setInternalErrcodeOverride("1001190101");
        }
        // Set after the branch, so the description is carried by both outcomes.
        sceneInfo.setEventResultDes(eventResDes);
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        // The same scene data is also sent, through toLogMap, as the BI event named by the caller.
        WalletHiAnalytics.reportBiEvent(0, eventName, sceneInfo.toLogMap());
    }

    /**
     * Identical to reportCardOperationSceneInfo except for the scene id.
     */
    public static void reportCardOperationResultSceneInfo(String issueType, int event, int iposType, String errorId, String eventResDes, String eventName) {
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021019", issueType, BankHianalyticsUtil.getEntranceChannel(BaseCommonContext.getContext()));
        sceneInfo.setIssueType(event + "");
        sceneInfo.setSource(String.valueOf(iposType));
        if (TextUtils.isEmpty(errorId)) {
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setSceneResult("0");
            sceneInfo.setInternalErrcodeOverride("10011901");
            sceneInfo.setEventResult(sceneInfo.getEventId() + "0");
        } else {
            sceneInfo.setSceneResult("-1");
            sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
            BankHianalyticsUtil.setStartTime(sceneInfo);
            sceneInfo.setExternalErrcode(errorId);
            sceneInfo.setInternalErrcodeOverride("1001190101");
        }
        sceneInfo.setEventResultDes(eventResDes);
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        WalletHiAnalytics.reportBiEvent(0, eventName, sceneInfo.toLogMap());
    }

    /**
     * Reports a face-check outcome as a scene and as the "reportToken1FaceCheck" BI event;
     * scensDesc is the result code and eventId becomes the description.
     */
    public static void reportFaceCheckSceneInfo(String scensDesc, String eventId, String transId, int event) {
        boolean isDevice = CommonUtil.isDeviceUnsupported();
        // The unsupported-device flag picks both the scene id and which family of internal codes
        // each branch uses.
        String scenesId = isDevice ? "Wallet_021005" : "Wallet_023002";
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo(scenesId, transId, BankHianalyticsUtil.getEntranceChannel(BaseCommonContext.getContext()));
        sceneInfo.setIssueType(event + "");
        sceneInfo.setSource(ConvergenceUtil.getSceneSource(BaseCommonContext.getContext()));
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "4")) {
            sceneInfo.setOrderNumber(ConvergenceManager.getInstance().getConvergenceSelect());
        }

        // "0" is success, "-2" is cancel, and anything else, null included, is failure; e.g. "-2"
        // on a supported device gives scene result "-2", event id plus "002" and internal code
        // "1003030402".
        if (TextUtils.equals(scensDesc, String.valueOf(0))) {
            sceneInfo.setEventResult("0");
            sceneInfo.setInternalErrcodeOverride(isDevice ? "1001050400" : "1003030400");
        } else if (TextUtils.equals(scensDesc, "-2")) {
            sceneInfo.setSceneResult("-2");
            sceneInfo.setEventResult(sceneInfo.getEventId() + "002");
            sceneInfo.setInternalErrcodeOverride(isDevice ? "1001050402" : "1003030402");
        } else {
            sceneInfo.setSceneResult("-1");
            sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
            sceneInfo.setInternalErrcodeOverride(isDevice ? "1001050401" : "1003030401");
        }
        // The start time is set for all three outcomes, including success, and scensDesc is stored
        // unchanged as the external code.
        BankHianalyticsUtil.setStartTime(sceneInfo);
        sceneInfo.setExternalErrcode(scensDesc);
        sceneInfo.setEventResultDes(eventId);
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        // Runs fillReportParams with an empty CardBiInfo on the scene's log map, so channel is
        // added only if that map lacks it and jumpSrc falls back to the pending guide channel.
        fillDefaultReportParams(sceneInfo.toLogMap());
        WalletHiAnalytics.reportBiEvent(0, "reportToken1FaceCheck", sceneInfo.toLogMap());
    }

    /**
     * Turns the backup card into a source-open-card code kept in ConvergenceManager, which
     * fillReportParams and the scene reporters read later; null clears it to "".
     */
    public static void reportBackupBindCardStatus(BackupBindCardInfo backupCardInfo) {
        if (backupCardInfo == null) {
            ConvergenceManager.getInstance().setSourceOpenCard("");
            return;
        }
        // Quick bind is tested first, so a card that also counts as no-PAN gets "5", not "2"; a
        // card matching neither gets "1".
        if (BankCardMigrateDataModel.isSupportQuickBindCard(backupCardInfo)) {
            ConvergenceManager.getInstance().setSourceOpenCard("5");
        } else if (BankCardMigrateDataModel.isNoPanBindType(backupCardInfo)) {
            ConvergenceManager.getInstance().setSourceOpenCard("2");
        } else {
            ConvergenceManager.getInstance().setSourceOpenCard("1");
        }
    }

    /**
     * Same mapping as reportBackupBindCardStatus, for an NFC card entity; null clears the value to
     * "".
     */
    public static void reportNfcCardsStatus(NFCCardsInfoEntity nfcCardsInfoEntity) {
        if (nfcCardsInfoEntity == null) {
            ConvergenceManager.getInstance().setSourceOpenCard("");
            return;
        }
        // The token1 QR test comes before the token2 test, so a card matching both gets "5".
        if (BankCardMigrateDataModel.isToken1QrCard(nfcCardsInfoEntity)) {
            ConvergenceManager.getInstance().setSourceOpenCard("5");
        } else if (BankCardMigrateDataModel.isToken2Card(nfcCardsInfoEntity)) {
            ConvergenceManager.getInstance().setSourceOpenCard("2");
        } else {
            ConvergenceManager.getInstance().setSourceOpenCard("1");
        }
    }

    // Other names under which callers fill or send the same report data.
    public static void addBindCardReportParams(Map<String, String> params, CardBiInfo info) {
        fillReportParams(params, info);
    }

    public static void addCardBiInfo(Map<String, String> params, CardBiInfo info) {
        fillReportParams(params, info);
    }

    public static void addReportData(Map<String, String> params, CardBiInfo info) {
        fillReportParams(params, info);
    }

    public static void addReportInfo(Map<String, String> params, CardBiInfo info) {
        fillReportParams(params, info);
    }

    public static void appendCardBiInfo(Map<String, String> params, CardBiInfo info) {
        fillReportParams(params, info);
    }

    public static void fillReportData(Map<String, String> params, CardBiInfo info) {
        fillReportParams(params, info);
    }

    public static void putReportData(Map<String, String> params, CardBiInfo info) {
        fillReportParams(params, info);
    }

    public static void addReportData(Map<String, String> params) {
        fillDefaultReportParams(params);
    }

    public static void addReportParams(Map<String, String> params) {
        fillDefaultReportParams(params);
    }

    public static void appendReportParams(Map<String, String> params) {
        fillDefaultReportParams(params);
    }

    /**
     * The params are copied into a new LinkedHashMap, so the added fields never reach the caller's
     * map; a null map sends nothing.
     */
    public static void reportActionData(Map<String, String> params, CardBiInfo info) {
        if (params != null) {
            reportCardIssueProcess(new LinkedHashMap<>(params), info);
        }
    }

    /**
     * Same behaviour as reportActionData, including the copy and the null check.
     */
    public static void reportEvent(Map<String, String> params, CardBiInfo info) {
        if (params != null) {
            reportCardIssueProcess(new LinkedHashMap<>(params), info);
        }
    }

    /**
     * loadType is passed on as groupLoadType and ends up under the cardGroupType key.
     */
    public static void report(CardBiInfo info, String pageId, String actionId, String cardGroupId, String issueId, int loadType, int cardType) {
        reportWithInfo(info, pageId, actionId, cardGroupId, issueId, loadType, cardType);
    }

    public static void reportAction(CardBiInfo info, String pageId, String actionId, String cardGroupId, String issueId, int loadType, int cardType) {
        reportWithInfo(info, pageId, actionId, cardGroupId, issueId, loadType, cardType);
    }

    public static void reportBindCardProcess(CardBiInfo info, String pageId, String actionId, String cardGroupId, String issueId, int loadType, int cardType) {
        reportWithInfo(info, pageId, actionId, cardGroupId, issueId, loadType, cardType);
    }

    public static void reportClick(CardBiInfo info, String pageId, String actionId, String cardGroupId, String issueId, int loadType, int cardType) {
        reportWithInfo(info, pageId, actionId, cardGroupId, issueId, loadType, cardType);
    }

    public static void reportEvent(CardBiInfo info, String pageId, String actionId, String cardGroupId, String issueId, int loadType, int cardType) {
        reportWithInfo(info, pageId, actionId, cardGroupId, issueId, loadType, cardType);
    }

    public static void reportProcess(CardBiInfo info, String pageId, String actionId, String cardGroupId, String issueId, int loadType, int cardType) {
        reportWithInfo(info, pageId, actionId, cardGroupId, issueId, loadType, cardType);
    }

    /**
     * Context-based alias: the card info is read from the activity intent when there is one, and
     * cardId is set on it, as in reportWithContext.
     */
    public static void reportAction(Context context, long cardId, String pageId, String actionId, String cardGroupId, String issueId, int loadType, int cardType) {
        reportWithContext(context, cardId, pageId, actionId, cardGroupId, issueId, loadType, cardType);
    }

    public static void reportBindCardProcess(Context context, long cardId, String pageId, String actionId, String cardGroupId, String issueId, int loadType, int cardType) {
        reportWithContext(context, cardId, pageId, actionId, cardGroupId, issueId, loadType, cardType);
    }

    /**
     * Unlike the other aliases, the caller's map is filled in place and sent, so it holds the
     * added fields after the call returns.
     */
    public static void reportActionWithMap(CardBiInfo info, String pageId, String actionId, String cardGroupId, String issueId, int loadType, int cardType, LinkedHashMap<String, String> data) {
        fillCardParams(info, pageId, actionId, cardGroupId, issueId, loadType, cardType, data);
    }

    /**
     * Plain alias of reportFaceCheckSceneInfo with the same argument order.
     */
    public static void reportFaceCheck(String scensDesc, String eventId, String transId, int event) {
        reportFaceCheckSceneInfo(scensDesc, eventId, transId, event);
    }
}
