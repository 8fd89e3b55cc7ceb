/*
 * Announces that an app was opened by sending two intents in order: a generic open action carrying
 * the package name, then a PPS open action addressed to the record's target package and carrying
 * the AppInfo as JSON. When AppEnvUtils says the context cannot send broadcasts, each intent goes
 * to PersistentMessageCenter as an "appInnerNotification" message under the caller's own package
 * name. notifyAppOpen is the public entry and checks context and record first.
 */
package com.huawei.openalliance.ad.ppskit.download.app;

import android.content.Context;
import android.content.Intent;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;
import com.huawei.openalliance.ad.ppskit.msgnotify.PersistentMessageCenter;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.utils.AppEnvUtils;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

/**
 * 发送应用打开广播
 */
public class AppOpenNotifier {
    private static final String TAG = "AppOpenNotification";

    private static void sendOpenBroadcast(Context context, AppInfo appInfo) {
        Intent intent = new Intent();
        intent.setAction("huawei.intent.action.OPEN");
        // A null appInfo yields an empty package name in the extra; the broadcast is still sent.
        intent.putExtra("appPackageName", appInfo ==null ? "" : appInfo.getPackageName());
        if (!AppEnvUtils.canSendBroadcast(context)) {
            //使用PPS内部通路发送应用打开广播
            PersistentMessageCenter.getInstance().notifyMessage(context.getPackageName(),
                    "appInnerNotification", intent);
        } else {
            context.sendBroadcast(intent);
        }
    }

    /**
     * 发送应用已打开广播
     */
    public static void notifyAppOpen(final Context context, AppInfo appInfo, ContentRecord content) {
        // appInfo may be null; only context and content are required, and nothing is sent when
        // either is missing.
        if (context == null || content == null) {
            AdLogger.warn(TAG, "onAppOpen, param error");
            return;
        }
        sendOpenBroadcast(context, appInfo);
        sendPpsAppOpenIntent(context, appInfo, content);
    }

    /**
     * 发送应用已打开的Intent给App
     */
    private static void sendPpsAppOpenIntent(final Context context, AppInfo appInfo, ContentRecord contentRecord) {
        Intent intent = new Intent("com.huawei.hms.pps.action.PPS_APP_OPEN");
        // Setting the record's target package limits delivery of this intent to that one app.
        intent.setPackage(contentRecord.getTargetPackageName());
        intent.putExtra("appInfo", JsonUtils2.toJson(appInfo));
        if (!AppEnvUtils.canSendBroadcast(context)) {
            //使用PPS内部通路发送打开的广播
            PersistentMessageCenter.getInstance().notifyMessage(context.getPackageName(),
                    "appInnerNotification", intent);
        } else {
            context.sendBroadcast(intent);
        }
    }

}
