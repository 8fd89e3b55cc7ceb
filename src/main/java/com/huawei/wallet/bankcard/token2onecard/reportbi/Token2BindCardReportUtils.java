/*
 * Builds analytics scene records for the token bind-card flows and sends them, usually alongside a
 * lighter package event. createSceneInfo is the shared starting point. It stamps scene,
 * institution, entrance channel, card type, source, convergence selection and start time; each
 * report method then fills the result fields and hands the record to
 * BankHianalyticsUtil.reportSceneInfo. Reports built from a server response split on returnCode 0
 * for success versus any other value for failure. Fixed-code click and step events go only through
 * BankCardPackageReportUtil.reportSceneEvent with the global context.
 */
package com.huawei.wallet.bankcard.token2onecard.reportbi;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;

public class Token2BindCardReportUtils {
    /**
     * Reports a server response without marking the scene result on success; the response must be
     * non-null because it is dereferenced at once.
     */
    public static void reportBaseResult(String scene, String standardPrefix, CardServerBaseResponse response, String bankInsId, int cardType) {
        reportBaseResultWithFlag(scene, standardPrefix, response, bankInsId, cardType, false);
    }

    /**
     * On returnCode 0 every code is set to "0" and the description joins the executor command and
     * result description with a colon. Any other returnCode sets the event result to the event id
     * plus "001" and copies the external error code only when error info exists with a non-empty
     * code. It also builds the internal code by appending the response's standard code to
     * standardPrefix. isSingleScene matters only on success, where it also marks the whole scene
     * result "0".
     */
    public static void reportBaseResultWithFlag(String scene, String standardPrefix, CardServerBaseResponse response, String bankInsId, int cardType, boolean isSingleScene) {
        HianalyticsSceneInfo hianalyticsSceneInfo = createSceneInfo(scene, bankInsId, cardType);
        if (response.getReturnCode() == 0) {
            hianalyticsSceneInfo.setExternalErrcode("0");
            hianalyticsSceneInfo.setEventResultDes(response.getExcutorCommand() + ":" + response.getResultDesc());
            hianalyticsSceneInfo.setEventResult("0");
            hianalyticsSceneInfo.setInternalErrcodeOverride("0");
            if (isSingleScene) {
                hianalyticsSceneInfo.setSceneResult("0");
            }
        } else {
            hianalyticsSceneInfo.setEventResult(hianalyticsSceneInfo.getEventId() + "001");
            if (!(response.getErrorInfo() == null || TextUtils.isEmpty(response.getErrorInfo().getErrorCode()))) {
                hianalyticsSceneInfo.setExternalErrcode(response.getErrorInfo().getErrorCode());
            }
            hianalyticsSceneInfo.setEventResultDes(response.getResultDesc());
            hianalyticsSceneInfo.setInternalErrcodeOverride(standardPrefix + response.getStandardCode());
        }
        BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
    }

    /**
     * Shared body of the per-scene wrappers below. A null response is only logged and nothing is
     * reported. Otherwise the scene record goes out first, then a package event whose code is
     * standardPrefix itself, with content such as "cmd, returnCode :5:desc" for command "cmd",
     * returnCode 5 and description "desc".
     */
    public static void reportCardResultWithPackage(String tag, String scene, String standardPrefix, CardServerBaseResponse response, String bankInsId, int cardType) {
        if (response == null) {
            LogC.e(tag, "reportToken2MigrateCardQueryToken response is null");
            return;
        }
        reportBaseResult(scene, standardPrefix, response, bankInsId, cardType);
        BankCardPackageReportUtil.reportSceneEvent(standardPrefix, tag, response.getExcutorCommand() + ", returnCode :" + response.getReturnCode() + ":" + response.getResultDesc(), BaseCommonContext.getContext());
    }

    /**
     * This and the following wrappers each fix a scene string and code prefix and otherwise behave
     * as reportCardResultWithPackage, so none of them marks the scene result on success.
     */
    public static void reportToken1CardQueryResult(String tag, CardServerBaseResponse response, String bankInsId, int cardType) {
        reportCardResultWithPackage(tag, "Wallet_021025", "10012101", response, bankInsId, cardType);
    }

