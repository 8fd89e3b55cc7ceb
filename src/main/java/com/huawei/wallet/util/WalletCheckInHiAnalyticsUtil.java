/*
 * Builds pipe-separated event strings for the check-in screen and sends each one through
 * WalletHiAnalytics.onBIEvent with type 0. Every report method first checks for a null context. It
 * then starts from createEventBuilder (account hash and current time), appends its own field, and
 * ends with appendDeviceInfo (device hash, model and app version code). For example, a stay report
 * reads accountHash|millis|tips|stayTime:5|deviceHash|model|versionCode.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class WalletCheckInHiAnalyticsUtil {
    public static final String WALLET_CHECK_IN_BITMAP_OVERSIZE_EVENT = "wallet_check_in_bitmap_oversize_event";
    public static final String WALLET_CHECK_IN_CLICK_CAMERA_ACTION = "wallet_check_in_click_camera_action";
    public static final String WALLET_CHECK_IN_CLICK_CANCEL_ACTION = "wallet_check_in_click_cancel_action";
    public static final String WALLET_CHECK_IN_CLICK_DISPLAY_COVER_ACTION = "wallet_check_in_click_display_cover_action";
    public static final String WALLET_CHECK_IN_CLICK_EVENT = "wallet_check_in_click_event";
    public static final String WALLET_CHECK_IN_CLICK_GALLERY_ACTION = "wallet_check_in_click_gallery_action";
    public static final String WALLET_CHECK_IN_CLICK_HIDDEN_COVER_ACTION = "wallet_check_in_click_hidden_cover_action";
    public static final String WALLET_CHECK_IN_LEFT_SLIDE_ACTION = "wallet_check_in_left_slide_action";
    public static final String WALLET_CHECK_IN_PAGE_CLOSE_ACTION = "wallet_check_in_page_close_action";
    public static final String WALLET_CHECK_IN_PAGE_EVENT = "wallet_check_in_page_event";
    public static final String WALLET_CHECK_IN_PAGE_OPEN_ACTION = "wallet_check_in_page_open_action";
    public static final String WALLET_CHECK_IN_RIGHT_SLIDE_ACTION = "wallet_check_in_right_slide_action";
    public static final String WALLET_CHECK_IN_SLIDE_EVENT = "wallet_check_in_slide_event";
    public static final String WALLET_CHECK_IN_TIPS_SHOW_EVENT = "wallet_check_in_tips_show_event";
    public static final String WALLET_CHECK_IN_TIPS_STAY_TIME_EVENT = "wallet_check_in_tips_stay_time_event";
    public static final String WALLET_CHECK_SELECT_PICTURE_SUCCESS_ACTION = "wallet_check_select_picture_success_action";

    public static void reportCheckInTipsStayEvent(Context context, long stayTimeInMinutes, String checkInTips) {
        if (context == null) {
            LogC.e("WalletCheckInHiAnalyticsUtil", "reportCheckInStayEvent context is null.", false);
            return;
        }
        StringBuilder eventInfo = createEventBuilder();
        eventInfo.append("|").append(checkInTips);
        // A stay time of zero or less is left out; 5 minutes adds "|stayTime:5" before the device
        // fields.
        if (stayTimeInMinutes > 0) {
            eventInfo.append("|").append("stayTime:").append(stayTimeInMinutes);
        }
        appendDeviceInfo(context, eventInfo);
        WalletHiAnalytics.onBIEvent(0, WALLET_CHECK_IN_TIPS_STAY_TIME_EVENT, eventInfo.toString());
        LogC.i("WalletCheckInHiAnalyticsUtil", "reportCheckInStayEvent success :wallet_check_in_tips_stay_time_event", false);
    }

    public static void reportCheckInTipsShowEvent(Context context, String checkInTips) {
        if (context == null) {
            LogC.e("WalletCheckInHiAnalyticsUtil", "reportCheckInStayEvent context is null.", false);
            return;
        }
        StringBuilder eventInfo = createEventBuilder();
        eventInfo.append("|").append(checkInTips);
        appendDeviceInfo(context, eventInfo);
        WalletHiAnalytics.onBIEvent(0, WALLET_CHECK_IN_TIPS_SHOW_EVENT, eventInfo.toString());
        // The log line repeats the tips text but none of the account or device fields.
        LogC.i("WalletCheckInHiAnalyticsUtil", "reportCheckInStayEvent success :wallet_check_in_tips_show_event|" + checkInTips, false);
    }

    public static void reportCheckInActionEvent(Context context, String eventId, String eventIdInfo) {
        if (context == null) {
            LogC.e("WalletCheckInHiAnalyticsUtil", "reportCheckInEvent context is null.", false);
            return;
        }
        StringBuilder eventInfo = createEventBuilder();
        eventInfo.append("|").append(eventIdInfo);
        appendDeviceInfo(context, eventInfo);
        // Unlike the other report methods, the event id comes from the caller rather than a
        // constant.
        WalletHiAnalytics.onBIEvent(0, eventId, eventInfo.toString());
        LogC.i("WalletCheckInHiAnalyticsUtil", "reportCheckInEvent success :" + eventId + "|" + eventIdInfo, false);
    }

    public static void reportOverSizeEvent(Context context, int srcFileSize) {
        if (context == null) {
            LogC.e("WalletCheckInHiAnalyticsUtil", "reportOverSizeEvent context is null.", false);
            return;
        }
        StringBuilder eventInfo = createEventBuilder();
        // The size is appended as a bare number, with no label or unit.
        eventInfo.append("|").append(srcFileSize);
        appendDeviceInfo(context, eventInfo);
        WalletHiAnalytics.onBIEvent(0, WALLET_CHECK_IN_BITMAP_OVERSIZE_EVENT, eventInfo.toString());
        LogC.i("WalletCheckInHiAnalyticsUtil", "reportOverSizeEvent success :wallet_check_in_bitmap_oversize_event|size=" + srcFileSize, false);
    }

    private static StringBuilder createEventBuilder() {
        StringBuilder builder = new StringBuilder();
        String accountID = AccountManager.getInstance().getAccountId();
        // An account with no id reports "default"; otherwise only the SHA-256 hash of the id is
        // sent, not the id itself.
        builder.append(TextUtils.isEmpty(accountID) ? "default" : SHA.sha256Encrypt(accountID));
        // The timestamp is taken when the builder is created, in epoch milliseconds.
        builder.append("|").append(System.currentTimeMillis());
        return builder;
    }

    private static void appendDeviceInfo(Context context, StringBuilder builder) {
        // The device identifier is hashed with SHA-256 before it is appended, like the account id.
        String deviceId = SHA.sha256Encrypt(PhoneDeviceUtil.getUDID812(context));
        String deviceType = Build.MODEL;
        int versionCode = PackageUtil.getVersionCode(context);
        builder.append("|").append(deviceId);
        builder.append("|").append(deviceType);
        // These three fields always come last, in this order, in every event string.
        builder.append("|").append(versionCode);
    }
}
