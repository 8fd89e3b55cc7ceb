/*
 * Bridges a web page shown in a WebView to AppGallery download services in both directions. Page
 * script calls the methods exposed under "MarketDownloadJSProxy", and each request goes through
 * doTask, which runs it on the shared AppGalleryDownloadManager once that manager's client is
 * connected, connecting first when it is not. Results come back in two ways: the download callback
 * stub and the connectivity receiver push status into the page by posting JavaScript onto the
 * WebView's thread, and operation outcomes reach AppGalleryDownloadJSHandler as MarketEvent
 * objects. registAgdJavaScript must run before anything else, because it sets the WebView
 * reference and the handler that the callbacks use. The package name, download parameters and
 * install type from the latest start or reserve call are kept in fields, so a task that runs after
 * connecting still reads them.
 */
package com.huawei.wallet.appgallerydownload;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.util.Consumer;

import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.QueryTaskResponse;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;
import com.huawei.appmarket.service.externalservice.distribution.reserve.request.ReserveAppIPCRequest;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bundle.hbm.agd.DFAgdApi;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Reached only through getInstance, so one instance per process holds the state of whichever page
 * registered last.
 */
@KeepNotProguard
public class AppGalleryDownloadJSProxy implements DFAgdApi {
    private static final String METHOD_NAME_REFRESH_APP_STATUS = "refreshAppStatus";

    private static final String METHOD_NAME_TO_JS = "MarketDownloadJSProxy";

    private static final String NOTIFY_DOWNLOAD_FAILED = "notifyDownloadFailed";

    private static final int NO_DOWNLOADING_NO_INSTALLING = 0;

    private static final String TAG = "AppGalleryDownloadJSProxy";

    /**
     * Zero-length array used only as the monitor that guards creation in getInstance.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * volatile so the unlocked first check in getInstance never sees a partly constructed object.
     */
    private static volatile AppGalleryDownloadJSProxy instance;

    /**
     * This field, installType and packageName are stored by the JavaScript entry points before
     * doTask runs. startDownload and reserve read them when the task actually executes, which may
     * be later, from onConnected.
     */
    private String downloadParams;

    private AppGalleryDownloadJSHandler handler;

    private String installType;

    /**
     * lastErrorCode and lastErrorTime let onConnectionFailed drop a repeat of the same failure
     * code.
     */
    private int lastErrorCode;

    private long lastErrorTime;

    private String packageName;

    /**
     * Held weakly so the static singleton does not keep the WebView, and through it its activity,
     * alive; every use checks get() for null.
     */
    private WeakReference<WebView> webViewWeakReference;

    private final AppGalleryDownloadManager manager = new AppGalleryDownloadManager();

    /**
     * Passed to AppGallery through registerDownloadCallback; each progress report it receives is
     * forwarded to refreshDownloadStatus and so into the page.
     */
    private final IDownloadCallback.Stub downloadCallback = new IDownloadCallback.Stub() {
        @Override
        public String getDownloadRegisterKey() {
            return "";
        }

        @Override
        public void refreshAppStatus(String packageName, int appType, int status, int progress) {
            AppGalleryDownloadJSProxy.this.refreshDownloadStatus(packageName, appType, status, progress);
        }
    };

