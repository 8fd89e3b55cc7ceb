/*
 * Turns a pass push message plus the pass's data into a localized notification title and body.
 * Each public make method checks the message's notify type (except the boarding-gate one) and
 * looks up that type's template in NotificationConstants.notificationContentMap to get string
 * resource IDs. It then reads values from the pass fields through the private helpers and formats
 * the content string with them. The title is resolved before the values are checked, so the flight
 * methods can return an info holding only a title. The offer, ticket and transit methods return
 * null when a value is missing, and every checked method returns null on a mismatched notify type.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.constants.NotificationConstants;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassPushMsgInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;

import java.util.List;

public class NotificationContentAdapter {
    private static final String TAG = "NotificationContentAdapter";
    /**
     * Used only to resolve string resources for titles and content.
     */
    private Context context;

    public NotificationContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Resolves a field value from the pass fields through PassGlobalizationUtil, passing the
     * chosen group name and "value". str picks the field group by its prefix and str2 is the field
     * key; returns null when the pass has no fields.
     */
    private String getLocalizedFieldValue(PassDataInfo dataInfo, String str, String str2) {
        String localizedPassFieldValue;
        PassDataField fields = dataInfo.getFields();
        if (fields == null) {
            LogC.infoWithFlag(TAG, "fields is null", false);
            return null;
        }
        // This is a prefix match, so a value such as commonField.x also selects the commonField
        // group; a str matching neither prefix passes an empty group name.
        if (str.startsWith("commonField")) {
            localizedPassFieldValue = PassGlobalizationUtil.getLocalizedPassFieldValue(fields, str2, "commonField", "value");
        } else {
            if (str.startsWith("appendField")) {
                localizedPassFieldValue = PassGlobalizationUtil.getLocalizedPassFieldValue(fields, str2, "appendField", "value");
            } else {
                localizedPassFieldValue = PassGlobalizationUtil.getLocalizedPassFieldValue(fields, str2, "", "value");
            }
        }
        return localizedPassFieldValue;
    }

    /**
     * Returns the value of the first timeList entry whose key equals targetKey, parsed to
     * milliseconds and reformatted with dateFormat, for example yyyy/MM/dd HH:mm. Returns null
     * when fields or timeList are missing, when targetKey is empty, or when no key matches.
     */
    private String getLocalizedTimeListValue(PassDataInfo dataInfo, String targetKey, String dateFormat) {
        PassDataField fields = dataInfo.getFields();
        if (fields == null) {
            LogC.infoWithFlag(TAG, "fields is null", false);
            return null;
        }
        List<PassDataFieldInfo> timeList = dataInfo.getFields().getTimeList();
        if (timeList == null) {
            LogC.infoWithFlag(TAG, "timelist is not found in fields", false);
            return null;
        }
        // Stays null if the loop finds no matching key.
        String formatTime = null;
        for (PassDataFieldInfo item : timeList) {
            // Matches only when targetKey is non-empty and equal to the item's key; because of the
            // break, later entries with the same key are ignored.
            if (!(TextUtils.isEmpty(targetKey) || !targetKey.equals(item.getKey()))) {
                formatTime = TimeUtil.formatDateWithPattern(TimeUtil.parseTimeToMillis(item.getValue()), dateFormat);
                break;
            }
        }
        return formatTime;
    }

    /**
     * Same lookup as getLocalizedTimeListValue, but over ticketInfoList instead of timeList.
     */
    private String getTicketInfoTimeValue(PassDataInfo dataInfo, String targetKey, String dateFormat) {
        PassDataField fields = dataInfo.getFields();
        if (fields == null) {
            LogC.infoWithFlag(TAG, "fields is null", false);
            return null;
        }
        List<PassDataFieldInfo> ticketInfoList = dataInfo.getFields().getTicketInfoList();
        if (ticketInfoList == null) {
            LogC.infoWithFlag(TAG, "timelist is not found in fields", false);
            return null;
        }
        String formatTime = null;
        for (PassDataFieldInfo item : ticketInfoList) {
            if (!(TextUtils.isEmpty(targetKey) || !targetKey.equals(item.getKey()))) {
                formatTime = TimeUtil.formatDateWithPattern(TimeUtil.parseTimeToMillis(item.getValue()), dateFormat);
                break;
            }
        }
        return formatTime;
    }

    /**
     * Builds the title and content shared by the flight time notifications. The content formats
     * the flight number and then the timeList value under targetTimeKey. The notify type is not
     * set here; each caller sets it on the result.
     */
    private NotificationContentInfo makeFlightTime(PassDataInfo dataInfo, String targetNotifyType, String targetTimeKey) {
        NotificationContentInfo contentInfo = new NotificationContentInfo();
        String localizedFlightNumber = getLocalizedFieldValue(dataInfo, "commonField", "flightNumber");
        String localizedTime = getLocalizedTimeListValue(dataInfo, targetTimeKey, "yyyy/MM/dd HH:mm");
        // The title is resolved first, so it is present even when the content is skipped;
        // targetNotifyType must have an entry in the template map.
        contentInfo.setNotifyTitile(this.context.getResources().getString(NotificationConstants.notificationContentMap.get(targetNotifyType).getNotifyTitileId()));
        if (TextUtils.isEmpty(localizedFlightNumber) || TextUtils.isEmpty(localizedTime)) {
            LogC.infoWithFlag(TAG, "localizedFlightNumber is null or utcTime is null", false);
        } else {
            contentInfo.setNotifyContent(this.context.getResources().getString(NotificationConstants.notificationContentMap.get(targetNotifyType).getNotifyContentId(), localizedFlightNumber, localizedTime));
        }
        return contentInfo;
    }

    /**
     * Unlike the other builders, this does not check the notify type: whatever type the message
     * carries is used as the template key. The content formats the flight number and then the
     * boarding gate, and the info is returned even without content.
     */
    public NotificationContentInfo makeFlightBoardingGateNotification(PassPushMsgInfo passPushMsg, PassDataInfo dataInfo) {
        NotificationContentInfo contentInfo = new NotificationContentInfo();
        // The type is copied from the message before the title lookup, because that lookup reads
        // it back from contentInfo.
        contentInfo.setNotifyType(passPushMsg.getNotifyType());
        contentInfo.setNotifyTitile(this.context.getResources().getString(NotificationConstants.notificationContentMap.get(contentInfo.getNotifyType()).getNotifyTitileId()));
        String localizedFlightNumber = getLocalizedFieldValue(dataInfo, "commonField", "flightNumber");
        String localizedBoardingGate = getLocalizedFieldValue(dataInfo, "commonField", "boardingGate");
        if (TextUtils.isEmpty(localizedFlightNumber) || TextUtils.isEmpty(localizedBoardingGate)) {
            LogC.infoWithFlag(TAG, "localizedFlightNumber is null or utcTime is null", false);
        } else {
            contentInfo.setNotifyContent(this.context.getResources().getString(NotificationConstants.notificationContentMap.get(contentInfo.getNotifyType()).getNotifyContentId(), localizedFlightNumber, localizedBoardingGate));
        }
        return contentInfo;
    }

    /**
     * Accepts only Notify_BoardingPassTime_Rescheduled and takes the time from the departureTime
     * key; any other type returns null.
     */
    public NotificationContentInfo makeFlightBoardingTimeNotification(PassPushMsgInfo passPushMsg, PassDataInfo dataInfo) {
        String targetNotifyType = passPushMsg.getNotifyType();
        if ("Notify_BoardingPassTime_Rescheduled".equals(targetNotifyType)) {
            NotificationContentInfo contentInfo = makeFlightTime(dataInfo, targetNotifyType, "departureTime");
            contentInfo.setNotifyType(targetNotifyType);
            return contentInfo;
        }
        LogC.infoWithFlag(TAG, "notifyType is not Notify_BoardingPassTime_Rescheduled", false);
        return null;
    }

    /**
     * Accepts only Notify_BoardingPass_Departure, taking the time from scheduledDepartureTime;
     * other types return null.
     */
    public NotificationContentInfo makeFlightDepartureNotification(PassPushMsgInfo passPushMsg, PassDataInfo dataInfo) {
        String targetNotifyType = passPushMsg.getNotifyType();
        if ("Notify_BoardingPass_Departure".equals(targetNotifyType)) {
            NotificationContentInfo contentInfo = makeFlightTime(dataInfo, targetNotifyType, "scheduledDepartureTime");
            contentInfo.setNotifyType(targetNotifyType);
            return contentInfo;
        }
        LogC.infoWithFlag(TAG, "notifyType is not Notify_BoardingPass_Departure", false);
        return null;
    }

    /**
     * Accepts only Notify_DeparturePassTime_Rescheduled, taking the time from the boardingTime
     * key; other types return null.
     */
    public NotificationContentInfo makeFlightDepartureTimeNotification(PassPushMsgInfo passPushMsg, PassDataInfo dataInfo) {
        String targetNotifyType = passPushMsg.getNotifyType();
        if ("Notify_DeparturePassTime_Rescheduled".equals(targetNotifyType)) {
            NotificationContentInfo contentInfo = makeFlightTime(dataInfo, targetNotifyType, "boardingTime");
            contentInfo.setNotifyType(targetNotifyType);
            return contentInfo;
        }
        LogC.infoWithFlag(TAG, "notifyType is not Notify_DeparturePassTime_Rescheduled", false);
        return null;
    }

    /**
     * Builds the offer expiry notice from the offer name and the status expire time. Returns null,
     * not a title-only info, when the type differs, when fields or status are missing, or when
     * either value is empty.
     */
    public NotificationContentInfo makeOfferExpireNotification(PassPushMsgInfo passPushMsg, PassDataInfo dataInfo) {
        String targetNotifyType = passPushMsg.getNotifyType();
        if ("Notify_Offer_Expire".equals(targetNotifyType)) {
            NotificationContentInfo contentInfo = new NotificationContentInfo();
            NotificationContentInfo contentTemplate = NotificationConstants.notificationContentMap.get(targetNotifyType);
            contentInfo.setNotifyType(targetNotifyType);
            String localizedOfferName = getLocalizedFieldValue(dataInfo, "commonField", "name");
            contentInfo.setNotifyTitile(this.context.getResources().getString(contentTemplate.getNotifyTitileId()));
            if (dataInfo.getFields() == null || dataInfo.getFields().getStatus() == null) {
                LogC.infoWithFlag(TAG, "pass fields is null or utcTime is null", false);
            } else {
                // The expire time string is parsed to milliseconds and reformatted as yyyy/MM/dd
                // HH:mm before it is placed second in the content.
                String localizedUtcTime = TimeUtil.formatDateWithPattern(TimeUtil.parseTimeToMillis(dataInfo.getFields().getStatus().getExpireTime()), "yyyy/MM/dd HH:mm");
                if (!TextUtils.isEmpty(localizedOfferName) && !TextUtils.isEmpty(localizedUtcTime)) {
                    contentInfo.setNotifyContent(this.context.getResources().getString(contentTemplate.getNotifyContentId(), localizedOfferName, localizedUtcTime));
                    return contentInfo;
                } else {
                    LogC.infoWithFlag(TAG, "offername is null or utcTime is null", false);
                }
            }
        } else {
            LogC.infoWithFlag(TAG, "notifytype is not Notify_Offer_Expire", false);
        }
        return null;
    }

    /**
     * Builds the ticket start notice from the name and the timeList startTime entry; returns null
     * on a type mismatch or when either value is empty.
     */
    public NotificationContentInfo makeTicketStartNotification(PassPushMsgInfo passPushMsg, PassDataInfo dataInfo) {
        String targetNotifyType = passPushMsg.getNotifyType();
        if ("Notify_Tickets_Start".equals(targetNotifyType)) {
            NotificationContentInfo contentInfo = new NotificationContentInfo();
            NotificationContentInfo contentTemplate = NotificationConstants.notificationContentMap.get(targetNotifyType);
            contentInfo.setNotifyType(targetNotifyType);
            String localizedTicketName = getLocalizedFieldValue(dataInfo, "commonField", "name");
            String localizedTicketStartTime = getLocalizedTimeListValue(dataInfo, "startTime", "yyyy/MM/dd HH:mm");
            contentInfo.setNotifyTitile(this.context.getResources().getString(contentTemplate.getNotifyTitileId()));
            // The title is already set at this point, but a missing name or time still discards
            // the whole result.
            if (TextUtils.isEmpty(localizedTicketName) || TextUtils.isEmpty(localizedTicketStartTime)) {
                LogC.infoWithFlag(TAG, "ticketname is null or utcTime is null", false);
            } else {
                contentInfo.setNotifyContent(this.context.getResources().getString(contentTemplate.getNotifyContentId(), localizedTicketName, localizedTicketStartTime));
                return contentInfo;
            }
        } else {
            LogC.infoWithFlag(TAG, "notifytype is not Notify_Tickets_Start", false);
        }
        return null;
    }

    /**
     * Builds the transit departure notice from the departureTime entry of ticketInfoList, which is
     * the only content argument. Returns null on a type mismatch or a missing time.
     */
    public NotificationContentInfo makeTransitDepartureNotification(PassPushMsgInfo passPushMsg, PassDataInfo dataInfo) {
        String targetNotifyType = passPushMsg.getNotifyType();
        if ("Notify_Transit_Departure".equals(targetNotifyType)) {
            NotificationContentInfo contentInfo = new NotificationContentInfo();
            NotificationContentInfo contentTemplate = NotificationConstants.notificationContentMap.get(targetNotifyType);
            contentInfo.setNotifyType(targetNotifyType);
            String localizedTicketDepartureTime = getTicketInfoTimeValue(dataInfo, "departureTime", "yyyy/MM/dd HH:mm");
            contentInfo.setNotifyTitile(this.context.getResources().getString(contentTemplate.getNotifyTitileId()));
            if (TextUtils.isEmpty(localizedTicketDepartureTime)) {
                LogC.infoWithFlag(TAG, " utcTime is null", false);
            } else {
                contentInfo.setNotifyContent(this.context.getResources().getString(contentTemplate.getNotifyContentId(), localizedTicketDepartureTime));
                return contentInfo;
            }
        } else {
            LogC.infoWithFlag(TAG, "notifytype is not Notify_Transit_Departure", false);
        }
        return null;
    }
}
