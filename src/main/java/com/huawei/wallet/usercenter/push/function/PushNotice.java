/*
 * Builds and posts a system notification from a PushParamBean that opens the wallet web view on
 * the bean's URL when tapped, then reports the send. showNotification stops early if the message
 * channel is switched off or an argument is null. Otherwise it builds web view intent data, wraps
 * the intent in an immutable PendingIntent, makes sure the channel exists, posts the notification
 * with id 1 and reports send_push with the service card id. The NotificationInstrumentation calls
 * shadow each PendingIntent and notify step for the analytics instrumentation.
 */
package com.huawei.wallet.usercenter.push.function;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.CommunityPushReportManager;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.walletmain.R;

public class PushNotice {

    public static final String TAG = "PushNotice";

    @HAInstrumented
    public void showNotification(Context context, PushParamBean pushParamBean) {
        // Any of the three conditions ends the call without posting or reporting anything.
        if (!NotificationManageUtil.isChannelSwitchOn(context, "hw_wallet_message_service")
                || null == context || null == pushParamBean) {
            LogC.errorWithFlagRaw(TAG, "createNotification : null == context || null == pushParamBean", false);
            return;
        }

        WalletWebViewIntentData data = new WalletWebViewIntentData();
        // Marks the web view to return to the wallet main screen on back, and tags its origin as a
        // community push.
        data.setGoBackWalletMainActivity(true);
        data.setUrl(pushParamBean.getUrl());
        data.setTitle(pushParamBean.getTitle());
        data.setFlagComeFrom("come_from_community_push");
        data.setServicecardId(pushParamBean.getServicecardId());
        data.setCanGoBack(true);
        data.setDicName("awards");
        data.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl(""));

        Intent intent = WalletWebViewActivity.buildDefaultIntent(context, data);

        NotificationInstrumentation.handleIntentByGetActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later push updates the extras of the
        // existing PendingIntent instead of creating a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists leaves its user settings unchanged, so this runs
        // on every call.
        notificationManager.createNotificationChannel(new NotificationChannel("hw_wallet_message_service",
                NotificationManageUtil.getChannelName(context, "hw_wallet_message_service"), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(context)
                .setChannelId("hw_wallet_message_service")
                .setContentTitle(pushParamBean.getTitle())
                .setContentText(pushParamBean.getContentText())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.huaweipay_apk_icon)
                .build();
        // The fixed id 1 means each new push replaces the previous one in the notification shade
        // instead of stacking.
        notificationManager.notify(1, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager, 1, notification);

        LogC.infoWithFlag(TAG, "push notice now.", false);
        CommunityPushReportManager communityPushReportManager = new CommunityPushReportManager();
        // Reported only after notify, so pushes skipped by the early return are never reported.
        communityPushReportManager.reportCommunityPush(context, "send_push", pushParamBean.getServicecardId());
    }
}
