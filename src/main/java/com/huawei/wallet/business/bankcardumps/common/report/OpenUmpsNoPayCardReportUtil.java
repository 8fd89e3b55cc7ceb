/*
 * Reports the outcome of four card-opening steps (card check, account check, verification code and
 * card application) as offline bind events. Each public report method creates a ReportParam and
 * passes it through buildEventResult, which chooses SUCCESS or FAIL and fills the param.
 * reportEvent then sets the event name looked up in eventNameMap and hands the same param to
 * reportOfflineBind. The IDs passed by the report methods must match the map keys exactly,
 * including the lowercase prefix of the account-check ID.
 */
package com.huawei.wallet.business.bankcardumps.common.report;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.OpenBankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;

import java.util.HashMap;
import java.util.Map;

public class OpenUmpsNoPayCardReportUtil extends OpenBankCardReportUtil
{

    public static final String CHECK_CARD_EVENT_ID = "Wallet_021121";

    public static final String CHECK_ACCOUNT_EVENT_ID = "wallet_021122";

    public static final String VERIFYCATION_EVENT_ID = "Wallet_021123";

    public static final String APPLY_CARD_EVENT_ID = "Wallet_021124";

    /**
     * Keyed by event ID and filled once in the static block below. An ID with no entry here makes
     * reportEvent pass null to setEventName.
     */
    public static Map<String, String> eventNameMap = new HashMap();

    static
    {
        eventNameMap.put("Wallet_021121", "checkCard");
        eventNameMap.put("wallet_021122", "checkAccount");
        eventNameMap.put("Wallet_021123", "getVerifycation");
        eventNameMap.put("Wallet_021124", "applyCard");
    }

    /**
     * Mutates param in place. It always sets card provider 15. Only a nonzero cardOpenResultCode
     * turns the result into FAIL and copies the code, errorInfo and logInfo into the param. A code
     * of 0 yields SUCCESS even when errorInfo is non-null, and nothing is copied.
     */
    public static BankCardReportUtil.EventResult buildEventResult(ReportParam param, int cardOpenResultCode,
                                                                  ErrorInfo errorInfo, String logInfo)
    {
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        param.setCardProvider(15);
        if (cardOpenResultCode != 0)
        {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            BankCardReportUtil.fillErrorParam(param, cardOpenResultCode, errorInfo, logInfo);
        }
        return eventResult;
    }

    public static void reportApplyCardError(int cardOpenResultCode, ErrorInfo errorInfo)
    {
        // Unlike the other three report methods, this one constructs the param with the boolean
        // constructor set to true.
        ReportParam param = new ReportParam(true);
        BankCardReportUtil.EventResult result = buildEventResult(param, cardOpenResultCode, errorInfo, "apply error");
        reportEvent("Wallet_021124", result, param);
    }

    private static void reportEvent(String eventID, BankCardReportUtil.EventResult result,
                                    @NonNull ReportParam param)
    {
        // The name is written into the same param object that reportOfflineBind receives, so it
        // must be set before the hand-off.
        param.setEventName(eventNameMap.get(eventID));
        reportOfflineBind(eventID, result, param);
    }

    public static void reportCheckAccountError(int resultcode, ErrorInfo errorInfo)
    {
        ReportParam param = new ReportParam();
        BankCardReportUtil.EventResult result = buildEventResult(param, resultcode, errorInfo, "checkCard account error ");
        // The lowercase "wallet_021122" must stay identical to its map key, or the event is sent
        // with a null name.
        reportEvent("wallet_021122", result, param);
    }

    public static void reportCheckCardError(int resultcode, ErrorInfo errorInfo)
    {
        ReportParam param = new ReportParam();
        BankCardReportUtil.EventResult result = buildEventResult(param, resultcode, errorInfo, "check card error");
        reportEvent("Wallet_021121", result, param);
    }

    public static void reportVerifycationError(int resultcode, ErrorInfo errorInfo)
    {
        ReportParam param = new ReportParam();
        BankCardReportUtil.EventResult result = buildEventResult(param, resultcode, errorInfo,
                                                                 "get verifycation error");
        reportEvent("Wallet_021123", result, param);
    }
}
