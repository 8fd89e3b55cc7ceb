/*
 * Forwards package-install results to whoever registered for that package name. The constructor
 * registers a receiver for the install-commit broadcast. When a broadcast carries a package_name
 * extra, its status goes through dispatchResult to notifyResult. notifyResult removes that
 * package's callback and calls it with STATUS_SUCCESS or STATUS_ABORTED. Each callback is used
 * once, so it must be registered before its broadcast arrives. A package cannot be registered
 * again until its callback has been consumed or unregistered.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于将包安装结果转发给对应的注册者
 */
public class PackageActionObserver {
    private static final String TAG = "PackageActionOberver";

    /**
     * Holds at most one callback per package name; an entry leaves the map when its result is
     * dispatched or when unregister is called.
     */
    private Map<String, PackageActionCallback> observers = new ConcurrentHashMap<>();

    /**
     * Creating an instance registers a new receiver, so each instance receives install-commit
     * broadcasts on its own.
     */
    public PackageActionObserver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PackageInstallListener.INSTALL_COMMIT_ACTION);
        PackageInstallReceiver receiver = new PackageInstallReceiver();
        ReceiverUtils.registerReceiver(
                context, receiver, filter, "android.permission.INSTALL_PACKAGES", null);
    }

    /**
     * 注册安装结果通知
     *
     * @param packageName 包名
     * @param listener    安装结果通知类
     * @return 是否注册成功
     */
    public boolean register(String packageName, PackageActionCallback listener) {
        // An empty name or a null listener is refused with false and nothing is stored.
        if (TextUtils.isEmpty(packageName) || listener == null) {
            AdLogger.info(TAG, "neither packageName nor listener is empty");
            return false;
        }
        // A duplicate name keeps the first listener and returns false, so the second caller is
        // never notified.
        if (observers.containsKey(packageName)) {
            AdLogger.debug(TAG, "package observer has been registered %s", packageName);
            return false;
        }
        observers.put(packageName, listener);
        return true;
    }

    /**
     * 取消注册安装结果通知
     *
     * @param packageName 包名
     */
    public void unregister(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            AdLogger.info(TAG, "ether packageName or listener is empty");
            return;
        }
        if (observers.containsKey(packageName)) {
            observers.remove(packageName);
        }
    }

    /**
     * 分发包安装结果
     *
     * @param packageName 包名
     * @param result      安装结果
     */
    private void notifyResult(final String packageName, int result) {
        // Packages without a registered callback are ignored. The entry is removed before the
        // callback runs, so the callback may register the same package again.
        PackageActionCallback observer = null;
        if (observers.containsKey(packageName)) {
            observer = observers.get(packageName);
            unregister(packageName);
        }
        if (observer != null) {
            // Only PackageInstaller.STATUS_SUCCESS (0) maps to STATUS_SUCCESS (1); every other
            // status, for example STATUS_FAILURE, reaches the callback as STATUS_ABORTED (-2).
            observer.onPackageResult(packageName, result == PackageInstaller.STATUS_SUCCESS
                    ? PackageActionCallback.STATUS_SUCCESS : PackageActionCallback.STATUS_ABORTED);
        }
    }

    /**
     * 分发安装结果
     *
     * @param packageName 包名
     * @param result      安装结果
     */
    public static void dispatchResult(PackageActionObserver observer, String packageName, int result) {
        observer.notifyResult(packageName, result);
    }

    /**
     * 安装结果广播接收器
     */
    public class PackageInstallReceiver extends BroadcastReceiver {

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if (intent == null) {
                AdLogger.info(TAG, "intent is empty");
                return;
            }
            try {
                // A broadcast without a status extra counts as STATUS_FAILURE, which the callback
                // then sees as aborted.
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                AdLogger.info(TAG, "statusCode=" + status);
                String pkgName = intent.getStringExtra("package_name");
                // Without the package_name extra no registered callback can be matched, so the
                // broadcast is dropped.
                if (TextUtils.isEmpty(pkgName)) {
                    AdLogger.info(TAG, "actionReceiver receiver a broadcast but pkgName is empty");
                    return;
                }
                PackageActionObserver.dispatchResult(PackageActionObserver.this, pkgName, status);
            } catch (RuntimeException rte) {
                AdLogger.warn(TAG, "PackageActionOberver onReceive catch RuntimeException");
            } catch (Throwable e) {
                AdLogger.warn(TAG, "PackageActionOberver onReceive catch exception");
            }

        }
    }
}
