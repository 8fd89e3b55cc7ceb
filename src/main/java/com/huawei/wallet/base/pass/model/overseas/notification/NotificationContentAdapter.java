/*
 * Turns a pass push message into a localized notification title and body. Each public make method
 * checks the message's notify type against the one it handles, looks up that type's title and
 * content string ids in NotificationConstants.NOTIFICATIONCONTENTINFO_MAP and resolves them
 * through the Context. Body arguments come from the pass fields through the private helpers, which
 * read localized text via PassGlobalizationUtil or convert UTC time strings with TimeUtil into the
 * "yyyy/MM/dd HH:mm" pattern. When a value is missing, the flight methods still return a result
 * with only a title, while the offer, ticket and transit methods return null.
 */
package com.huawei.wallet.base.pass.model.overseas.notification;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.base.pass.constants.NotificationConstants;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.PassPushMsgInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Iterator;
import java.util.List;

public class NotificationContentAdapter {
    private static final String TAG = NotificationContentAdapter.class.getSimpleName();

    /**
     * Used only to look up string resources, so it must be non-null before any make method runs.
     */
    private Context context;

    public NotificationContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shared by the three flight-time methods: fetches the localized flight number and the
     * timeList entry named by timeKey, then fills the title and a two-argument body, flight number
     * first and formatted time second. For a flight number of "AB123" the content string receives
     * "AB123" and then the time. type must be a key of NOTIFICATIONCONTENTINFO_MAP.
     */
    private NotificationContentInfo makeFlightTime(PassDataInfo passDataInfo, String type, String timeKey) {
        NotificationContentInfo notificationContentInfo = new NotificationContentInfo();
        String localizedFlightNumber = getLocalizedFieldValue(passDataInfo, "commonField", "flightNumber");
        String utcTime = getLocalizedTimeListValue(passDataInfo, timeKey, "yyyy/MM/dd HH:mm");
        notificationContentInfo.setNotifyTitile(this.context.getResources().getString(NotificationConstants.NOTIFICATIONCONTENTINFO_MAP.get(type).getNotifyTitileId()));
        // The title is kept even when either value is empty, so callers get an object whose
        // content is null rather than a null result.
        if (TextUtils.isEmpty(localizedFlightNumber) || TextUtils.isEmpty(utcTime)) {
            LogC.i(TAG, "localizedFlightNumber is null or utcTime is null", false);
        } else {
            notificationContentInfo.setNotifyContent(this.context.getResources().getString(NotificationConstants.NOTIFICATIONCONTENTINFO_MAP.get(type).getNotifyContentId(), new Object[]{localizedFlightNumber, utcTime}));
        }
        return notificationContentInfo;
    }

