/*
 * Reports each step of enrolling a Visa card as an offline-bind event. Every public method turns a
 * step's server response into a ReportParam with SPI mode 30, marks the event SUCCESS or FAIL, and
 * passes it to reportEvent with that step's Wallet_0212xx transaction ID. reportEvent looks the ID
 * up in EVENT_NAME_MAP to set the event name and then calls
 * OpenBankCardReportUtil.reportOfflineBind. Depending on the method, failure is decided either by
 * a separate responseCode argument or by the response's own return code, and the param returned by
 * fillErrorParam is the one used from then on. Most methods also log a one-line summary.
 */
package com.huawei.wallet.bankcard.report;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.OpenBankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAActivationCodeResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAEnrollCardResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAGetSetUpMethodResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAIdentifyCardResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAPersonalizedResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAValidateJweResponse;

import java.util.HashMap;
import java.util.Map;

public class OpenVisaCardReportUtil extends OpenBankCardReportUtil {
    private static final String TAG = "OpenVisaCardReportUtil";

    /**
     * Maps each transaction ID to the event name that reportEvent attaches. An ID missing from the
     * map yields a null event name, since HashMap.get returns null.
     */
    private static Map<String, String> EVENT_NAME_MAP = new HashMap<>();

    static {
        // Keys are the exact strings passed to reportEvent, and lookup uses string equality, so a
        // key must match the caller's transaction ID character for character.
        EVENT_NAME_MAP.put("Wallet_021201", "visa_get_pan");
        EVENT_NAME_MAP.put("Wallet_021202", "visa_enroll_pan");
        EVENT_NAME_MAP.put("Wallet_021203", "visa_install_applet");
        EVENT_NAME_MAP.put("Wallet_021204", "visa_get_token");
        EVENT_NAME_MAP.put("Wallet_021205", "visa_comfirm_token");
        EVENT_NAME_MAP.put("Wallet_021206", "visa_get_set_up_option");
        EVENT_NAME_MAP.put("Wallet_021207", "visa_get_viladate_code");
        EVENT_NAME_MAP.put("Wallet_021208", "visa_viladate");
        EVENT_NAME_MAP.put("Wallet_021209 ", "visa_validate_jwe");
    }

    /**
     * SUCCESS is the default, so with responseCode 3 but a null response and a null errorInfo the
     * event is still reported as SUCCESS. A non-null response with a non-zero responseCode fills
     * the error from the response's own return code and error info. A non-null errorInfo forces
     * FAIL and fills from responseCode. When both apply, the errorInfo fill runs second, on the
     * already-filled param.
     */
    public static void reportVisaGetPan(int responseCode, VISAIdentifyCardResponse identifyCardResponse, ErrorInfo errorInfo) {
        LogC.i(TAG, "reportVisaGetPan start", false);
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam reportParam = new ReportParam();
        // 30 is the SPI mode that every report in this class carries.
        reportParam.setSpiMode(30);
        // Without a response, the transaction ID, issuer id and description stay unset.
        if (identifyCardResponse != null) {
            reportParam.setSrcTranID(identifyCardResponse.getTransactionId());
            reportParam.setIssureId(identifyCardResponse.getIssuerId());
            reportParam.setOriginalDesc(identifyCardResponse.getResultDesc());
            if (responseCode != 0) {
                result = BankCardReportUtil.EventResult.FAIL;
                reportParam = BankCardReportUtil.fillErrorParam(reportParam, identifyCardResponse.getReturnCode(), identifyCardResponse.getErrorInfo(), "visa get pan failed");
            }
        }
        // This check runs after the response block, so an errorInfo turns even a zero responseCode
        // into FAIL.
        if (errorInfo != null) {
            result = BankCardReportUtil.EventResult.FAIL;
            reportParam = BankCardReportUtil.fillErrorParam(reportParam, responseCode, errorInfo, "visa get pan failed");
        }
        // The summary reads like "SpiMode: 30,SrcTranID: <id>,responseCode: 0,eventResult:
        // SUCCESS".
        String reportInfo = "SpiMode: " + reportParam.getSpiMode()
                + "," + "SrcTranID: " + reportParam.getSrcTranID()
                + "," + "responseCode: " + responseCode
                + "," + "eventResult: " + result;
        LogC.i(TAG, "Wallet_021201: " + reportInfo, false);
        reportEvent("Wallet_021201", result, reportParam);

    }

