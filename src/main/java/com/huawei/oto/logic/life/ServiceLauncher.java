package com.huawei.oto.logic.life;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.model.BannerItem;
import com.huawei.oto.ui.webview.OTOWebViewActivity;

/**
 * Opens a life service: type 1 in the life-service web screen (url, title as the service name),
 * type 2 as a native screen of another app (url holds the action, packageName the app, param is
 * handed on as the "param" extra).
 */
public final class ServiceLauncher {
    private static final int TYPE_WEB = 1;

    private static final int TYPE_NATIVE = 2;

    private ServiceLauncher() {
    }

    /** Makes sure the partner's built-in services are known before a launch looks them up. */
    public static void init() {
        OtoPartnerRegistry.getInstance();
    }

    public static boolean launch(Context context, BannerItem item, String partnerCode, String loginTag) {
        if (context == null || item == null) {
            HwLog.warn("HwOTO", "ServiceLauncher: nothing to launch.", false);
            return false;
        }
        Intent intent = new Intent();
        if (item.type == TYPE_WEB && !TextUtils.isEmpty(item.url)) {
            intent.setClass(context, OTOWebViewActivity.class);
            intent.putExtra("url", item.url);
            intent.putExtra("serviceName", item.title);
            intent.putExtra("partnerCode", partnerCode);
            intent.putExtra("loginTag", loginTag);
        } else if (item.type == TYPE_NATIVE && !TextUtils.isEmpty(item.url)) {
            intent.setAction(item.url);
            if (!TextUtils.isEmpty(item.packageName)) {
                intent.setPackage(item.packageName);
            }
            if (!TextUtils.isEmpty(item.param)) {
                intent.putExtra("param", item.param);
            }
        } else {
            HwLog.warn("HwOTO", "ServiceLauncher: unknown service type " + item.type, false);
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            HwLog.error("HwOTO", "ServiceLauncher: no screen for the service.", false);
            return false;
        }
    }
}
