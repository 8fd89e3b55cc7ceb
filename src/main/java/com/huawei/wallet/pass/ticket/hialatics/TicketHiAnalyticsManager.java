/*
 * Sends ticket add and use analytics events through WalletHiAnalytics, each one twice: first as a
 * pipe-delimited base event and then as a map event that wraps the same string under the key
 * "result". getInstance creates one shared instance lazily. setIdentifiers should be called before
 * reporting, because until then the user id and ticket type fields are null and StringBuilder
 * writes them as the text "null".
 */
package com.huawei.wallet.pass.ticket.hialatics;

import android.content.Context;

import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class TicketHiAnalyticsManager {
    /**
     * Monitor that only getInstance takes, so that two threads cannot both create the shared
     * instance.
     */
    public static final Object lock = new Object();

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile TicketHiAnalyticsManager instance = null;

    public Context context;
    public String userId;
    public String ticketType;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance. The context from the first call is the one kept, and contexts passed
     * later are ignored.
     */
    public static TicketHiAnalyticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TicketHiAnalyticsManager(context);
                }
            }
        }
        return instance;
    }

    public TicketHiAnalyticsManager(Context context) {
        this.context = context;
    }

    public void setIdentifiers(String ticketType,String userId) {
        this.ticketType = ticketType;
        this.userId = userId;
    }

    public static void reportEvent(Context context, String eventId, LinkedHashMap<String, String> map) {
        WalletHiAnalytics.reportBiEvent(0, eventId, map);
    }

    /**
     * Builds a record that starts with a pipe: phone model, current time in milliseconds, user id,
     * a fixed "null" field, result and ticket type. For example, model ABC, time 123, user u1,
     * result success and type movie give "|ABC|123|u1|null|success|movie".
     */
    public void reportAdd(String result) {
        StringBuilder builder = new StringBuilder();
        builder.append("|").append(PhoneDeviceUtil.getDefaultPhoneModel())
                .append("|").append(System.currentTimeMillis())
                .append("|").append(userId)
                .append("|").append("null")
                .append("|").append(result)
                .append("|").append(ticketType);
        WalletHiAnalytics.reportBaseEvent(0, "pass_ticket_add_bi",
                builder.toString());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("result",builder.toString());
        reportEvent(context, "pass_ticket_add", map);
    }

    /**
     * A shorter record than reportAdd, with only time, user id and result, so time 123, user u1
     * and result success give "|123|u1|success".
     */
    public void reportUse(String result) {
        StringBuilder builder = new StringBuilder();
        builder.append("|").append(System.currentTimeMillis())
                .append("|").append(userId)
                .append("|").append(result);
        WalletHiAnalytics.reportBaseEvent(0, "pass_ticket_use_bi",
                builder.toString());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("result",builder.toString());
        reportEvent(context, "pass_ticket_use", map);
    }
}
