/*
 * Base for pushes shown as a system notification. Subclasses fill action, title and content in
 * their constructors. handle shows the notification only for the current user and only when an
 * action is set. showNotification builds a package-bound intent through populateIntent, which
 * subclasses can extend, and wraps it in a PendingIntent. It then ensures the message-service
 * channel exists and posts the notification, calling HiAnalytics instrumentation hooks next to the
 * platform calls.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.util.NotificationManageUtil;

import org.json.JSONException;

public abstract class PushMsgNotificationHandler extends PushMsgBaseHandler
{
    public String action;
    public String content;
    public String title;
    
    public PushMsgNotificationHandler(final Context context, final String s, final String s2) throws JSONException {
        super(context, s, s2);
    }
    
    @Override
    public void handle() {
        // An empty action marks a build that failed, because subclasses skip setAction on every
        // error path.
        if (this.isCurrentUser() && !TextUtils.isEmpty(this.action)) {
            this.showNotification();
        }
    }
    
    public String getAction() {
        return this.action;
    }
    
    public String getContent() {
        return this.content;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public void populateIntent(final SafeIntent safeIntent) {
        ActivityUtil.setIntentPackage(safeIntent, "com.huawei.wallet");
        // A null action leaves the intent without one. The issuer ID is written under two extra
        // keys, so a receiver can read either.
        if (this.action != null) {
            safeIntent.setAction(this.action);
        }
        safeIntent.putExtra("traffic_card_issuerId", this.getIssuerId());
        safeIntent.putExtra("issuerId", this.getIssuerId());
    }
    
    public void setAction(final String action) {
        this.action = action;
    }
    
    public void setContent(final String content) {
        this.content = content;
    }
    
    public void setTitle(final String title) {
        this.title = title;
    }
    
    @HAInstrumented
    public void showNotification() {
        // Returns without posting when NotificationManageUtil reports that the message-service
        // channel is switched off.
        if (!NotificationManageUtil.isChannelSwitchOn(this.getContext(), "hw_wallet_message_service")) {
            return;
        }
        final SafeIntent safeIntent = new SafeIntent(null);
        this.populateIntent(safeIntent);
        // 201326592 = FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
        NotificationInstrumentation.handleIntentByGetActivity(this.getContext(), 0, safeIntent, 201326592);
        final PendingIntent activity = PendingIntent.getActivity(this.getContext(), 0, safeIntent, 201326592);
        NotificationInstrumentation.handlePendingIntentByGetActivity(activity, this.getContext(), 0, safeIntent, 201326592);
        final NotificationManager notificationManager = (NotificationManager)this.getContext().getSystemService("notification");
        // Android accepts creating a channel that already exists and keeps the user's settings for
        // it; importance 3 is IMPORTANCE_DEFAULT.
        notificationManager.createNotificationChannel(new NotificationChannel("hw_wallet_message_service", NotificationManageUtil.getChannelName(this.getContext(), "hw_wallet_message_service"), 3));
        // Big-text style shows the whole content when expanded, and auto-cancel dismisses the
        // notification on tap.
        final Notification build = new Notification.Builder(this.getContext()).setChannelId("hw_wallet_message_service").setContentTitle(this.title).setContentText(this.content).setAutoCancel(true).setContentIntent(activity).setStyle(new Notification.BigTextStyle().bigText(this.content)).setSmallIcon(R.drawable.huaweipay_apk_icon).build();
        // Fixed ID 1 with no tag means each new notification from any subclass replaces the
        // previous one. Together with request code 0 and the update flag, the earlier pending
        // intent's extras are replaced too.
        notificationManager.notify(1, build);
        NotificationInstrumentation.onNotifyEvent(notificationManager, 1, build);
    }
}
