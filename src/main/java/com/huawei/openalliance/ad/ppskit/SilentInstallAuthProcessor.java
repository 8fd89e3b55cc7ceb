/*
 * Runs an authorize-then-install flow for a downloaded APK on behalf of a calling package.
 * installApp hands the task to a background executor. There checkAuthAndInstall checks the task,
 * reads the caller's signature and parses the APK label, then either skips the server check for
 * whitelisted callers or sends an InstallAuthReq. The result chooses between a silent install
 * through InstallManager and launching an install activity. For the activity path, a random
 * request id links the launched activity to an InstallListenerEntry kept in installListeners, and
 * a lazily registered receiver routes the result broadcast back by that id and then drops the
 * entry.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.openalliance.ad.ppskit.activity.HMSSDKInstallActivity;
import com.huawei.openalliance.ad.ppskit.beans.metadata.ParseApkInfo;
import com.huawei.openalliance.ad.ppskit.beans.server.InstallAuthReq;
import com.huawei.openalliance.ad.ppskit.beans.server.InstallAuthRsp;
import com.huawei.openalliance.ad.ppskit.constant.InstallWhitelist;
import com.huawei.openalliance.ad.ppskit.constant.PpsKitConstants;
import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;
import com.huawei.openalliance.ad.ppskit.utils.ApkParseUtil;
import com.huawei.openalliance.ad.ppskit.utils.PackageUtil3;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 静默安装授权流程
 */
public class SilentInstallAuthProcessor {

    private static final String TAG = "SilentInstallAuthProcessor";

    /**
     * One process-wide instance, created lazily under INSTANCE_LOCK.
     */
    private static SilentInstallAuthProcessor instance;

    private static final byte[] INSTANCE_LOCK = new byte[0];

    /**
     * Holds the application context of the first getInstance call, or stays null if that call
     * passed null; later calls such as getPackageManager depend on it being set.
     */
    private Context context;

    /**
     * Created on the first activity-based install and kept until release; null means no receiver
     * is registered.
     */
    private BroadcastReceiver installResultReceiver = null;

    /**
     * Maps a request id to its pending entry. Entries are added in startInstallActivity and
     * removed when a result broadcast with that id arrives, so an id whose broadcast never comes
     * stays in the map.
     */
    private final ConcurrentHashMap<String, InstallListenerEntry> installListeners =
            new ConcurrentHashMap<String, InstallListenerEntry>();

    private static final int SUCCESS_CODE = 200;

    private static final byte[] LISTENER_LOCK = new byte[0];

    /**
     * Storing the application context rather than the given one keeps the singleton from holding
     * an activity beyond its life.
     */
    private SilentInstallAuthProcessor(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public class InstallResultReceiver extends BroadcastReceiver {

        @HAInstrumented
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // Ignores any broadcast whose action is not the install result action.
            if (null == intent || !"com.huawei.hms.pps.action.INSTALL_RESULT".equals(intent.getAction())) {
                return;
            }

            String requestId = "";
            boolean isJson = false;
            boolean result = false;
            // Defaults used when extras are missing or reading them throws: reason 2 and a failed
            // result. An empty or null id makes dispatchInstallResult return without calling
            // anyone.
            int reason = 2;
            try {
                requestId = intent.getStringExtra("install_requst_id");
                isJson = intent.getBooleanExtra("is_json", false);
                result = intent.getBooleanExtra("install_result", false);
                reason = intent.getIntExtra("install_reason", 2);
            } catch (RuntimeException re) {
                AdLogger.w(TAG, " parse intent error:" + re.getClass().getName());
            } catch (Throwable th) {
                AdLogger.w(TAG, " parse intent error.");
            }
            // Runs on whatever thread delivers the broadcast, not on the executor thread that
            // started the install.
            dispatchInstallResult(requestId, result, reason, isJson);
        }
    }

