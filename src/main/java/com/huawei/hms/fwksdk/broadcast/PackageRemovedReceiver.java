/*
 * Reacts to package-removal broadcasts by asking AppTouchApi, loaded by name through this class's
 * class loader, to delete stored info for the removed package. onReceiveMsg checks the context,
 * then the action, then the data in turn, and ignores any other action. It passes the package name
 * to deleteAppInfo, which calls the static method through ReflectionHelper2.
 */
package com.huawei.hms.fwksdk.broadcast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwksdk.reflect.ReflectionHelper2;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

public class PackageRemovedReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "PackageRemovedReceiver";
    private static final String APPTOUCH_CLASS =
            "com.huawei.hms.commonkit.apptouch.AppTouchApi";

    /**
     * Calls AppTouchApi.deleteAppInfoByPkg(String) reflectively; lookup and invocation failures
     * are caught and only logged.
     */
    private void deleteAppInfo(String pkgName) {
        Class appTouchApi = null;
        try {
            ClassLoader classLoader = Objects.requireNonNull(PackageRemovedReceiver.class
                    .getClassLoader());
            appTouchApi = classLoader.loadClass(APPTOUCH_CLASS);
            if (appTouchApi == null) {
                Logger.w(TAG, "appTouchApi is null.");
                return;
            }
            ReflectionHelper2.invokeStatic(appTouchApi, "deleteAppInfoByPkg",
                    new Class[]{String.class}, pkgName);
        } catch (NoSuchMethodException | ClassNotFoundException
                | InvocationTargetException | IllegalAccessException e) {
            Logger.w(TAG, "loadClass exception.");
        }
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Logger.i(TAG, "receive app touch removed receiver");
        if (context == null || intent == null) {
            Logger.e(TAG, "On receiver, context or intent is null");
            return;
        }

        if (TextUtils.isEmpty(intent.getAction())) {
            Logger.e(TAG, "On receiver, intent action is null");
            return;
        }

        // Any other action ends here without logging.
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            return;
        }

        if (intent.getData() == null) {
            Logger.e(TAG, "On receiver, action data is null");
            return;
        }
        // For data "package:com.example.app" the scheme-specific part is "com.example.app", the
        // bare package name.
        deleteAppInfo(intent.getData().getSchemeSpecificPart());
    }
}
