/*
 * Holds the shared machinery behind MCenterAPIImpl: a scheduled thread pool for background sends,
 * a main-thread executor for callbacks and parameter notifications, the ParamMap, the
 * BusinessItemRegistry and the context. It also answers package questions for the handler channel,
 * reading version codes and manifest metadata through the PackageManager. The constructor builds
 * every component, so the getters return non-null values once an instance exists.
 */
package com.huawei.membership.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.membership.sdk.base.IHandlerResponse;
import com.huawei.membership.sdk.base.SendResponse;
import com.huawei.membership.sdk.contracts.APIOptions;
import com.huawei.membership.sdk.utils.SDKLog;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * MCenterAPI的实现基础类，包含业务注册、handler的调用等
 */
abstract class MCenterAPIImplBase {
    private ScheduledExecutorService scheduler;
    private Executor mainExecutor;

    private ParamMap paramMap;
    private BusinessItemRegistry businessItems;

    private Context context;

    public void shutdown() {
        // shutdownNow drops queued sends and attempts to interrupt running ones; after it,
        // scheduling another send on this instance is rejected by the executor.
        scheduler.shutdownNow();
    }

    /**
     * Returns 0 when the package is not installed or the lookup throws, which callers read as
     * absent; on API 28 and later the long version code is read, earlier the int field.
     */
    public long getVersionCode2(String pkgName) {
        long versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                versionCode =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                ? packageInfo.getLongVersionCode()
                                : packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SDKLog.e(TAG, "get the app versioncode fail:NameNotFoundException");
        } catch (RuntimeException e) {
            SDKLog.e(TAG, "get the app versioncode fail:RuntimeException");
        }

        return versionCode;
    }

    public void dispatchResponse(IHandlerResponse callback, SendResponse response) {
        // Always hops to the main executor, so callbacks run on the main thread even when the send
        // ran on the scheduler.
        mainExecutor.execute(() -> dispatchSyncResponse(response, callback));
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public BusinessItemRegistry getBusinessItemRegistry() {
        return businessItems;
    }

    private static final String TAG = "MCenterAPIImplBase";

    private static void dispatchSyncResponse(SendResponse response, IHandlerResponse callback) {
        SDKLog.d(TAG, "sync send response, sendCode=%d, errStr=%s, callback %s null"
                , response.getSendCode(), response.getErrStr(), String.valueOf(callback == null));
        if (callback == null) {
            return;
        }

        // Exceptions from the callback are logged by class name and swallowed so they do not
        // escape onto the main thread.
        try {
            callback.onResponse(response);
        } catch (Exception e) {
            SDKLog.e(TAG, "sync send response failed:%s", e.getClass().getName());
        }
    }

    @Nullable
    public String getMetaData(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        String result = null;
        try {
            // Reads this app's own manifest metadata, not another package's: the metaData bundle
            // is wrapped in a SafeBundle and queried for name with i0.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            SafeBundle safeBundle = new SafeBundle(appInfo.metaData);
            result = safeBundle.i0(name);
        } catch (PackageManager.NameNotFoundException e) {
            SDKLog.e(TAG, "getMateData fail:NameNotFoundException");
        }
        return result;
    }

    public boolean isAppInstalled(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        long versionCode = getVersionCode2(pkgName);
        // Installed means a version code above 0, so a package reporting version 0 counts as
        // absent.
        return versionCode > 0;

    }

    public MCenterAPIImplBase(Context context, APIOptions options) {
        this.context = context;
        // Pool size comes from APIOptions.getCoreThread; before API 28 the main executor is a
        // Handler on the main looper.
        scheduler = Executors.newScheduledThreadPool(options.getCoreThread());
        this.mainExecutor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                this.context.getMainExecutor() : new MainThreadExecutor2(new Handler(this.context.getMainLooper()));
        this.paramMap = new ParamMap(mainExecutor);
        this.businessItems = new BusinessItemRegistry();
    }

    @NonNull
    public ParamMap getParamMap() {
        return this.paramMap;
    }

    @NonNull
    public ScheduledExecutorService getScheduler() {
        return this.scheduler;
    }

    /**
     * just for api less than SDK28
     */
    public static class MainThreadExecutor2 implements Executor {
        private final Handler handler;

        public MainThreadExecutor2(@NonNull Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(Runnable command) {
            // Posts to the handler's queue, so the command runs later on that handler's thread and
            // never inline.
            handler.post(command);
        }
    }

}