    /**
     * A null response skips the report entirely after an error log. Unlike reportVisaGetPan, the
     * issuer id comes from the argument, and failure depends only on responseCode.
     */
    public static void reportVisaEnrollPan(int responseCode, VISAEnrollCardResponse enrollCardResponse, String issuerId) {
        LogC.i(TAG, "reportVisaEnrollPan start", false);
        if (enrollCardResponse == null) {
            LogC.e(TAG, "reportVisaEnrollPan : response is null", false);
            return;
        }

        ReportParam reportParam = new ReportParam();
        reportParam.setSpiMode(30);
        // The issuer id is not read from the response here.
        reportParam.setIssureId(issuerId);
        reportParam.setSrcTranID(enrollCardResponse.getTransactionId());
        reportParam.setOriginalDesc(enrollCardResponse.getResultDesc());

        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        if (responseCode != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            // responseCode, not the response's return code, is what gets recorded as the error
            // code.
            reportParam = BankCardReportUtil.fillErrorParam(reportParam, responseCode, enrollCardResponse.getErrorInfo(), "visa enroll pan failed");
        }

        String reportInfo = "SpiMode: " + reportParam.getSpiMode()
                + "," + "SrcTranID: " + reportParam.getSrcTranID()
                + "," + "responseCode: " + responseCode
                + "," + "eventResult: " + result;
        LogC.i(TAG, "Wallet_021202: " + reportInfo, false);
        reportEvent("Wallet_021202", result, reportParam);
    }


    /**
     * Failure is judged from the response's own return code. The event is filed under
     * Wallet_021204, the visa_get_token name, and no summary line is logged.
     */
    public static void reportVisaPersonalized(VISAPersonalizedResponse response, String refId, String issuerId) {
        LogC.i(TAG, "reportVisaPersonalized start", false);
        if (response == null) {
            LogC.e(TAG, "reportVisaPersonalized : response is null", false);
            return;
        }

        ReportParam reportParam = new ReportParam();
        reportParam.setSpiMode(30);
        reportParam.setRefId(refId);
        reportParam.setIssureId(issuerId);
        reportParam.setSrcTranID(response.getTransactionId());
        reportParam.setOriginalDesc(response.getResultDesc());

        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        // Example: a return code of 0 keeps SUCCESS and leaves the param unfilled, while any other
        // value, negative included, fails.
        if (response.getReturnCode() != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            // The description says "visa get token failed", which matches the Wallet_021204 event
            // this method files.
            reportParam = BankCardReportUtil.fillErrorParam(reportParam, response.getReturnCode(), response.getErrorInfo(), "visa get token failed");
        }

        reportEvent("Wallet_021204", result, reportParam);
    }

    /**
     * This is the only method here that still reports when the response is null. That case is
     * always FAIL, with no transaction ID or description and with null error info. When a response
     * is present, only a non-zero responseCode makes the event fail.
     */
    public static void reportVisaConfirmToken(int responseCode, ServerAccessBaseResponse response, String refId, String issuerId) {
        LogC.i(TAG, "reportVisaConfirmToken start", false);
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam reportParam = new ReportParam();
        reportParam.setIssureId(issuerId);
        reportParam.setRefId(refId);
        reportParam.setSpiMode(30);
        if (response != null) {
            reportParam.setSrcTranID(response.getTransactionId());
            reportParam.setOriginalDesc(response.getResultDesc());
            if (responseCode != 0) {
                result = BankCardReportUtil.EventResult.FAIL;
                reportParam = BankCardReportUtil.fillErrorParam(reportParam, responseCode, response.getErrorInfo(), "visa confirm failed");
            }
        } else {
            result = BankCardReportUtil.EventResult.FAIL;
            // Null error info is passed, so the fill has only responseCode and the fixed
            // description to work from.
            reportParam = BankCardReportUtil.fillErrorParam(reportParam, responseCode, null, "visa confirm failed");
        }

        reportEvent("Wallet_021205", result, reportParam);

    }