    /**
     * Chooses the field section from the prefix of fieldCode: "commonField" and "appendField" are
     * passed through, and any other code selects the empty section name. The lookup itself is done
     * by PassGlobalizationUtil.getLanguageByPassFields, asking for the "value" attribute of
     * fieldKey. Returns null when the pass has no fields.
     */
    private String getLocalizedFieldValue(PassDataInfo passDataInfo, String fieldCode, String fieldKey) {
        String localizedFieldValue = null;
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.i(TAG, "fields is null", false);
            return null;
        }
        // startsWith, not equals, so a code that begins with "commonField" and continues with more
        // text still picks the common section.
        if (fieldCode.startsWith("commonField")) {
            localizedFieldValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, fieldKey, "commonField", "value");
        } else if (fieldCode.startsWith("appendField")) {
            localizedFieldValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, fieldKey, "appendField", "value");
        } else {
            localizedFieldValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, fieldKey, "", "value");
        }
        return localizedFieldValue;
    }

    /**
     * Scans the pass's timeList for the first entry whose key equals key, converts its value from
     * a UTC time string to milliseconds and formats it with timeFormatStyle. Returns null when the
     * fields or the list are missing, when key is empty, or when no entry matches; otherwise the
     * TimeUtil result is returned as is.
     */
    private String getLocalizedTimeListValue(PassDataInfo passDataInfo, String key, String timeFormatStyle) {
        String timeUTC = null;
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.i(TAG, "fields is null", false);
            return null;
        } else {
            List<PassDataFieldInfo> timeList = passDataInfo.getFields().getTimeList();
            if (timeList == null) {
                LogC.i(TAG, "timelist is not found in fields", false);
                return null;
            } else {
                Iterator iterator = timeList.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    PassDataFieldInfo passDataFieldInfo = (PassDataFieldInfo) iterator.next();
                    // An empty or null key fails this test for every entry, so the loop runs to
                    // the end and null is returned.
                    if (!TextUtils.isEmpty(key) && key.equals(passDataFieldInfo.getKey())) {
                        timeUTC = TimeUtil.getFormattedTime(TimeUtil.getUTCTimeMillis(passDataFieldInfo.getValue()), timeFormatStyle);
                        break;
                    }
                }
                return timeUTC;
            }
        }
    }

    /**
     * Same search as getLocalizedTimeListValue, but over the ticketInfoList of the fields; called
     * only by the transit notification.
     */
    private String getTicketInfoTimeValue(PassDataInfo passDataInfo, String key, String timeFormatStyle) {
        String timeUTC = null;
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.i(TAG, "fields is null", false);
            return null;
        } else {
            List<PassDataFieldInfo> ticketInfoList = passDataInfo.getFields().getTicketInfoList();
            if (ticketInfoList == null) {
                LogC.i(TAG, "timelist is not found in fields", false);
                return null;
            } else {
                Iterator iterator = ticketInfoList.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    PassDataFieldInfo passDataFieldInfo = (PassDataFieldInfo) iterator.next();
                    if (!TextUtils.isEmpty(key) && key.equals(passDataFieldInfo.getKey())) {
                        timeUTC = TimeUtil.getFormattedTime(TimeUtil.getUTCTimeMillis(passDataFieldInfo.getValue()), timeFormatStyle);
                        break;
                    }
                }
                return timeUTC;
            }
        }
    }

    /**
     * Handles only "Notify_BoardingPass_Departure", with the body built from the flight number and
     * the scheduledDepartureTime timeList entry; any other type yields null. The notify type is
     * copied onto the result because makeFlightTime sets only the title and body.
     */
    public NotificationContentInfo makeFlightDepartureNotification(PassPushMsgInfo passPushMsgInfo, PassDataInfo passDataInfo) {
        NotificationContentInfo notificationContentInfo = null;
        String notifyType = passPushMsgInfo.getNotifyType();
        if ("Notify_BoardingPass_Departure".equals(notifyType)) {
            NotificationContentInfo contentInfo = makeFlightTime(passDataInfo, notifyType, "scheduledDepartureTime");
            contentInfo.setNotifyType(notifyType);
            notificationContentInfo = contentInfo;
        } else {
            LogC.i(TAG, "notifyType is not Notify_BoardingPass_Departure", false);
        }
        return notificationContentInfo;
    }

    /**
     * Unlike the other make methods this one does not check the notify type; whatever type the
     * message carries is used as the map key, so it must have an entry in
     * NOTIFICATIONCONTENTINFO_MAP. The body shows the localized flight number and boarding gate
     * and stays null if either is empty.
     */
    public NotificationContentInfo makeFlightBoardingGateNotification(PassPushMsgInfo passPushMsgInfo, PassDataInfo passDataInfo) {
        NotificationContentInfo notificationContentInfo = new NotificationContentInfo();
        notificationContentInfo.setNotifyType(passPushMsgInfo.getNotifyType());
        notificationContentInfo.setNotifyTitile(this.context.getResources().getString(NotificationConstants.NOTIFICATIONCONTENTINFO_MAP.get(notificationContentInfo.getNotifyType()).getNotifyTitileId()));
        String localizedFlightNumber = getLocalizedFieldValue(passDataInfo, "commonField", "flightNumber");
        String boardingGate = getLocalizedFieldValue(passDataInfo, "commonField", "boardingGate");
        if (TextUtils.isEmpty(localizedFlightNumber) || TextUtils.isEmpty(boardingGate)) {
            LogC.i(TAG, "localizedFlightNumber is null or utcTime is null", false);
        } else {
            notificationContentInfo.setNotifyContent(this.context.getResources().getString(NotificationConstants.NOTIFICATIONCONTENTINFO_MAP.get(notificationContentInfo.getNotifyType()).getNotifyContentId(), new Object[]{localizedFlightNumber, boardingGate}));
        }
        return notificationContentInfo;
    }

    /**
     * Handles only "Notify_BoardingPassTime_Rescheduled", filling the body from the timeList entry
     * keyed "departureTime"; other types yield null.
     */
    public NotificationContentInfo makeFlightBoardingTimeNotification(PassPushMsgInfo passPushMsgInfo, PassDataInfo passDataInfo) {
        NotificationContentInfo notificationContentInfo = null;
        String notifyType = passPushMsgInfo.getNotifyType();
        if ("Notify_BoardingPassTime_Rescheduled".equals(notifyType)) {
            NotificationContentInfo contentInfo = makeFlightTime(passDataInfo, notifyType, "departureTime");
            contentInfo.setNotifyType(notifyType);
            notificationContentInfo = contentInfo;
        } else {
            LogC.i(TAG, "notifyType is not Notify_BoardingPassTime_Rescheduled", false);
        }
        return notificationContentInfo;
    }

    /**
     * Handles only "Notify_DeparturePassTime_Rescheduled", filling the body from the timeList
     * entry keyed "boardingTime"; other types yield null.
     */
    public NotificationContentInfo makeFlightDepartureTimeNotification(PassPushMsgInfo passPushMsgInfo, PassDataInfo passDataInfo) {
        NotificationContentInfo notificationContentInfo = null;
        String notifyType = passPushMsgInfo.getNotifyType();
        if ("Notify_DeparturePassTime_Rescheduled".equals(notifyType)) {
            NotificationContentInfo contentInfo = makeFlightTime(passDataInfo, notifyType, "boardingTime");
            contentInfo.setNotifyType(notifyType);
            notificationContentInfo = contentInfo;
        } else {
            LogC.i(TAG, "notifyType is not Notify_DeparturePassTime_Rescheduled", false);
        }
        return notificationContentInfo;
    }

    /**
     * Handles only "Notify_Offer_Expire". The body shows the localized offer name and the status
     * expire time, and a result is returned only when both are non-empty; otherwise null.
     */
    public NotificationContentInfo makeOfferExpireNotification(PassPushMsgInfo passPushMsgInfo, PassDataInfo passDataInfo) {
        NotificationContentInfo offerExpireInfo = null;
        String notifyType = passPushMsgInfo.getNotifyType();
        if ("Notify_Offer_Expire".equals(notifyType)) {
            NotificationContentInfo contentInfo = new NotificationContentInfo();
            NotificationContentInfo notificationContentInfo = NotificationConstants.NOTIFICATIONCONTENTINFO_MAP.get(notifyType);
            contentInfo.setNotifyType(notifyType);
            String offerName = getLocalizedFieldValue(passDataInfo, "commonField", "name");
            contentInfo.setNotifyTitile(this.context.getResources().getString(notificationContentInfo.getNotifyTitileId()));
            // The expire time comes from the status object rather than the timeList, so both
            // fields and status are checked before it is read.
            if (passDataInfo.getFields() == null || passDataInfo.getFields().getStatus() == null) {
                LogC.i(TAG, "pass fields is null or utcTime is null", false);
            } else {
                String expireTime = TimeUtil.getFormattedTime(TimeUtil.getUTCTimeMillis(passDataInfo.getFields().getStatus().getExpireTime()), "yyyy/MM/dd HH:mm");
                if (TextUtils.isEmpty(offerName) || TextUtils.isEmpty(expireTime)) {
                    LogC.i(TAG, "offername is null or utcTime is null", false);
                } else {
                    contentInfo.setNotifyContent(this.context.getResources().getString(notificationContentInfo.getNotifyContentId(), new Object[]{offerName, expireTime}));
                    offerExpireInfo = contentInfo;
                }
            }
        } else {
            LogC.i(TAG, "notifytype is not Notify_Offer_Expire", false);
        }
        return offerExpireInfo;
    }

    /**
     * Handles only "Notify_Tickets_Start", using the localized name and the timeList entry
     * "startTime"; returns null if either is empty or the type differs.
     */
    public NotificationContentInfo makeTicketStartNotification(PassPushMsgInfo passPushMsgInfo, PassDataInfo passDataInfo) {
        NotificationContentInfo ticketStartInfo = null;
        String notifyType = passPushMsgInfo.getNotifyType();
        if ("Notify_Tickets_Start".equals(notifyType)) {
            NotificationContentInfo contentInfo = new NotificationContentInfo();
            NotificationContentInfo notificationContentInfo = NotificationConstants.NOTIFICATIONCONTENTINFO_MAP.get(notifyType);
            contentInfo.setNotifyType(notifyType);
            String ticketName = getLocalizedFieldValue(passDataInfo, "commonField", "name");
            String utcTime = getLocalizedTimeListValue(passDataInfo, "startTime", "yyyy/MM/dd HH:mm");
            contentInfo.setNotifyTitile(this.context.getResources().getString(notificationContentInfo.getNotifyTitileId()));
            if (TextUtils.isEmpty(ticketName) || TextUtils.isEmpty(utcTime)) {
                LogC.i(TAG, "ticketname is null or utcTime is null", false);
            } else {
                contentInfo.setNotifyContent(this.context.getResources().getString(notificationContentInfo.getNotifyContentId(), new Object[]{ticketName, utcTime}));
                ticketStartInfo = contentInfo;
            }
        } else {
            LogC.i(TAG, "notifytype is not Notify_Tickets_Start", false);
        }
        return ticketStartInfo;
    }

    /**
     * Handles only "Notify_Transit_Departure". The body has a single argument, the "departureTime"
     * entry of the ticketInfoList; returns null if it is empty or the type differs.
     */
    public NotificationContentInfo makeTransitDepartureNotification(PassPushMsgInfo passPushMsgInfo, PassDataInfo passDataInfo) {
        NotificationContentInfo notificationContentInfo = null;
        String notifyType = passPushMsgInfo.getNotifyType();
        if ("Notify_Transit_Departure".equals(notifyType)) {
            NotificationContentInfo contentInfo = new NotificationContentInfo();
            NotificationContentInfo notificationConstantInfo = NotificationConstants.NOTIFICATIONCONTENTINFO_MAP.get(notifyType);
            contentInfo.setNotifyType(notifyType);
            String utcTime = getTicketInfoTimeValue(passDataInfo, "departureTime", "yyyy/MM/dd HH:mm");
            contentInfo.setNotifyTitile(this.context.getResources().getString(notificationConstantInfo.getNotifyTitileId()));
            if (TextUtils.isEmpty(utcTime)) {
                LogC.i(TAG, " utcTime is null", false);
            } else {
                contentInfo.setNotifyContent(this.context.getResources().getString(notificationConstantInfo.getNotifyContentId(), new Object[]{utcTime}));
                notificationContentInfo = contentInfo;
            }
        } else {
            LogC.i(TAG, "notifytype is not Notify_Transit_Departure", false);
        }
        return notificationContentInfo;
    }
}
