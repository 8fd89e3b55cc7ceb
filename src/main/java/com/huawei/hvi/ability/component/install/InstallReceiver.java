/*
 * Waits for the system's package-added broadcast for one chosen package and tells a listener once
 * it arrives. A single shared instance, created lazily through the holder class, is registered
 * against the application context with a filter for the added action and the "package" data
 * scheme. register stores the target package and listener, and onReceive compares each broadcast's
 * package with it. On a match it unregisters itself and then calls onInstallSuccess, so each
 * registration reports at most one install.
 */
package com.huawei.hvi.ability.component.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 安装广播接收器
 *
 *
 */
public final class InstallReceiver extends BroadcastReceiver
{
    private static final String TAG = "APLG_InstallReceiver";

    private String packageName;
    private InstallListener listener;

    /**
     * Set only after a successful registerReceiver call and cleared after unregisterReceiver;
     * register and unregister check it so neither system call is repeated.
     */
    private boolean registered;

    private InstallReceiver()
    {
    }

    public static InstallReceiver getInstance()
    {
        return InstallReceiverHolder.instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Logger.d(TAG, "onReceive action: " + action);
        if (action != null && action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            String dataString = intent.getDataString();
            Logger.d(TAG, "onReceive dataString: " + dataString);
            if (TextUtils.isEmpty(dataString)) {
                return;
            }
            // dataString:package:pkgName
            dataString = dataString.substring(8);
            // The data string has the form "package:<name>", so the substring above drops the
            // first 8 characters and leaves just the name, e.g. "package:a.b.c" becomes "a.b.c"; a
            // broadcast for any other package is ignored and leaves the receiver registered.
            if (TextUtils.isEmpty(dataString) || !dataString.equals(packageName)) {
                return;
            }
            // Unregistering before notifying makes the callback one-shot, so a listener that wants
            // the next install must call register again.
            unregister();
            if (listener != null) {
                Logger.d(TAG, "onReceive, do onInstallSuccess");
                listener.onInstallSuccess();
            }
        }
    }

    /**
     * 注册安装广播接收器
     *
     * @param packageName  包名
     * @param listener     安装监听器
     */
    public void register(String packageName, InstallListener listener) {
        Context context = AppContext.getContext();
        // Without an application context nothing is registered and the registered flag stays
        // false.
        if (context == null) {
            Logger.e(TAG, "AppContext is null");
            return;
        }
        // While already registered, the new package name and listener are discarded, so the first
        // target stays in force until unregister or a matching install.
        if (!registered) {
            this.packageName = packageName;
            this.listener = listener;

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            context.registerReceiver(this, filter);

            registered = true;
        }
    }

    /**
     * 取消注册安装广播接收器
     *
     */
    public void unregister() {
        Context context = AppContext.getContext();
        if (context == null) {
            Logger.e(TAG, "AppContext is null");
            return;
        }
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    /**
     * 是否已注册安装广播接收器
     *
     * @return true 已注册 false 未注册
     */
    public boolean isRegistered() {
        return registered;
    }

    static class InstallReceiverHolder
    {
        private static final InstallReceiver instance = new InstallReceiver();

        private InstallReceiverHolder()
        {
        }
    }
}
