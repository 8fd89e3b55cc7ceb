/*
 * Maps notification type keys to NotificationContentInfo objects, each built from the same key
 * plus a title and a content string resource. The map is filled once in the static initializer and
 * then wrapped as unmodifiable, so it never changes after class loading. Callers look it up with
 * the string constants declared here.
 */
package com.huawei.wallet.passcommon.base.passcomponent.constants;

import com.huawei.base.R;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification.NotificationContentInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NotificationConstants {
    /**
     * Holds seven entries. A put on it throws UnsupportedOperationException, and get with a key
     * that has no entry returns null.
     */
    public static final Map<String, NotificationContentInfo> notificationContentMap;
    public static final String transitDepartureNotify = "Notify_Transit_Departure";
    /**
     * This key has no entry in notificationContentMap, so looking it up there returns null.
     */
    public static final String linkDevicePassExpireNotify = "Notify_LinkDevicePass_Expire";
    public static final String offerExpireNotify = "Notify_Offer_Expire";
    public static final String boardingPassGateRescheduledNotify = "Notify_BoardingPassGate_Rescheduled";
    public static final String boardingPassTimeRescheduledNotify = "Notify_BoardingPassTime_Rescheduled";
    public static final String boardingPassDepartureNotify = "Notify_BoardingPass_Departure";
    public static final String ticketsStartNotify = "Notify_Tickets_Start";
    public static final String departurePassTimeRescheduledNotify = "Notify_DeparturePassTime_Rescheduled";

    static {
        // Filled locally first, because the final field can be assigned only once, after all
        // entries are in place.
        Map<String, NotificationContentInfo> map = new HashMap();
        map.put(offerExpireNotify, new NotificationContentInfo(offerExpireNotify, R.string.wb_notify_offer_expire_title, R.string.wb_notify_offer_expire_content));
        map.put(ticketsStartNotify, new NotificationContentInfo(ticketsStartNotify, R.string.wb_notify_tickets_start_title, R.string.wb_notify_tickets_start_content));
        map.put(transitDepartureNotify, new NotificationContentInfo(transitDepartureNotify, R.string.wb_notify_transit_departure_title, R.string.wb_notify_transit_departure_content));
        map.put(boardingPassDepartureNotify, new NotificationContentInfo(boardingPassDepartureNotify, R.string.wb_notify_boardingpass_departure_title, R.string.wb_notify_boardingpass_departure_content));
        map.put(boardingPassGateRescheduledNotify, new NotificationContentInfo(boardingPassGateRescheduledNotify, R.string.wb_notify_boardingpassgate_rescheduled_title, R.string.wb_notify_boardingpassgate_rescheduled_content));
        map.put(departurePassTimeRescheduledNotify, new NotificationContentInfo(departurePassTimeRescheduledNotify, R.string.wb_notify_boardingpasstime_rescheduled_title, R.string.wb_notify_boardingpasstime_rescheduled_content));
        map.put(boardingPassTimeRescheduledNotify, new NotificationContentInfo(boardingPassTimeRescheduledNotify, R.string.wb_notify_departurepasstime_rescheduled_title, R.string.wb_notify_departurepasstime_rescheduled_content));
        // Wrapping the map here keeps callers from adding or removing notification types at run
        // time.
        notificationContentMap = Collections.unmodifiableMap(map);
    }
}
