/*
 * Builds analytics reports for the quick bind flow that takes a petal card to wallet payment. The
 * click reporter sends a BI event plus an immediate log line. The four async reporters each fill a
 * ReportParam with an event code as the error code, an original code, source "42" and a
 * description, plus issuer and card type where known. They then pass it to
 * BankCardReportUtil.reportEventAsync under "Wallet_021", with one sub-event per step: 021031 card
 * info, 021032 pre-check, 021033 qr open, 021034 nfc open. The methods keep no shared state and
 * need no call order.
 */
package com.huawei.wallet.bankcard.report;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.convergence.data.PetalCardDetailInfo;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindPreCheckResponse;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

public class QuickBindPayReportUtil {

    public static final String EVENT_PETAL_GUIDE_PAY_CLICK = "petal_guide_pay_click_active_button";

    /**
     * cardBiInfo must not be null. The entrance type is concatenated with "" to become a map
     * value, and fillReportParams adds further fields from cardBiInfo before the BI event is sent.
     * The log line carries the entrance and jumpScr values.
     */
    public static void reportPetalGuidePayClick(CardBiInfo cardBiInfo) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("entrance", cardBiInfo.getEntranceType() + "");
        linkedHashMap.put("source", "42");
        ConvergenceBindCardReportUtils.fillReportParams(linkedHashMap, cardBiInfo);
        WalletHiAnalytics.reportBiEvent(0, EVENT_PETAL_GUIDE_PAY_CLICK, linkedHashMap);
        BaseHianalyticsUtil.reportLogImmediately(EVENT_PETAL_GUIDE_PAY_CLICK,
                "entrance = " + cardBiInfo.getEntranceType() + "," + "jumpSrc = " + cardBiInfo.getJumpScr());
    }

    /**
     * async report the result of getting card info from petal.
     *
     * @param returnCode 1 on success
     * @param errorCode  error code, returnCode is used if empty
     * @param resultDesc result description
     * @param info       card detail info, may be null
     */
    public static void reportPetalCardInfoResult(int returnCode, String errorCode, String resultDesc, PetalCardDetailInfo info) {
        // The event id starts as the success code and is switched to 1001280101 for any returnCode
        // other than 1, which also leaves the result as FAIL.
        String reportEventID = "1001280100";
        String reportEventDesc = "getCardInfoFromPetal";
        ReportParam reportParam = new ReportParam();

        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.FAIL;
        if (returnCode == 1) {
            // event success
            eventResult = BankCardReportUtil.EventResult.SUCCESS;
        } else {
            // event error.
            reportEventID = "1001280101";
        }
        // With a null info, the issuer and card type stay unset on the ReportParam. The account
        // type is converted through InputCardNumCupUtil.mapCardTypeCode before it is stored.
        if (info != null) {
            reportParam.setIssuerId(info.getBankCode());
            reportParam.setCardType(InputCardNumCupUtil.mapCardTypeCode(info.getAccountType()));
        }
        reportParam.setErrorCode(StringUtil.toInt(reportEventID));
        // An empty errorCode falls back to the return code as text. For example, returnCode 0 with
        // errorCode "" reports original code "0", while errorCode "E1" is reported unchanged.
        reportParam.setOriginalCode(TextUtils.isEmpty(errorCode) ? returnCode + "" : errorCode);
        reportParam.setSource("42");
        reportParam.setDescription(reportEventDesc + ", resultDesc=" + resultDesc);
        BankCardReportUtil.reportEventAsync("Wallet_021",
                "Wallet_021031", eventResult, reportParam);
    }

    /**
     * async report the result of opening nfc pay.
     *
     * @param eventId           event code
     * @param guideBindCardInfo guide bind card info
     * @param errorInfo         error info
     */
    public static void reportPetalNfcOpenResult(String eventId, @NonNull GuideBindCardInfo guideBindCardInfo, @NonNull ErrorInfo errorInfo) {
        String reportDesc;
        ReportParam reportParam = new ReportParam();
        // The caller's eventId becomes the error code directly, so the caller decides the outcome
        // by passing one of the ids compared below.
        reportParam.setErrorCode(StringUtil.toInt(eventId));
        reportParam.setOriginalCode("" + errorInfo.getCode());
        reportParam.setSource("42");
        reportParam.setIssuerId(guideBindCardInfo.getIssuerId());
        reportParam.setCardType(guideBindCardInfo.getCardType());
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.FAIL;
        // Only these two ids count as success. 1001310200 also sets the scene result flag. Any
        // other id is reported as FAIL, with errorInfo's message appended to the description.
        if (TextUtils.equals(eventId, "1001310100")) {
            // event success
            reportDesc = "petal guide pay, apply nfc token success";
            eventResult = BankCardReportUtil.EventResult.SUCCESS;
        } else if (TextUtils.equals(eventId, "1001310200")) {
            // event success
            reportDesc = "petal guide pay, install nfc success";
            eventResult = BankCardReportUtil.EventResult.SUCCESS;
            reportParam.setSceneResultFlag(true);
        } else {
            // event error
            reportDesc = "petal guide pay, open nfc fail";
            reportDesc += ", " + errorInfo.getMessage();
        }

        reportParam.setDescription(reportDesc);
        BankCardReportUtil.reportEventAsync("Wallet_021",
                "Wallet_021034", eventResult, reportParam);
    }

    /**
     * async report the result of opening qr pay.
     *
     * @param eventResult       event result
     * @param guideBindCardInfo guide bind card info
     * @param errorInfo         error info
     */
    public static void reportPetalQrOpenResult(BankCardReportUtil.EventResult eventResult, @NonNull GuideBindCardInfo guideBindCardInfo, @NonNull ErrorInfo errorInfo) {
        String reportDesc;
        ReportParam reportParam = new ReportParam();
        //event fail
        int errorCode = StringUtil.toInt("1001300101");
        if (eventResult == BankCardReportUtil.EventResult.SUCCESS) {
            // event success
            errorCode = StringUtil.toInt("1001300100");
            reportDesc = "petal guide pay, open qr success";
        } else {
            // event error.
            reportDesc = "petal guide pay, open qr fail, " + errorInfo.getMessage();
        }
        reportParam.setErrorCode(errorCode);
        reportParam.setOriginalCode(errorInfo.getCodeString());

        reportParam.setSource("42");
        reportParam.setIssuerId(guideBindCardInfo.getIssuerId());
        reportParam.setCardType(guideBindCardInfo.getCardType());
        reportParam.setDescription(reportDesc);
        // The scene result flag is true only when the qr pay status equals "10". It is left unset
        // when there is no qr pay info.
        if (guideBindCardInfo.getQrPayInfo() != null) {
            reportParam.setSceneResultFlag(TextUtils.equals(guideBindCardInfo.getQrPayInfo()
                    .getStatus(), "10"));
        }

        BankCardReportUtil.reportEventAsync("Wallet_021",
                "Wallet_021033", eventResult, reportParam);
    }

    /**
     * No null check is made on the response, so the caller must pass a non-null one.
     */
    public static void reportPreCheckResult(QuickBindPreCheckResponse quickBindPreCheckResponse) {

        String reportEventID = "1001290100";
        String reportDesc = "";
        ReportParam reportParam = new ReportParam();
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.FAIL;
        int returnCode = quickBindPreCheckResponse.getReturnCode();
        // A returnCode of 0 is success and leaves the original code as "". Otherwise the original
        // code is the error info's code string, or the return code itself when error info is null.
        // For example, returnCode 5 with no error info gives "5".
        if (returnCode == 0) {
            // event success
            eventResult = BankCardReportUtil.EventResult.SUCCESS;
        } else {
            // event error.
            reportEventID = "1001290101";
            if(null==quickBindPreCheckResponse.getErrorInfo()){
                reportDesc = "" + returnCode;
            }else{
                reportDesc = quickBindPreCheckResponse.getErrorInfo().getCodeString();
            }

        }
        reportParam.setCardType(quickBindPreCheckResponse.getCardType());
        reportParam.setIssuerId(quickBindPreCheckResponse.getIssuerId());
        reportParam.setErrorCode(StringUtil.toInt(reportEventID));
        reportParam.setOriginalCode(reportDesc);
        reportParam.setSource("42");
        // The server's result description is reported in every case, independent of success or
        // failure.
        reportParam.setDescription("preCheckResult desc= " + quickBindPreCheckResponse.getResultDesc());
        BankCardReportUtil.reportEventAsync("Wallet_021",
                "Wallet_021032", eventResult, reportParam);

    }

}
