/*
 * Short-lived screen opened from a message notification that forwards the user and then finishes
 * itself in finally, so it never stays visible. If the license is not agreed it opens the license
 * screen, reports the event and stops. Otherwise it reads instanceId from the launching intent and
 * opens the message list with it as the message id, reporting click and read events. Any exception
 * during the jump is caught and reported, not rethrown.
 */
package com.huawei.wallet.usercenter.main.home.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.ui.setting.LicenseDialogFragmentUtil;
import com.huawei.wallet.util.WalletMessageHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MessageNotificationActivity extends BaseActivity {
    public static final String FROM_KEY = "from";
    public static final String FROM_NOTIFICATION_BAR = "notificationBar";
    public static final String MESSAGE_ID_KEY = "messageId";
    public static final String TAG = "TAG_MessageNotificationActivity";
    /**
     * Read from the launching intent and forwarded to the list as messageId; null when the extra
     * is missing.
     */
    public String instanceId;

    private void getIntentData() {
        this.instanceId = new SafeIntent(getIntent()).getStringExtra("instanceId");
    }

    public final void jump2MessageList() {
        LogC.infoLog(TAG, "jump2MessageList go to message list", false);
        Intent intent = new Intent(this, MessageListActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setFlags(131072);
        safeIntent.putExtra(FROM_KEY, FROM_NOTIFICATION_BAR);
        // The notification's instanceId becomes the list's messageId extra, next to the
        // notificationBar source marker.
        safeIntent.putExtra(MESSAGE_ID_KEY, this.instanceId);
        SafeStartActivityUtil.safeStartActivity(this, safeIntent);
        WalletMessageHiAnalyticsUtil.reportMessageEvent(this, "new_message_notification_click", null, "", "", "");
        WalletMessageHiAnalyticsUtil.reportMessageEvent(this, "new_message_notification_read", null, "", "", "");
    }

    /**
     * True means the license screen was started and the caller must stop; false means the license
     * is already agreed.
     */
    public final boolean jumpToLicensePageIfNeeded(Activity activity) {
        if (LicenseDialogFragmentUtil.isLicenseAgreed(activity)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "com.huawei.wallet.ui.setting.LicenseActivity");
        Bundle bundle = new Bundle();
        // Marks the license launch with the same key as the click event.
        bundle.putBoolean("new_message_notification_click", true);
        intent.putExtras(bundle);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.infoLog(TAG, "onCreate", false);
        super.onCreate(bundle);
        try {
            // The license check runs before the intent is read, so a blocked launch never opens
            // the list.
            if (jumpToLicensePageIfNeeded(this)) {
                LogC.warnLog(TAG, "isJumpLicencePage is true.", false);
                ReportUtil.newBuilder("new_message_notification_read").setLogDesc("not accept agreement for license").report();
                return;
            }
            getIntentData();
            jump2MessageList();
        } catch (Exception e) {
            LogC.warnLog(TAG, "onCreate jump Exception", false);
            ReportUtil.newBuilder("new_message_notification_read").setLogDesc("jump exception").report();
        } finally {
            // Runs on every path, including the early return and the exception path.
            finish();
        }
    }
}
