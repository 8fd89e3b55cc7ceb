/*
 * Reports one online-pay step to two channels. A BI event is always sent under the process id
 * "union_online_pay_process", and an operation event for VOC is keyed by the step's own event id.
 * Both records carry the request id, the event id and the merchant name under different key names;
 * only the VOC record carries the result.
 */
package com.huawei.wallet.bankcard.onlinepay.util;

import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

public class OnlinePayReportUtil
{
    public static final String GET_STATUS_EVENT = "online_pay_get_status";
    public static final String START_PAY_EVENT = "online_pay_start_pay";

    public static final String INIT_ORDER_SUCCESS_EVENT = "online_pay_init_order_success";
    public static final String INIT_ORDER_FAIL_EVENT = "online_pay_init_order_fail";
    public static final String CLICK_ADD_CARD_EVENT = "online_pay_click_add_card";
    public static final String CLICK_ACTIVE_CARD_EVENT = "online_pay_click_active_card";
    public static final String CLICK_PAY_EVENT = "online_pay_click_pay";
    public static final String INPUT_PASS_EVENT = "online_pay_input_pass";
    public static final String PAY_SUCCESS_EVENT = "online_pay_pay_success";
    public static final String PAY_FAIL_EVENT = "online_pay_pay_fail";
    public static final String PAY_CANCEL_EVENT = "online_pay_pay_cancel";
    public static final String SUPPORT_CAPACITY_EVENT = "online_pay_support_capacity";
    public static final String UNION_PROCESS_EVENT = "union_online_pay_process";

    /**
     *
     * @param requestId: 请求ID
     * @param pageName: 页面名
     * @param eventId: 事件ID
     * @param merName: 商户名
     * @param eventResult: 事件值
     */
    public static void reportEvent(long requestId, String pageName, String eventId, String merName, String eventResult)
    {
        LinkedHashMap biParams = new LinkedHashMap();
        // requestId becomes its decimal text, e.g. 1024 becomes "1024".
        biParams.put("payRequestId", requestId + "");
        biParams.put("pageName", pageName);
        biParams.put("actionId", eventId);
        biParams.put("merName", merName);
        // The literal equals UNION_PROCESS_EVENT, so every step shares one BI event id and steps
        // are told apart by actionId.
        WalletReportUtil.reportBIEvent("union_online_pay_process", biParams);

        LinkedHashMap vocParams = new LinkedHashMap();
        vocParams.put("event_id", eventId);
        vocParams.put("order_number", requestId + "");
        vocParams.put("issue_id", merName);
        // A null result is sent as an empty string; reportEventNoResult passes "" directly.
        if (eventResult == null)
            eventResult = "";
        vocParams.put("event_result", eventResult);
        WalletReportUtil.reportOperationEventForVoc(eventId, vocParams);
    }

    public static void reportEventNoResult(long requestId, String pageName, String eventId, String merName)
    {
        reportEvent(requestId, pageName, eventId, merName, "");
    }
}
