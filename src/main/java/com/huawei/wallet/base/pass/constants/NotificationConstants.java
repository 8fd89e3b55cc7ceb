/*
 * Maps each notification key string to a NotificationContentInfo that pairs the key with a title
 * and a content string resource. The map is built once, when the class loads. Callers look up the
 * display text for an incoming notification type by its key through NOTIFICATIONCONTENTINFO_MAP.
 */
package com.huawei.wallet.base.pass.constants;

import com.huawei.base.R;
import com.huawei.wallet.base.pass.model.overseas.notification.NotificationContentInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NotificationConstants {
    /**
     * Each key string is used both as the map key and as the first NotificationContentInfo
     * argument, so the key a lookup uses and the key stored in the entry always agree.
     */
    public static final String NOTIFY_AMBER_LINKDEVICEPASS_EXPIRE = "Notify_LinkDevicePass_Expire";
    public static final String NOTIFY_BOARDINGPASSGATE_RESCHEDULED = "Notify_BoardingPassGate_Rescheduled";
    public static final String NOTIFY_BOARDINGPASSTIME_RESCHEDULED = "Notify_BoardingPassTime_Rescheduled";
    public static final String NOTIFY_BOARDINGPASS_DEPARTURE = "Notify_BoardingPass_Departure";
    public static final String NOTIFY_DEPARTUREPASSTIME_RESCHEDULED = "Notify_DeparturePassTime_Rescheduled";
    public static final String NOTIFY_OFFER_EXPIRE = "Notify_Offer_Expire";
    public static final String NOTIFY_TICKETS_START = "Notify_Tickets_Start";
    public static final String NOTIFY_TRANSIT_DEPARTURE = "Notify_Transit_Departure";
    /**
     * Read-only once the static block finishes. Looking up a key that is not put below returns
     * null, and any attempt to put throws UnsupportedOperationException.
     */
    public static final Map<String, NotificationContentInfo> NOTIFICATIONCONTENTINFO_MAP;

    static {
        // A raw HashMap is filled here and then wrapped. No other reference to it leaves the
        // static block, so the contents behind the wrapper cannot change under callers.
        Map map = new HashMap();
        map.put(NOTIFY_OFFER_EXPIRE, new NotificationContentInfo(NOTIFY_OFFER_EXPIRE, R.string.wb_notify_offer_expire_title, R.string.wb_notify_offer_expire_content));
        map.put(NOTIFY_TICKETS_START, new NotificationContentInfo(NOTIFY_TICKETS_START, R.string.wb_notify_tickets_start_title, R.string.wb_notify_tickets_start_content));
        map.put(NOTIFY_TRANSIT_DEPARTURE, new NotificationContentInfo(NOTIFY_TRANSIT_DEPARTURE, R.string.wb_notify_transit_departure_title, R.string.wb_notify_transit_departure_content));
        map.put(NOTIFY_BOARDINGPASS_DEPARTURE, new NotificationContentInfo(NOTIFY_BOARDINGPASS_DEPARTURE, R.string.wb_notify_boardingpass_departure_title, R.string.wb_notify_boardingpass_departure_content));
        map.put(NOTIFY_BOARDINGPASSGATE_RESCHEDULED, new NotificationContentInfo(NOTIFY_BOARDINGPASSGATE_RESCHEDULED, R.string.wb_notify_boardingpassgate_rescheduled_title, R.string.wb_notify_boardingpassgate_rescheduled_content));
        map.put(NOTIFY_DEPARTUREPASSTIME_RESCHEDULED, new NotificationContentInfo(NOTIFY_DEPARTUREPASSTIME_RESCHEDULED, R.string.wb_notify_boardingpasstime_rescheduled_title, R.string.wb_notify_boardingpasstime_rescheduled_content));
        map.put(NOTIFY_BOARDINGPASSTIME_RESCHEDULED, new NotificationContentInfo(NOTIFY_BOARDINGPASSTIME_RESCHEDULED, R.string.wb_notify_departurepasstime_rescheduled_title, R.string.wb_notify_departurepasstime_rescheduled_content));
        NOTIFICATIONCONTENTINFO_MAP = Collections.unmodifiableMap(map);
    }
}
