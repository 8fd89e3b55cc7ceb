/*
 * A push message service that passes new tokens and message payloads on to components of its own
 * app as broadcasts. Each callback encrypts the string with CommonAegisAESManager and puts it into
 * an intent limited to this package. It sends the intent with PERMISSION_PUSH, so only receivers
 * that hold that permission get it, and then stops the service. The extra carries the encrypted
 * form, not the raw token or payload. A token error is only logged.
 */
package com.huawei.wallet.system;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.push.BaseException;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class WalletPushService extends HmsMessageService {
    public static final String ACTION_BCBARRIER_TRIGGER = "com.huawei.wallet.bcbarrier.action.TRIGGER";
    public static final String ACTION_GEOFENCE_TRIGGER = "com.huawei.wallet.geofence.action.TRIGGER";
    public static final String ACTION_PUSH_MSG = "com.huawei.wallet.push.action.PUSH_MSG";
    public static final String ACTION_PUSH_TOKEN = "com.huawei.wallet.push.action.PUSH_TOKEN";
    public static final String EXTRA_PUSH_MSG = "com.huawei.wallet.push.extra.PUSH_MSG";
    public static final String EXTRA_PUSH_TOKEN = "com.huawei.wallet.push.extra.PUSH_TOKEN";
    public static final String PERMISSION_PUSH = "com.huawei.wallet.permission.PUSH";

    @Override
    public void onNewToken(String token) {
        String packageName = getPackageName();
        LogC.info("WalletPushService", "onNewToken, packageName = " + packageName, false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        // setPackage keeps the broadcast inside this app, and the permission passed to
        // sendBroadcast further limits which receivers get it.
        safeIntent.setPackage(packageName);
        safeIntent.setAction(ACTION_PUSH_TOKEN);
        safeIntent.putExtra(EXTRA_PUSH_TOKEN, CommonAegisAESManager.getInstance().encryptAegisPersistentString(token));
        sendBroadcast(safeIntent, PERMISSION_PUSH);
        stopSelf();
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        // The proxy type is read from the bundle only for logging; the token is then passed on
        // through the single-argument path, so the broadcast is the same.
        LogC.info("WalletPushService", "onNewToken,proxyType " + new SafeBundle(bundle).i0("proxy_type"), false);
        onNewToken(token);
        stopSelf();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String packageName = getPackageName();
        // The payload string is encrypted before it leaves the service, in the same way the token
        // is.
        String data = remoteMessage.getData();
        LogC.info("WalletPushService", "onMessageReceived, packageName = " + packageName, false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setPackage(packageName);
        safeIntent.setAction(ACTION_PUSH_MSG);
        safeIntent.putExtra(EXTRA_PUSH_MSG, CommonAegisAESManager.getInstance().encryptAegisPersistentString(data));
        sendBroadcast(safeIntent, PERMISSION_PUSH);
        stopSelf();
    }

    @Override
    public void onTokenError(Exception exception, Bundle bundle) {
        // The exception is expected to be a BaseException, whose error code is logged. No
        // broadcast is sent on a token error.
        LogC.log("WalletPushService", "onTokenError called, errCode:" + ((BaseException) exception).getErrorCode() + ",errInfo=" + exception.getMessage() + ",proxyType=" + new SafeBundle(bundle).i0("proxy_type"));
        stopSelf();
    }
}