    /**
     * 获取安装授权实例
     *
     * @return 安装授权实例
     */
    public static SilentInstallAuthProcessor getInstance(Context context) {
        // Only the first call's context matters; later calls return the same instance whatever
        // they pass.
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new SilentInstallAuthProcessor(context);
            }
            return instance;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // After unregistering, results of installs still pending are no longer delivered; the next
        // activity install registers a fresh receiver.
        if (installResultReceiver != null) {
            context.unregisterReceiver(installResultReceiver);
            installResultReceiver = null;
        }
    }

    /**
     * 安装接口
     *
     * @param task     任务信息
     * @param callback 安装回调
     */
    public void installApp(AppDownloadTask task, InstallCallback callback) {
        // A null task is reported at once with code 2 and a null task; every other outcome is
        // reported from the background thread.
        if (task == null) {
            notifyInstallResult(null, callback, 2,
                    " param is empty");
            return;
        }
        // 异步发起授权+安装
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any exception from the flow becomes code 2, with the exception's simple class
                // name as the message, so the callback still gets a result on unexpected errors.
                try {
                    checkAuthAndInstall(task, callback);
                } catch (RuntimeException re) {
                    AdLogger.e(TAG, "execute install error:" + re.getClass().getSimpleName());
                    notifyInstallResult(task, callback, 2,
                            re.getClass().getSimpleName());
                } catch (Throwable th) {
                    AdLogger.e(TAG, "execute install error:" + th.getClass().getSimpleName());
                    notifyInstallResult(task, callback, 2,
                            th.getClass().getSimpleName());
                }
            }
        });
    }


    // 1. 获取调用方的签名
    // 2. 解析安装包
    // 3. 发送安装授权信息发送到服务器鉴权
    // 4. 鉴权后根据服务器返回的安装策略和渠道限制发起安装
    private void checkAuthAndInstall(AppDownloadTask task, InstallCallback callback) {

        AppInfo appInfo = task.getAppInfo();
        if (appInfo == null) {
            AdLogger.i(TAG, "app info  is empty");
            notifyInstallResult(task, callback, 2,
                    "app info is empty");
            return;
        }
        // 获取调用方包名及签名
        String pkg = task.getCallerPkg();
        if (TextUtils.isEmpty(pkg)) {
            AdLogger.i(TAG, "callerPkg is empty");
            notifyInstallResult(task, callback, 2,
                    "callerPkg is empty");
            return;
        }
        // The caller's signature from PackageUtil3 serves both the whitelist check and the sign
        // sent in the server request.
        String sha256 = PackageUtil3.getSignature(context, pkg);
        if (TextUtils.isEmpty(sha256)) {
            AdLogger.i(TAG, "callerPkg sign is empty");
            notifyInstallResult(task, callback, 2,
                    "callerPkg sign is empty");
            return;
        }
        String path = task.getApkPath();

        // 解析apk信息
        ParseApkInfo parseApkInfo = ApkParseUtil.parseApk(context, path);
        ApplicationInfo applicationInfo =
                parseApkInfo == null ? null : parseApkInfo.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        String appName = "";
        // The label is both a check that the APK parsed and the name passed to the install
        // activity; an empty label is treated as a parse failure.
        if (applicationInfo != null && packageManager != null) {
            // loadLabel returns a CharSequence, which is converted to a String here.
            appName = applicationInfo.loadLabel(packageManager).toString();
        }
        if (packageManager == null || applicationInfo == null || TextUtils.isEmpty(appName)) {
            AdLogger.i(TAG, "apk parser error");
            notifyInstallResult(task, callback, 2,
                    " apk parser error");
            // The event handler fires on this exit and at the end of the normal flow, but not on
            // the earlier empty-field exits.
            new AdEventHandler(context, new DefaultFrequencyStrategy(context)).handleEvent();
            return;
        }

        // 查询白名单，如果在白名单内，中间件无需鉴权，直接安装，获取AppInfo中的安装渠道限制
        boolean isWhiteList = InstallWhitelist.isWhitelistedSign(pkg, sha256)
                || InstallWhitelist.isWhitelistedPackage(context, pkg);
        boolean needRequestAuth = true;
        int channelLimit = 0;
        int authType = 0;
        if (!isWhiteList) {
            // 调用安装授权流程
            InstallAuthReq req = new InstallAuthReq();
            req.setCallerSdkVer(task.getCallerSdkVer());
            req.setAppId(task.getAppId());
            req.setPackageName(appInfo.getPackageName());
            req.setChannelInfo(appInfo.getChannelInfo());
            req.setAppSign(task.getAppSign());
            req.setAuthType(appInfo.getAuthType());

            // requestInstallAuth returns null if any argument is empty, which falls into the
            // failure branch below.
            InstallAuthRsp rsp = requestInstallAuth(pkg, sha256, path, req);
            // Only retCode 200 counts as authorized; a null response or any other code ends with
            // code 3, "auth failed".
            if (rsp != null && SUCCESS_CODE == rsp.getRetCode()) {
                channelLimit = rsp.getChannelLimit();
                authType = rsp.getAuthResult();
                needRequestAuth = true;
            } else {
                needRequestAuth = false;
                channelLimit = 0;
                authType = 1;
            }
        } else {
            channelLimit = appInfo.getChannelLimit();
            needRequestAuth = true;
        }

        // needRequestAuth here means the install may proceed: true for whitelisted callers and for
        // successful auth responses.
        if (needRequestAuth) {
            String appPackageName = task.getAppInfo().getPackageName();
            String channelInfo = task.getAppInfo().getChannelInfo();
            // 根据鉴权结果静默安装或者发起安装界面
            if (1 == authType) {
                startInstallActivity(task, channelInfo, appPackageName, path, pkg,
                        task.getCallerSdkVer(), appName, applicationInfo, channelLimit, callback);
            } else {
                AdLogger.i(TAG, " install directly");
                installSilently(task, path, appPackageName, pkg, callback);
            }
        } else {
            AdLogger.i(TAG, "auth failed");
            notifyInstallResult(task, callback, 3,
                    " auth failed");
        }
        // Runs once the install has been started; the activity path reports its result later
        // through the broadcast.
        new AdEventHandler(context, new DefaultFrequencyStrategy(context)).handleEvent();
    }

    /**
     * 回调
     *
     * @param task     下载任务
     * @param callback 安装回调
     * @param ret      安装结果
     * @param message  描述信息
     */
    private void notifyInstallResult(AppDownloadTask task, InstallCallback callback, int ret, String message) {
        if (callback != null) {
            callback.onResult(task, ret, message);
        }
    }

    /**
     * Returns null without any request if any argument is empty or req is null; otherwise a new
     * InstallAuthRequester does the exchange for this call.
     */
    private InstallAuthRsp requestInstallAuth(String pkg, String sign, String apkPath, InstallAuthReq req) {
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(apkPath) || req == null) {
            return null;
        }
        InstallAuthRequester requester = new InstallAuthRequester(this.context);
        return requester.requestInstallAuth(pkg, sign, apkPath, req);
    }

    private void installSilently(final AppDownloadTask task, String path, String appPackageName, String pkg,
            final InstallCallback callback) {
        // 调用静默安装
        InstallManager installManager = InstallManager.getInstance(context);
        // Maps success to code -1 and failure to code 4.
        installManager.installApk(path, appPackageName, pkg, new StateChangeListener() {
            @Override
            public void onStateChanged(boolean success) {
                if (success) {
                    notifyInstallResult(task, callback, -1, " success");
                } else {
                    notifyInstallResult(task, callback, 4,
                            " install failed");
                }
            }
        });
    }

    private void startInstallActivity(AppDownloadTask task, String channelInfo, String appPackageName, String path,
            String pkg, String callerSdkVer, String appName, ApplicationInfo applicationInfo, int channelLimit,
            InstallCallback callback) {
        AdLogger.i(TAG, "startInstallActivity");
        //准备注册安装完成广播接收器
        registerInstallReceiver();
        Intent huaweiIntent = new Intent(context, HMSSDKInstallActivity.class);
        Bundle bundle = new Bundle();
        // A random UUID links this launch to the later broadcast, whose install_requst_id extra
        // carries it back to dispatchInstallResult.
        String requestId = UUID.randomUUID().toString();
        bundle.putString("install_requst_id", requestId);
        bundle.putString("install_channelinfo", channelInfo);
        bundle.putString("install_apk_pkg", appPackageName);
        bundle.putString("install_path", path);
        bundle.putString("install_caller_pkg", pkg);
        bundle.putString("install_caller_sdk_ver", callerSdkVer);
        bundle.putString("install_apk_name", appName);
        bundle.putInt("install_channel_limit", channelLimit);
        // ApplicationInfo is Parcelable, so the parsed info can travel to the activity inside the
        // bundle.
        bundle.putParcelable("install_app_info", applicationInfo);
        // 不删除安装包
        bundle.putBoolean("install_not_delete_file", true);
        huaweiIntent.putExtras(bundle);
        // NEW_TASK is needed because context is the application context, not an activity;
        // MULTIPLE_TASK lets several install screens exist at once.
        huaweiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // The entry is stored before startActivity so that a result arriving quickly still finds
        // it.
        addInstallListener(requestId, new InstallListenerEntry(requestId, task, callback));
        huaweiIntent.setClipData(PpsKitConstants.plainClipData);

        context.startActivity(huaweiIntent);
    }

    private void registerInstallReceiver() {
        // Registered once, then reused until release clears the field.
        if (installResultReceiver == null) {
            installResultReceiver = new InstallResultReceiver();
            IntentFilter filter = new IntentFilter("com.huawei.hms.pps.action.INSTALL_RESULT");
            ReceiverUtils.registerReceiver(context,
                installResultReceiver,
                filter,
                "com.huawei.permission.app.DOWNLOAD",
                null);
        }
    }

    public interface InstallCallback {
        void onResult(AppDownloadTask task, int ret, String message);
    }

    /**
     * Wraps one request's callback and ignores results whose key differs from its own.
     */
    public static class InstallListenerEntry implements InstallListener {
        private String key;
        private AppDownloadTask task;
        private InstallCallback callback;

        public InstallListenerEntry(String key, AppDownloadTask task, InstallCallback callback) {
            this.key = key;
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void onInstallResult(String key, boolean install, int failReason, boolean silentInstall) {
            if (TextUtils.isEmpty(key) || !key.equals(this.key)) {
                return;
            }
            if (callback != null) {
                if (install) {
                    callback.onResult(task, failReason, " success");
                } else {
                    callback.onResult(task, failReason, " install failed");
                }
            }
        }
    }

    private void removeInstallListener(String key) {
        if (TextUtils.isEmpty(key)) {
            AdLogger.w(TAG, "unRegisterInstallListener key is null");
            return;
        }
        // installListeners is already concurrent, but LISTENER_LOCK also makes the get, dispatch
        // and remove in dispatchInstallResult a single step relative to add and remove.
        synchronized (LISTENER_LOCK) {
            installListeners.remove(key);
        }
    }

    private void addInstallListener(String key, InstallListenerEntry listener) {
        if (TextUtils.isEmpty(key)) {
            AdLogger.w(TAG, "registerInstallListener key is null");
            return;
        }
        if (listener == null) {
            AdLogger.w(TAG, "registerInstallListener listner is null");
            return;
        }
        synchronized (LISTENER_LOCK) {
            installListeners.put(key, listener);
        }
    }

    private void dispatchInstallResult(String key, boolean result, int failReason, boolean isJson) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The lock stays held while the callback runs. Re-entering it in removeInstallListener
        // works because Java monitors are reentrant.
        synchronized (LISTENER_LOCK) {
            InstallListenerEntry listener = installListeners.get(key);
            if (listener != null) {
                listener.onInstallResult(key, result, failReason, isJson);
            }
            // Removal happens even when no entry was found, so each id is delivered at most once;
            // a second broadcast with the same id finds nothing.
            removeInstallListener(key);
        }
    }
}