    public static void reportToken2CardAuthResult(String tag, CardServerBaseResponse response, String bankInsId, int cardType) {
        reportCardResultWithPackage(tag, "Wallet_021011", "10011102", response, bankInsId, cardType);
    }

    public static void reportToken2CardQueryResult(String tag, CardServerBaseResponse response, String bankInsId, int cardType) {
        reportCardResultWithPackage(tag, "Wallet_021012", "10011202", response, bankInsId, cardType);
    }

    public static void reportToken2MigrateCardQueryResult(String tag, CardServerBaseResponse response, String bankInsId, int cardType) {
        reportCardResultWithPackage(tag, "Wallet_021030", "10012701", response, bankInsId, cardType);
    }

    /**
     * Unlike the wrappers above, this marks the scene result on success because it passes true as
     * isSingleScene.
     */
    public static void reportToken1ApplyQr(String tag, CardServerBaseResponse response, String bankInsId, int cardType) {
        reportToken1ApplyQrWithFlag(tag, response, bankInsId, cardType, true);
    }

    /**
     * Has the same null guard and two reports as reportCardResultWithPackage, but passes the flag
     * through and uses one prefix both as the internal code prefix and as the package event code.
     */
    public static void reportToken1ApplyQrWithFlag(String tag, CardServerBaseResponse response, String bankInsId, int cardType, boolean isSingleScene) {
        if (response == null) {
            LogC.e(tag, "reportToken1ApplyQr response is null");
            return;
        }
        reportBaseResultWithFlag("Wallet_021027", "10012301", response, bankInsId, cardType, isSingleScene);
        BankCardPackageReportUtil.reportSceneEvent("10012301", tag, response.getExcutorCommand() + ", returnCode :" + response.getReturnCode() + ":" + response.getResultDesc(), BaseCommonContext.getContext());
    }

    /**
     * The server answer of a batch bind (OOBE and batch add): the batch bind scene with the batch
     * add standard code prefix.
     */
    public static void reportBatchBindCards(String tag, CardServerBaseResponse response, String bankInsId, int cardType) {
        reportCardResultWithPackage(tag, "Wallet_021039",
            com.huawei.wallet.bankcard.standard.StandardCodeConfig.AddCard.BatchAddCard.BATCH_ADD_CARD_BASE,
            response, bankInsId, cardType);
    }

    public static void reportToken2RefreshCardResult(String tag, CardServerBaseResponse response, String bankInsId, int cardType) {
        reportCardResultWithPackage(tag, "Wallet_021014", "10011401", response, bankInsId, cardType);
    }

    /**
     * Only a result equal to "001" counts as failure, with scene result "-1"; any other value,
     * null included, is reported as success with all codes "0". The description always uses the
     * passed externalErrcode, so a success call with externalErrcode "E" and desc "ok" still reads
     * "E:ok".
     */
    public static void reportBindCardResultByCode(String scene, String result, String externalErrcode, String internalErrcode, String desc, String insId, int cardType) {
        HianalyticsSceneInfo hianalyticsSceneInfo = createSceneInfo(scene, insId, cardType);
        if (TextUtils.equals(result, "001")) {
            hianalyticsSceneInfo.setEventResult(hianalyticsSceneInfo.getEventId() + "001");
            hianalyticsSceneInfo.setExternalErrcode(externalErrcode);
            hianalyticsSceneInfo.setInternalErrcodeOverride(internalErrcode);
            hianalyticsSceneInfo.setSceneResult("-1");
        } else {
            hianalyticsSceneInfo.setEventResult("0");
            hianalyticsSceneInfo.setInternalErrcodeOverride("0");
            hianalyticsSceneInfo.setExternalErrcode("0");
        }
        hianalyticsSceneInfo.setEventResultDes(externalErrcode + ":" + desc);
        BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
    }