    /**
     * The response is dereferenced without a check, so callers must pass a non-null one. Failure
     * is judged from its return code.
     */
    public static void reportVisaGetSetUpMethod(VISAGetSetUpMethodResponse getSetUpMethodResponse, String refId, String issuerId) {
        LogC.i(TAG, "reportVisaGetSetUpMethod start", false);

        ReportParam reportParam = new ReportParam();
        reportParam.setSpiMode(30);
        reportParam.setIssureId(issuerId);
        reportParam.setRefId(refId);


        reportParam.setSrcTranID(getSetUpMethodResponse.getTransactionId());
        reportParam.setOriginalDesc(getSetUpMethodResponse.getResultDesc());

        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        if (getSetUpMethodResponse.getReturnCode() != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            reportParam = BankCardReportUtil.fillErrorParam(reportParam, getSetUpMethodResponse.getReturnCode(),
                    getSetUpMethodResponse.getErrorInfo(), "visa get set up failed");
        }

        String reportInfo = "SpiMode: " + reportParam.getSpiMode()
                + "," + "SrcTranID: " + reportParam.getSrcTranID()
                + "," + "responseCode: " + getSetUpMethodResponse.getReturnCode()
                + "," + "eventResult: " + result;

        LogC.i(TAG, "Wallet_021206: " + reportInfo, false);
        reportEvent("Wallet_021206", result, reportParam);
    }

    /**
     * A null response means no report. SUCCESS or FAIL comes from the response's return code,
     * which is also the code written in the summary log.
     */
    public static void reportVisaGetActivationCode(VISAActivationCodeResponse response, String refId, String issuerId) {
        LogC.i(TAG, "reportVisaGetActivationCode start", false);
        if (response == null) {
            LogC.e(TAG, "reportVisaGetActivationCode : response is null", false);
            return;
        }

        ReportParam reportParam = new ReportParam();
        reportParam.setSpiMode(30);
        reportParam.setSrcTranID(response.getTransactionId());
        reportParam.setIssureId(issuerId);
        reportParam.setRefId(refId);
        reportParam.setOriginalDesc(response.getResultDesc());

        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        if (response.getReturnCode() != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            reportParam = BankCardReportUtil.fillErrorParam(reportParam, response.getReturnCode(), response.getErrorInfo(), "visa get viladate code failed");
        }
        String reportInfo = "SpiMode: " + reportParam.getSpiMode()
                + "," + "SrcTranID: " + reportParam.getSrcTranID()
                + "," + "responseCode: " + response.getReturnCode()
                + "," + "eventResult: " + result;
        LogC.i(TAG, "Wallet_021207: " + reportInfo, false);
        reportEvent("Wallet_021207", result, reportParam);
    }

