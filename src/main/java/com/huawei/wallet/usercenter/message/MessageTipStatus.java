package com.huawei.wallet.usercenter.message;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class MessageTipStatus {
    public static final String LOG_TAG = "MessageTipStatus";

    public static final String RED_POINT_REPORT_TAG = "MessageCenterManager_RedPoint";

    public static final int SMALL_COUNT_LIMIT = 10;

    public static final int HUNDRED_COUNT = 100;

    public static final int MAX_COUNT = 99;

    public static final String OVERFLOW_TEXT = "99+";

    public static void setUnreadCountText(Context context, int unreadCount, TextView tipTextView) {
        if (context == null || tipTextView == null) {
            LogC.infoWithFlag(LOG_TAG, "context or messageText is null", false);
            return;
        }
        if (unreadCount < SMALL_COUNT_LIMIT) {
            tipTextView.setText("" + unreadCount);
        } else if (unreadCount < HUNDRED_COUNT) {
            tipTextView.setText("" + unreadCount);
        } else if (unreadCount > MAX_COUNT) {
            tipTextView.setText(OVERFLOW_TEXT);
        }
    }

    public static void setWalletBadgeNumber(Context context, int unreadCount) {
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.info(LOG_TAG, "setWalletBadgenumber() : this device is not hw phone");
            return;
        }
        try {
            Bundle extras = new Bundle();
            extras.putString("package", "com.huawei.wallet");
            extras.putString("class", "com.huawei.wallet.view.MainActivity");
            extras.putInt("badgenumber", unreadCount);
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                ReportUtil.newBuilder("MessageCenterManager_RedPoint").setLogDesc("RuntimeException resolver null").report();
                return;
            }
            // Asks the launcher to show the unread count as the app icon badge.
            resolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extras);
            LogC.infoWithFlag(LOG_TAG, "here go and num is :" + unreadCount, false);
            ReportUtil.newBuilder("MessageCenterManager_RedPoint").setLogDesc("here go and num is :" + unreadCount).report();
        } catch (RuntimeException e) {
            LogC.infoWithFlag(LOG_TAG, "RuntimeException setWalletBadgenumber fail", false);
            ReportUtil.newBuilder("MessageCenterManager_RedPoint").setLogDesc("RuntimeException setWalletBadgenumber fail :" + unreadCount).report();
        } catch (Exception e) {
            LogC.infoWithFlag(LOG_TAG, "Exception setWalletBadgenumber fail", false);
            ReportUtil.newBuilder("MessageCenterManager_RedPoint").setLogDesc("Exception setWalletBadgenumber fail :" + unreadCount).report();
        }
    }
}