    /**
     * Every scene record starts here. The card type is stored as its decimal string, so 3 becomes
     * "3", and the start time is taken at this call rather than when the record is sent.
     */
    public static HianalyticsSceneInfo createSceneInfo(String scene, String bankInsId, int cardType) {
        HianalyticsSceneInfo hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo(scene, bankInsId, BankHianalyticsUtil.getEntranceChannel(BaseCommonContext.getContext()));
        hianalyticsSceneInfo.setIssueType("" + cardType);
        hianalyticsSceneInfo.setSource(ConvergenceUtil.getSceneSource(BaseCommonContext.getContext()));
        hianalyticsSceneInfo.setOrderNumber(ConvergenceManager.getInstance().getConvergenceSelect());
        BankHianalyticsUtil.setStartTime(hianalyticsSceneInfo);
        return hianalyticsSceneInfo;
    }

    /**
     * A null context or info drops the report with only a log. errorCode "0" is reported as
     * success. "9999" gets scene result "-2", event suffix "002", a fixed internal code and the
     * fixed description "Cancel Face". Any other code is a failure with suffix "001" carrying the
     * given code and description. On every branch the record is also sent as the BI event
     * "reportToken2FaceCheck" after default parameters are filled into its log map.
     */
    public static void reportToken2FaceCheck(Context context, String tag, String errorCode, String resultDesc, QuickBindIssuerInfo info) {
        if (context == null || info == null) {
            LogC.e(tag, "reportToken2FaceSceneInfo mContext or info or response is null");
            return;
        }
        HianalyticsSceneInfo sceneInfo = createSceneInfo("Wallet_021011", info.getBankInsId(), info.getCardTypeInt());
        sceneInfo.setIssueType("" + info.getCardTypeInt());
        if (TextUtils.equals(errorCode, "0")) {
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setEventResultDes(resultDesc);
            sceneInfo.setEventResult("0");
            sceneInfo.setInternalErrcodeOverride("0");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        } else {
            if (TextUtils.equals(errorCode, "9999")) {
                sceneInfo.setSceneResult("-2");
                sceneInfo.setEventResult(sceneInfo.getEventId() + "002");
                sceneInfo.setInternalErrcodeOverride("1001110302");
                sceneInfo.setExternalErrcode("0");
                sceneInfo.setEventResultDes("Cancel Face");
            } else {
                sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
                sceneInfo.setInternalErrcodeOverride("1001110301");
                sceneInfo.setExternalErrcode(errorCode);
                sceneInfo.setEventResultDes(resultDesc);
            }
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        }
        ConvergenceBindCardReportUtils.fillDefaultReportParams(sceneInfo.toLogMap());
        WalletHiAnalytics.reportBiEvent(0, "reportToken2FaceCheck", sceneInfo.toLogMap());
    }

    /**
     * result 1 is success, and 2 is failure with scene result "-1". Any other value, including 0
     * or negatives, gets scene result "-2"; each branch sets its own fixed internal code. External
     * code and description come from the arguments on every path. The record is sent both as a
     * scene and as the BI event "reportNoCardNumConvergenceInfo".
     */
    public static void reportNoCardNumConvergence(int result, String exterrCode, String resultStr, String insId, int cardType, boolean isSingleScene) {
        HianalyticsSceneInfo sceneInfo = createSceneInfo("Wallet_021021", insId, cardType);
        if (result == 1) {
            sceneInfo.setEventResult("0");
            sceneInfo.setInternalErrcodeOverride("1001200100");
            if (isSingleScene) {
                sceneInfo.setSceneResult("0");
            }
        } else if (result == 2) {
            sceneInfo.setSceneResult("-1");
            sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
            sceneInfo.setInternalErrcodeOverride("1001200101");
        } else {
            sceneInfo.setSceneResult("-2");
            sceneInfo.setEventResult(sceneInfo.getEventId() + "002");
            sceneInfo.setInternalErrcodeOverride("1001200102");
        }
        sceneInfo.setExternalErrcode(exterrCode);
        sceneInfo.setEventResultDes(resultStr);
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        WalletHiAnalytics.reportBiEvent(0, "reportNoCardNumConvergenceInfo", sceneInfo.toLogMap());
    }

