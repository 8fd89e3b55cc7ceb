/*
 * Reports the outcome of one payment server response to analytics. pushErrorInfoToVoc collects the
 * transaction id, scene and event ids, a result code and, on failure, the failure code and reason
 * in an insertion-ordered map, then sends it under the event id; the nested classes hold the scene
 * and event ids.
 */
package com.huawei.wallet.bankcard.creditrepay.base.report;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentResponse;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PaymentReportUtil
{
    private PaymentReportUtil()
    {

    }

    public static void pushErrorInfoToVoc(PaymentResponse response, String sceneID, String eventID)
    {
        if (response == null)
        {
            return;
        }

        Map evenMap = new LinkedHashMap();
        evenMap.put("srcTranID", response.getTransactionId());
        evenMap.put("scene_id", sceneID);
        evenMap.put("event_id", eventID);

        String eventResult;
        // A nonzero returnCode counts as failure: for event Wallet_026004 the result becomes
        // Wallet_026004001, while success gives Wallet_0260040.
        if (response.returnCode != 0)
        {
            eventResult = eventID + "001";

            // On a PaymentResponse this call can build error info from the commit and return code,
            // so a new ErrorInfo may be created on each of these calls.
            if (response.getErrorInfo() != null)
            {
                evenMap.put("fail_code", response.getErrorInfo().getOriginalCode() + "");
                evenMap.put("fail_reason", response.getErrorInfo().getSuggestion());
            }
            else
            {
                evenMap.put("fail_code", response + "");
            }
        }
        else
        {
            eventResult = eventID + "0";
        }
        evenMap.put("event_result", eventResult);

        BankHianalyticsUtil.reportMap(eventID, evenMap);
    }

    public static class SceneID
    {
        public static final String HUAWEI_PAY_PAYMENT = "Wallet_26";
    }

    public static class EventID
    {
        public static final String CREDITCARD_QUERY = "Wallet_026001";

        public static final String CREDITCARD_ADD = "Wallet_026002";

        public static final String CREDITCARD_DELETE = "Wallet_026003";

        public static final String CREDITCARD_REPAYMENT = "Wallet_026004";

        public static final String CREDITCARD_REPAYMENT_ORDERQUERY = "Wallet_026005";

        public static final String CREDITCARD_UADATE_REMIND = "Wallet_026006";

    }
}
