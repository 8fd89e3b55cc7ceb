/*
 * Reports ticket pass analytics events under one fixed category, passing each event id to the
 * inherited reporting helper.
 */
package com.huawei.wallet.pass.ticket.common.constants;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;

public final class TicketHiAnalytical extends BaseHianalyticsUtil {
  public static final String ANALYTICS_CATEGORY = "ticket_pass";

  public static void logTicketEvent(String eventId) {
    reportDescriptionWithLog(ANALYTICS_CATEGORY, 2, eventId);
  }
}