    /**
     * Needs context, info and response all non-null, or it only logs. On returnCode 0 it reports
     * success plus package event token2_bindcard_005012 and returns early. On failure the external
     * code and error description are filled only when error info carries a non-empty code;
     * otherwise neither is set here. The package event text uses getResultDesc, not the error
     * description, so the two reports can differ.
     */
    public static void reportToken2QueryTokenScene(Context context, String tag, CardServerBaseResponse response, QuickBindIssuerInfo info) {
        if (context == null || info == null || response == null) {
            LogC.e(tag, "reportToken2QueryTokenSceneInfo mContext or info or response is null");
            return;
        }
        HianalyticsSceneInfo sceneInfo = createSceneInfo("Wallet_021012", info.getBankInsId(), info.getCardTypeInt());
        if (response.getReturnCode() == 0) {
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setEventResultDes("query token2.0 request successfully.");
            sceneInfo.setEventResult("0");
            sceneInfo.setInternalErrcodeOverride("0");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            reportByEventCode(tag, "query token2.0 request successfully. ", "token2_bindcard_005012");
            return;
        }
        sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
        if (!(response.getErrorInfo() == null || TextUtils.isEmpty(response.getErrorInfo().getErrorCode()))) {
            sceneInfo.setExternalErrcode(response.getErrorInfo().getErrorCode());
            sceneInfo.setEventResultDes("query token2.0 request failed, resultCode = " + response.getReturnCode() + ":" + response.getErrorInfo().getErrorDesc());
        }
        sceneInfo.setInternalErrcodeOverride("10011201" + response.getStandardCode());
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        reportByEventCode(tag, "query token2.0 request failed, resultCode = " + response.getReturnCode() + ":" + response.getResultDesc(), "token2_bindcard_005011");
    }

    /**
     * Has the same shape as reportToken2QueryTokenScene, except that on success
     * BlockExpUtil.reportToken2Result fills the record. That cast requires the response to
     * actually be a BlockExpResponse, or it throws ClassCastException.
     */
    public static void reportToken2ApplyTokenScene(Context context, String tag, CardServerBaseResponse response, QuickBindIssuerInfo info) {
        if (context == null || info == null || response == null) {
            LogC.e(tag, "reportToken2ApplyTokenSceneInfo mContext or info or response is null");
            return;
        }
        HianalyticsSceneInfo sceneInfo = createSceneInfo("Wallet_021011", info.getBankInsId(), info.getCardTypeInt());
        sceneInfo.setIssueType("" + info.getCardTypeInt());
        if (response.getReturnCode() == 0) {
            BlockExpUtil.reportToken2Result((BlockExpResponse) response, sceneInfo, "apply token2.0 request successfully.");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            reportByEventCode(tag, "apply token2.0 request successfully. ", "token2_bindcard_005010");
            return;
        }
        sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
        if (!(response.getErrorInfo() == null || TextUtils.isEmpty(response.getErrorInfo().getErrorCode()))) {
            sceneInfo.setExternalErrcode(response.getErrorInfo().getErrorCode());
            sceneInfo.setEventResultDes("apply token2.0 request failed, resultCode = " + response.getReturnCode() + ":" + response.getErrorInfo().getErrorDesc());
        }
        sceneInfo.setInternalErrcodeOverride("10011101" + response.getStandardCode());
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        reportByEventCode(tag, "apply token2.0 request failed, resultCode = " + response.getReturnCode() + ":" + response.getResultDesc(), "token2_bindcard_005009");
    }

