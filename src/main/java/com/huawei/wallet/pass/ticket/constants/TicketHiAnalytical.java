/*
 * Sends ticket-pass analytics: report forwards a JSON string to the inherited reportLog under a
 * fixed event name with the argument 2, and the private constructor keeps the class static-only.
 */
package com.huawei.wallet.pass.ticket.constants;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;

public final class TicketHiAnalytical extends BaseHianalyticsUtil {
    public static final String OK_HTTP_DOWN_LOAD_EVENT = "ticket_pass";

    private TicketHiAnalytical() {
    }

    public static void report(String jsonParameter) {
        reportLog(OK_HTTP_DOWN_LOAD_EVENT, 2, jsonParameter);
    }
}
