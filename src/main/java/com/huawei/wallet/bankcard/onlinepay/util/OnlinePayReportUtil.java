package com.huawei.wallet.bankcard.onlinepay.util;

import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

/**
 * Reports online-pay funnel events to the wallet reporting channels.
 */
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
    /**
     * The same text is used as a literal in reportEvent.
     */
    public static final String UNION_PROCESS_EVENT = "union_online_pay_process";

    /**
     *
     * @param paramLong: 请求ID
     * @param paramString1: 页面名
     * @param paramString2: 事件ID
     * @param paramString3: 商户名
     * @param paramString4: 事件值
     */
    public static void reportEvent(long paramLong, String paramString1, String paramString2, String paramString3, String paramString4)
    {
        // Each call sends two reports. The first is a BI event under union_online_pay_process with
        // request ID, page, action and merchant. The second is a VOC operation event named by the
        // event ID, where the request ID becomes order_number and the merchant name becomes
        // issue_id.
        LinkedHashMap localLinkedHashMap1 = new LinkedHashMap();
        localLinkedHashMap1.put("payRequestId", paramLong + "");
        localLinkedHashMap1.put("pageName", paramString1);
        localLinkedHashMap1.put("actionId", paramString2);
        localLinkedHashMap1.put("merName", paramString3);
        WalletReportUtil.reportBIEvent("union_online_pay_process", localLinkedHashMap1);

        LinkedHashMap localLinkedHashMap2 = new LinkedHashMap();
        localLinkedHashMap2.put("event_id", paramString2);
        localLinkedHashMap2.put("order_number", paramLong + "");
        localLinkedHashMap2.put("issue_id", paramString3);
        // A null result becomes "", so the second map never holds a null result. Page, action and
        // merchant in the first map are not checked.
        if (paramString4 == null)
            paramString4 = "";
        localLinkedHashMap2.put("event_result", paramString4);
        WalletReportUtil.reportOperationEventForVoc(paramString2, localLinkedHashMap2);
    }

    /**
     * Same as reportEvent, with an empty event result.
     */
    public static void reportEventNoResult(long paramLong, String paramString1, String paramString2, String paramString3)
    {
        reportEvent(paramLong, paramString1, paramString2, paramString3, "");
    }
}