    /**
     * isToken2 selects both the scene string and the two package event codes. The internal code
     * prefix used on failure is the same for both values.
     */
    public static void reportToken2OtpCheckScene(Context context, String tag, CardServerBaseResponse response, QuickBindIssuerInfo info, boolean isToken2) {
        if (context == null || info == null || response == null) {
            LogC.e(tag, "reportToken2OtpCheckSceneInfo mContext or info or response is null");
            return;
        }
        HianalyticsSceneInfo sceneInfo = createSceneInfo(isToken2 ? "Wallet_021013" : "Wallet_021028", info.getBankInsId(), info.getCardTypeInt());
        if (response.getReturnCode() == 0) {
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setEventResultDes("otp check token2.0 request successfully.");
            sceneInfo.setEventResult("0");
            sceneInfo.setInternalErrcodeOverride("0");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            reportByEventCode(tag, "otp check token2.0 request successfully. ", isToken2 ? "token2_bindcard_005014" : "token1_bindcard_005005");
            return;
        }
        sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
        if (!(response.getErrorInfo() == null || TextUtils.isEmpty(response.getErrorInfo().getErrorCode()))) {
            sceneInfo.setExternalErrcode(response.getErrorInfo().getErrorCode());
            sceneInfo.setEventResultDes("otp check token2.0 failed, resultCode = " + response.getReturnCode() + ":" + response.getErrorInfo().getErrorDesc());
        }
        sceneInfo.setInternalErrcodeOverride("10011301" + response.getStandardCode());
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        reportByEventCode(tag, "otp check token2.0 failed, resultCode = " + response.getReturnCode() + ":" + response.getResultDesc(), isToken2 ? "token2_bindcard_005013" : "token1_bindcard_005004");
    }

    /**
     * The click and step reports from here on send only a package event with a fixed code and
     * fixed content; they create no scene record and pass tag straight through.
     */
    public static void reportToken2BankCardClick(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_bindcard_005001", tag, "reportToken2BankCardClick", BaseCommonContext.getContext());
    }

    /**
     * General form of the fixed-code reports, where the caller supplies both event code and
     * content.
     */
    public static void reportByEventCode(String tag, String content, String reportCode) {
        BankCardPackageReportUtil.reportSceneEvent(reportCode, tag, content, BaseCommonContext.getContext());
    }

    public static void reportToken2BankCardH5Click(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_bindcard_005005", tag, "reportToken2BankCardH5", BaseCommonContext.getContext());
    }

    public static void reportToken2BankCardTypeSelect(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_bindcard_005003", tag, "reportToken2BankCardTypeSelect", BaseCommonContext.getContext());
    }

    public static void reportToken2BankCardGetOtpClick(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_bindcard_005007", tag, "reportToken2BankCardGetOtp", BaseCommonContext.getContext());
    }

    public static void reportToken2BankCardAuthClick(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_bindcard_005004", tag, "reportToken2BankCardAuth", BaseCommonContext.getContext());
    }

    public static void reportToken2BankCardOtpBack(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_bindcard_005008", tag, "reportToken2BankCardOtpBack", BaseCommonContext.getContext());
    }

    public static void reportToken2BankCardMoreClick(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_bindcard_005002", tag, "reportToken2BankCardMoreClick", BaseCommonContext.getContext());
    }

    public static void reportToken2BankCardMarketingClick(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_bindcard_005015", tag, "reportToken2BankCardMarketingClick", BaseCommonContext.getContext());
    }

    public static void reportToken2BankCardMarketingJumpEmpty(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_bindcard_005016", tag, "reportToken2BankCardMarketingClickJumpEmpty", BaseCommonContext.getContext());
    }

    public static void reportToken1BankCardH5Click(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token1_bindcard_005001", tag, "reportToken1BankCardH5", BaseCommonContext.getContext());
    }

    public static void reportToken1BankCardOtpBack(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token1_bindcard_005003", tag, "reportToken1BankCardOtpBack", BaseCommonContext.getContext());
    }

    public static void reportToken1BankCardGetOtp(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token1_bindcard_005002", tag, "reportToken1BankCardGetOtp", BaseCommonContext.getContext());
    }

    public static void reportClickMoreLogo(String tag) {
        BankCardPackageReportUtil.reportSceneEvent("token2_bindcard_005017", tag, "reportClickMoreLogo", BaseCommonContext.getContext());
    }

    // Other names callers use for the click reports above.
    public static void reportBankItemClick(String tag) {
        reportToken2BankCardClick(tag);
    }

    public static void reportMarketingClick(String tag) {
        reportToken2BankCardMarketingClick(tag);
    }

    public static void reportMarketingUrlEmpty(String tag) {
        reportToken2BankCardMarketingJumpEmpty(tag);
    }
}