    /**
     * Follows the same pattern as reportVisaGetActivationCode, but the param is built with
     * ReportParam(true), the only such use in this class, and the event is Wallet_021208.
     */
    public static void reportVisaActiveCard(CardServerBaseResponse response, String refId, String issuerId) {
        LogC.i(TAG, "reportVisaActiveCard start", false);
        if (response == null) {
            LogC.e(TAG, "reportVisaActiveCard : response is null", false);
            return;
        }

        ReportParam reportParam = new ReportParam(true);
        reportParam.setSpiMode(30);
        reportParam.setIssureId(issuerId);
        reportParam.setRefId(refId);
        reportParam.setSrcTranID(response.getTransactionId());
        reportParam.setOriginalDesc(response.getResultDesc());

        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        if (response.getReturnCode() != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            reportParam = BankCardReportUtil.fillErrorParam(reportParam, response.getReturnCode(), response.getErrorInfo(), "visa viladate failed");
        }

        String reportInfo = "SpiMode: " + reportParam.getSpiMode()
                + "," + "SrcTranID: " + reportParam.getSrcTranID()
                + "," + "responseCode: " + response.getReturnCode()
                + "," + "eventResult: " + result;
        LogC.i(TAG, "Wallet_021208: " + reportInfo, false);
        reportEvent("Wallet_021208", result, reportParam);
    }

    /**
     * A null response means no report, and no issuer or ref id is attached. The transaction ID
     * comes from getSrcTranID here rather than from getTransactionId.
     */
    public static void reportVisaInstallApplet(int responseCode, ServerAccessDownloadAndInstallAppletResponse downloadAndInstallAppletResponse) {
        LogC.i(TAG, "reportVisaInstallApplet start", false);
        if (downloadAndInstallAppletResponse == null) {
            LogC.e(TAG, "reportVisaInstallApplet : response is null", false);
            return;
        }

        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam reportParam = new ReportParam();
        reportParam.setSpiMode(30);
        reportParam.setSrcTranID(downloadAndInstallAppletResponse.getSrcTranID());
        reportParam.setOriginalDesc(downloadAndInstallAppletResponse.getResultDesc());
        // Failure is judged from responseCode alone, so responseCode 0 reports SUCCESS even if the
        // response's own return code is non-zero.
        if (responseCode != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            reportParam = BankCardReportUtil.fillErrorParam(reportParam, responseCode, downloadAndInstallAppletResponse.getErrorInfo(), "visa install applet failed");
        }

        String reportInfo = "SpiMode: " + reportParam.getSpiMode()
                + "," + "SrcTranID: " + reportParam.getSrcTranID()
                + "," + "responseCode: " + responseCode
                + "," + "eventResult: " + result;
        LogC.i(TAG, "Wallet_021203: " + reportInfo, false);
        reportEvent("Wallet_021203", result, reportParam);
    }

    /**
     * A null response means no report. No transaction ID is ever set, so the summary prints
     * whatever SrcTranID the fresh ReportParam holds.
     */
    public static void reportVisaValidadteJwe(int responseCode, VISAValidateJweResponse response) {
        LogC.i(TAG, "reportVisaValidadteJwe start", false);
        if (response == null) {
            LogC.e(TAG, "reportVisaValidadteJwe : response is null", false);
            return;
        }

        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam reportParam = new ReportParam();
        reportParam.setSpiMode(30);
        reportParam.setOriginalDesc(response.getResultDesc());
        // Any non-zero responseCode marks FAIL and takes the error info from the response.
        if (responseCode != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            reportParam = BankCardReportUtil.fillErrorParam(reportParam, responseCode, response.getErrorInfo(), "visa validadteJwe failed");
        }

        String reportInfo = "SpiMode: " + reportParam.getSpiMode()
                + "," + "SrcTranID: " + reportParam.getSrcTranID()
                + "," + "responseCode: " + responseCode
                + "," + "eventResult: " + result;
        LogC.i(TAG, "Wallet_021209 : " + reportInfo, false);
        reportEvent("Wallet_021209 ", result, reportParam);
    }

    /**
     * Every public method funnels through here. The event name is set on the param just before
     * reportOfflineBind, so none of the callers in this class set it themselves.
     */
    private static void reportEvent(String transId, BankCardReportUtil.EventResult result, @NonNull ReportParam reportParam) {
        reportParam.setEventName(EVENT_NAME_MAP.get(transId));
        OpenBankCardReportUtil.reportOfflineBind(transId, result, reportParam);
    }

}