    /**
     * Integer.MIN_VALUE until the first connectivity broadcast and again after release; -1 when
     * there is no active network; otherwise the NetworkInfo.getType value.
     */
    private int networkStatus = Integer.MIN_VALUE;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // Any other action is ignored; the intent is read through SafeIntent.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(new SafeIntent(intent).getAction())) {
                return;
            }

            NetworkInfo networkInfo = NetworkUtil.getActiveNetworkInfo(context);
            // With no active network, both the stored status and the page get -1.
            if (networkInfo == null) {
                AppGalleryDownloadJSProxy.this.networkStatus = -1;
                AppGalleryDownloadJSProxy.this.refreshNetworkStatus(-1);
                return;
            }
            AppGalleryDownloadJSProxy.this.networkStatus = networkInfo.getType();
            AppGalleryDownloadJSProxy.this.refreshNetworkStatus(AppGalleryDownloadJSProxy.this.networkStatus);
        }
    };

    /**
     * Private so that getInstance is the only way to obtain the proxy.
     */
    private AppGalleryDownloadJSProxy() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static AppGalleryDownloadJSProxy getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new AppGalleryDownloadJSProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode) {
        // Depends on registAgdJavaScript having set the handler first.
        this.handler.dispatchEvent(new AppGalleryDownloadHandler.MarketEvent("event_name_activity_result", Integer.valueOf(requestCode), Integer.valueOf(resultCode)));
    }

    @JavascriptInterface
    public void refreshCoupons() {
        LogC.info(TAG, "refreshCoupons start");
        try {
            // PassDataManager lives in another module, so it is reached by reflection
            Class<?> clazz = Class.forName("com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager");
            Method updatePushListMethod = clazz.getMethod("updatePushList", new Class[]{String.class, QueryPassLoadCallback.class});
            Constructor<?> constructor = clazz.getConstructor(new Class[]{Context.class});
            Object instance = constructor.newInstance(new Object[]{BaseCommonContext.getInstance().getContext()});
            // Nothing is returned to the page, and each reflection failure below is only logged.
            updatePushListMethod.invoke(instance, new Object[]{"", null});
        } catch (ClassNotFoundException e) {
            LogC.error(TAG, "refreshCoupons ClassNotFoundException");
        } catch (NoSuchMethodException e2) {
            LogC.error(TAG, "refreshCoupons NoSuchMethodException");
        } catch (InvocationTargetException e3) {
            LogC.error(TAG, "refreshCoupons InvocationTargetException");
        } catch (IllegalAccessException e4) {
            LogC.error(TAG, "refreshCoupons IllegalAccessException");
        } catch (InstantiationException e5) {
            LogC.error(TAG, "refreshCoupons InstantiationException");
        }
        LogC.info(TAG, "refreshCoupons end");
    }

    /**
     * Calls the page's notifyDownloadFailed function with the package name stored by the last
     * start or reserve call.
     */
    public void notifyDownloadFailed() {
        if (this.webViewWeakReference == null || this.webViewWeakReference.get() == null) {
            LogC.error(TAG, "notifyDownloadFailed webview is null");
            return;
        }
        WebView webView = this.webViewWeakReference.get();
        // WebView methods run on the WebView's own thread, hence the post.
        webView.post(() -> {
            webView.getSettings().setJavaScriptEnabled(true);
            // escapeJsString keeps the package name from closing the single-quoted JavaScript
            // literal.
            String url = "javascript:notifyDownloadFailed('" + escapeJsString(this.packageName) + "')";
            webView.loadUrl(url);
            WebViewInstrumentation.loadUrl(webView, url);
        });
    }

    @Override
    public void registAgdJavaScript(Activity activity, WebView webView) {
        // Replaces any earlier WebView reference and handler, so callbacks now reach only this
        // page.
        this.webViewWeakReference = new WeakReference(webView);
        this.handler = new AppGalleryDownloadJSHandler(this);
        this.handler.setActivity(activity);
        // Exposes the @JavascriptInterface methods to page script under this name.
        webView.addJavascriptInterface(this, METHOD_NAME_TO_JS);
        // Registered on the WebView's context; release unregisters it from that same context.
        webView.getContext().registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @JavascriptInterface
    public int getNetworkStatus() {
        return this.networkStatus;
    }

    /**
     * Restarts the stored packageName with the stored parameters. When the client is not
     * connected, doTask's onConnected also registers the callback before starting.
     */
    public void startLastDownload() {
        this.manager.registerDownloadCallback(this.downloadCallback);
        doTask(this::startDownload, this.packageName);
    }

    @JavascriptInterface
    public void pauseDownloadTask(String pkgName) {
        doTask(this::pauseDownload, pkgName);
    }

    @JavascriptInterface
    public void startDownloadTask(String pkgName, String downloadParams, String installType) {
        // Stored before doTask so that a deferred startDownload still sees these values.
        this.packageName = pkgName;
        this.downloadParams = downloadParams;
        this.installType = installType;
        doTask(this::startDownload, pkgName);
    }

    @JavascriptInterface
    public void cancelDownloadTask(String pkgName) {
        doTask(this::cancelDownload, pkgName);
    }

    @JavascriptInterface
    public void resumeDownloadTask(String pkgName) {
        doTask(this::resumeDownload, pkgName);
    }

    @JavascriptInterface
    public void reserveApp(String pkgName, String downloadParams, String installType) {
        this.packageName = pkgName;
        this.downloadParams = downloadParams;
        this.installType = installType;
        doTask(this::reserve, pkgName);
    }

    /**
     * Unlike the one-argument overload, this one starts a new download with fresh parameters
     * through startDownload. It leaves packageName unchanged, so notifyDownloadFailed and
     * startLastDownload keep using the earlier name.
     */
    @JavascriptInterface
    public void resumeDownloadTask(String pkgName, String downloadParams, String installType) {
        this.downloadParams = downloadParams;
        this.installType = installType;
        doTask(this::startDownload, pkgName);
    }

    @JavascriptInterface
    public void startApp(String pkgName) {
        Context context = BaseCommonContext.getAppContext();
        // Null when the package has no launch intent, for example when it is not installed.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (launchIntent == null) {
            LogC.error(TAG, "startApp launch intent is null");
            return;
        }
        SafeStartActivityUtil.startContextActivity(context, new SafeIntent(launchIntent));
    }

    @JavascriptInterface
    public void queryTasks(String[] packageNames) {
        // The whole array is passed as one Object; queryApp checks that it is a String[].
        doTask(this::queryApp, packageNames);
    }

    @Override
    public void release() {
        LogC.info(TAG, "release");
        // Dropping the client makes the next doTask reconnect.
        this.manager.disconnect();
        if (!(this.webViewWeakReference == null || this.webViewWeakReference.get() == null)) {
            // unregisterReceiver throws IllegalArgumentException if the receiver was never
            // registered on this context or was already removed; that case is logged and otherwise
            // ignored.
            try {
                this.webViewWeakReference.get().getContext().unregisterReceiver(this.networkReceiver);
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "Receiver not registered");
            }
        }
        // Restores the value that means no status has been seen yet.
        this.networkStatus = Integer.MIN_VALUE;
    }

    @Override
    public void resetProcessPrefix() {
    }

    @Override
    public void setProcessPrefix(String mProcessPrefix, String applicationName) {
    }

    // Runs the action right away when connected, otherwise connects to AppGallery first
    private void doTask(Consumer action, Object arg) {
        // Runs synchronously on the caller's thread when already connected.
        if (this.manager.isClientConnected()) {
            action.accept(arg);
            return;
        }
        // Each connection attempt builds a new client through connect2 and gets its own callbacks
        // bound to this action and argument.
        AgdApiClient.ConnectionCallbacks connectionCallbacks = new AgdApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                LogC.info(AppGalleryDownloadJSProxy.TAG, "onConnected");
                // The callback is registered before the action runs, so progress reports for the
                // action reach the page.
                AppGalleryDownloadJSProxy.this.manager.registerDownloadCallback(AppGalleryDownloadJSProxy.this.downloadCallback);
                action.accept(arg);
            }

            @Override
            public void onConnectionSuspended(int cause) {
                LogC.info(AppGalleryDownloadJSProxy.TAG, "onConnectionSuspended:" + cause);
                // Suspension is reported with code 1 and no result object.
                AppGalleryDownloadJSProxy.this.handler.dispatchEvent(new AppGalleryDownloadHandler.MarketEvent("event_name_connect_fained", Integer.valueOf(1), null));
            }

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                LogC.info(AppGalleryDownloadJSProxy.TAG, "onConnectionFailed: " + connectionResult.getStatusCode());
                AppGalleryDownloadJSProxy.this.manager.unregisterDownloadCallback(AppGalleryDownloadJSProxy.this.downloadCallback);
                // the same error within 5 seconds is reported only once
                if (AppGalleryDownloadJSProxy.this.lastErrorCode == connectionResult.getStatusCode() && System.currentTimeMillis() - AppGalleryDownloadJSProxy.this.lastErrorTime < 5000) {
                    return;
                }
                // For example, code 2 at t=10000 ms is reported, and code 2 again at 13000 is
                // dropped (3000 < 5000). At 16000 it is reported again (6000 ≥ 5000) and the
                // window restarts from 16000. A different code is reported at once.
                AppGalleryDownloadJSProxy.this.lastErrorCode = connectionResult.getStatusCode();
                AppGalleryDownloadJSProxy.this.lastErrorTime = System.currentTimeMillis();
                AppGalleryDownloadJSProxy.this.handler.dispatchEvent(new AppGalleryDownloadHandler.MarketEvent("event_name_connect_fained", Integer.valueOf(connectionResult.getStatusCode()), connectionResult));
            }
        };
        this.manager.connect2(connectionCallbacks);
    }

    /**
     * The target of doTask's Consumer; any argument that is not a String is ignored. The
     * parameters come from the fields, not from the argument.
     */
    private void startDownload(Object pkgName) {
        if (!(pkgName instanceof String)) {
            return;
        }
        StartDownloadV2IPCRequest request = new StartDownloadV2IPCRequest();
        request.setPackageName((String) pkgName);
        request.setDownloadParams(this.downloadParams);
        request.setInstallType(this.installType);
        // Every result status, success or not, is dispatched under event_name_download_exception
        // with its code and status object; nothing is filtered here.
        this.manager.startDownload(request, new ResultCallback() {
            public void onResult(Status status) {
                AppGalleryDownloadJSProxy.this.handler.dispatchEvent(new AppGalleryDownloadHandler.MarketEvent("event_name_download_exception", Integer.valueOf(status.getStatusCode()), status));
            }
        });
    }

    /**
     * Same shape as startDownload, but no parameters are needed.
     */
    private void pauseDownload(Object pkgName) {
        if (!(pkgName instanceof String)) {
            return;
        }
        PauseTaskIPCRequest request = new PauseTaskIPCRequest();
        request.setPackageName((String) pkgName);
        this.manager.pauseDownload(request, new ResultCallback() {
            public void onResult(Status status) {
                AppGalleryDownloadJSProxy.this.handler.dispatchEvent(new AppGalleryDownloadHandler.MarketEvent("event_name_download_exception", Integer.valueOf(status.getStatusCode()), status));
            }
        });
    }

    /**
     * The manager builds the cancel request itself from the package name.
     */
    private void cancelDownload(Object pkgName) {
        if (!(pkgName instanceof String)) {
            return;
        }
        this.manager.cancelDownload((String) pkgName, new ResultCallback() {
            public void onResult(Status status) {
                AppGalleryDownloadJSProxy.this.handler.dispatchEvent(new AppGalleryDownloadHandler.MarketEvent("event_name_download_exception", Integer.valueOf(status.getStatusCode()), status));
            }
        });
    }

    private void resumeDownload(Object pkgName) {
        if (!(pkgName instanceof String)) {
            return;
        }
        ResumeTaskIPCRequest request = new ResumeTaskIPCRequest();
        request.setPackageName((String) pkgName);
        this.manager.resumeDownload(request, new ResultCallback() {
            public void onResult(Status status) {
                AppGalleryDownloadJSProxy.this.handler.dispatchEvent(new AppGalleryDownloadHandler.MarketEvent("event_name_download_exception", Integer.valueOf(status.getStatusCode()), status));
            }
        });
    }

    private void reserve(Object packageName) {
        if (!(packageName instanceof String)) {
            return;
        }
        ReserveAppIPCRequest request = new ReserveAppIPCRequest();
        request.setPackageName((String) packageName);
        request.setDownloadParams(this.downloadParams);
        request.setInstallType(this.installType);
        this.manager.reserveApp(request, new ResultCallback() {
            public void onResult(Status status) {
                // Only reserve skips a null status; the other operation callbacks dereference it
                // directly.
                if (status == null) {
                    return;
                }
                AppGalleryDownloadJSProxy.this.handler.dispatchEvent(new AppGalleryDownloadHandler.MarketEvent("event_name_download_exception", Integer.valueOf(status.getStatusCode()), status));
            }
        });
    }

    private void refreshNetworkStatus(int networkType) {
        // The reference is set here, because the receiver is registered only in
        // registAgdJavaScript, after the reference is assigned.
        WebView webView = this.webViewWeakReference.get();
        if (webView == null) {
            return;
        }
        LogC.info(TAG, "networkReceiver networkType is: " + networkType);
        webView.post(() -> {
            webView.getSettings().setJavaScriptEnabled(true);
            try {
                // The type is passed as a quoted string, so type 1 becomes
                // refreshNetworkStatus('1'); the evaluation result is ignored.
                webView.evaluateJavascript("javascript:refreshNetworkStatus('" + networkType + "')", value -> {
                });
            } catch (Exception e) {
                LogC.error(TAG, "refreshNetworkStatus has exception");
            }
        });
    }

    /**
     * Called from the callback stub and from queryApp results, off the WebView's thread, so the
     * script is posted to it.
     */
    private void refreshDownloadStatus(final String packageName, final int appType, final int status, final int progress) {
        if (this.webViewWeakReference == null || this.webViewWeakReference.get() == null) {
            LogC.error(TAG, "refreshDownloadStatus webview is null");
            return;
        }
        final WebView webView = this.webViewWeakReference.get();
        LogC.debug(TAG, "refreshAppStatus: packageName: " + packageName + ", appType: " + appType + ", status: " + status + ", progress: " + progress);
        webView.post(new Runnable() {
            public void run() {
                webView.getSettings().setJavaScriptEnabled(true);
                // For example, package "abc.def" with appType 1, status 2 and progress 50 gives
                // javascript:refreshAppStatus('abc.def','1','2','50').
                final String url = "javascript:refreshAppStatus('" + escapeJsString(packageName) + "','" + appType + "','" + status + "','" + progress + "')";
                webView.loadUrl(url);
                WebViewInstrumentation.loadUrl(webView, url);
            }
        });
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '_') {
                builder.append(c);
            } else {
                builder.append(String.format(java.util.Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }

    private void queryApp(Object packageNameList) {
        if (!(packageNameList instanceof String[])) {
            return;
        }
        // The list is used below to keep only the packages the page asked about.
        final List<String> queryPackageNameList = Arrays.asList((String[]) packageNameList);
        if (ListUtils.isEmpty(queryPackageNameList)) {
            LogC.error(TAG, "queryTasks packageNameList is null");
        } else {
            // The query returns all tasks, and the callback filters them against the requested
            // names.
            this.manager.queryTasks(new ResultCallback<QueryTaskResponse>() {
                public void onResult(Status status) {
                    if (status == null || status.getResponse() == null || ((QueryTaskResponse) status.getResponse()).getTaskList() == null) {
                        LogC.info(AppGalleryDownloadJSProxy.TAG, "queryTasks.result is null");
                        return;
                    }
                    LogC.info(AppGalleryDownloadJSProxy.TAG, "queryTasks.onResult:" + status.getStatusCode());
                    Map<String, TaskInfo> taskInfoMap = ((QueryTaskResponse) status.getResponse()).getTaskList();
                    if (taskInfoMap.size() == 0) {
                        return;
                    }
                    for (Map.Entry<String, TaskInfo> entry : taskInfoMap.entrySet()) {
                        // An entry is skipped when it or its value is null, its app status type is
                        // 0, its key is empty, or it was not requested. Each remaining entry is
                        // pushed to the page as one refreshAppStatus call.
                        if (!(entry == null || entry.getValue() == null || entry.getValue().getAppStatusType() == 0 || TextUtils.isEmpty((CharSequence) entry.getKey()) || !queryPackageNameList.contains(entry.getKey()))) {
                            TaskInfo taskInfo = entry.getValue();
                            AppGalleryDownloadJSProxy.this.refreshDownloadStatus(entry.getKey(), taskInfo.getAppStatusType(), taskInfo.getStatus(), taskInfo.getProgress());
                        }
                    }
                }
            });
        }
    }
}
