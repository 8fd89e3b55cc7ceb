/*
 * Adds to the base event router handlers that report download and connection problems as short
 * toast dialogs and drive the proxy given at construction. The constructor lets the base register
 * its handlers first, then merges in activity-result, connection-failure and download-exception
 * handlers keyed by code. Activity-result handlers either restart the proxy's last download or
 * show an error toast and tell the proxy the download failed. The other handlers show a toast
 * naming a string resource and return true, except onDownloadSuccess, which only logs. Toasts need
 * the activity from setActivity and are silently skipped without it.
 */
package com.huawei.wallet.appgallerydownload;

import androidx.arch.core.util.Function;

import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.pay.ui.util.ToastStyleDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.HashMap;

public class AppGalleryDownloadJSHandler extends AppGalleryDownloadHandler {

    public static final String TAG = "AppGalleryDownloadJSHandler";

    /**
     * Passed to showDialogAsync as the display time, 2000 milliseconds.
     */
    public static final long TOAST_DURATION_MS = 2000L;

    /**
     * Receives startLastDownload and notifyDownloadFailed from the activity-result handlers; a
     * null proxy would throw there.
     */
    public AppGalleryDownloadJSProxy proxy;

    /**
     * Registration order matters only for codes shared under one event name; the codes here for
     * connection failures (1, 2, 4, 5, 6) and download exceptions do not overlap the base's 7 and
     * 2, 6, 15, so nothing is replaced.
     */
    public AppGalleryDownloadJSHandler(AppGalleryDownloadJSProxy jsProxy) {
        super();
        this.proxy = jsProxy;
        registerActivityResultHandlers();
        registerConnectionHandlers();
        registerDownloadHandlers();
    }

    /**
     * Codes 15 and 2 are the same numbers that the base's handleDownloadStatus15 and
     * handleDownloadStatus2 pass as request codes.
     */
    public final void registerActivityResultHandlers() {
        AppGalleryDownloadJSHandler handler = this;
        HashMap<Integer, Function<Integer, Boolean>> activityResultFxnList = new HashMap<>();
        activityResultFxnList.put(15, (data) -> {
            return handler.handleActivityResultCode(data);
        });
        activityResultFxnList.put(2, (data) -> {
            return handler.handleActivityResultFailure(data);
        });
        addEventHandlers(EVENT_ACTIVITY_RESULT, activityResultFxnList);
    }

    public final void registerConnectionHandlers() {
        AppGalleryDownloadJSHandler handler = this;
        HashMap<Integer, Function<ConnectionResult, Boolean>> connFxnList = new HashMap<>();
        connFxnList.put(1, (data) -> {
            return handler.onServiceDisconnected(data);
        });
        connFxnList.put(2, (data) -> {
            return handler.onServiceBindException(data);
        });
        connFxnList.put(4, (data) -> {
            return handler.onClientUnfound(data);
        });
        connFxnList.put(5, (data) -> {
            return handler.onFunctionUnsupported(data);
        });
        connFxnList.put(6, (data) -> {
            return handler.onClientSignInvalid(data);
        });
        addEventHandlers(EVENT_CONNECT_FAILED, connFxnList);
    }

    /**
     * Code 0 goes to the static onDownloadSuccess; all other codes here show a toast and return
     * true.
     */
    public final void registerDownloadHandlers() {
        AppGalleryDownloadJSHandler handler = this;
        HashMap<Integer, Function<Status, Boolean>> downResFxnList = new HashMap<>();
        downResFxnList.put(0, (data) -> {
            return onDownloadSuccess(data);
        });
        downResFxnList.put(4, (data) -> {
            return handler.onServiceInvalid(data);
        });
        downResFxnList.put(5, (data) -> {
            return handler.onMethodUnsupported(data);
        });
        downResFxnList.put(7, (data) -> {
            return handler.onNetworkError(data);
        });
        downResFxnList.put(8, (data) -> {
            return handler.onInternalError(data);
        });
        downResFxnList.put(9, (data) -> {
            return handler.onDeveloperError(data);
        });
        downResFxnList.put(10, (data) -> {
            return handler.onTimeout(data);
        });
        downResFxnList.put(12, (data) -> {
            return handler.onDeadClient(data);
        });
        downResFxnList.put(13, (data) -> {
            return handler.onResponseError(data);
        });
        downResFxnList.put(14, (data) -> {
            return handler.onLackOfRequestError(data);
        });
        downResFxnList.put(17, (data) -> {
            return handler.onAppNotOnShelf(data);
        });
        downResFxnList.put(18, (data) -> {
            return handler.onAppDownloadingByOtherMedia(data);
        });
        addEventHandlers(EVENT_DOWNLOAD_EXCEPTION, downResFxnList);
    }

    /**
     * Traced: 1001 restarts the last download and returns true; 1002 shows a toast, notifies
     * failure and returns false; any other value returns false with no toast or notification. A
     * null Integer throws NullPointerException when unboxed for the comparison.
     */
    public final Boolean handleActivityResultCode(Integer resultCode) {
        if (1001 == resultCode) {
            proxy.startLastDownload();
            return Boolean.valueOf(true);
        } else if (1002 == resultCode) {
            showToast("PROTOCOL_ERROR", "download_toast_service_abnormal");
            proxy.notifyDownloadFailed();
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(false);
    }

    /**
     * Only -1 restarts the last download; every other value, unlike handleActivityResultCode,
     * shows a toast and notifies failure. A null argument throws on unboxing.
     */
    public final Boolean handleActivityResultFailure(Integer resultCode) {
        if (-1 == resultCode) {
            proxy.startLastDownload();
            return Boolean.valueOf(true);
        } else {
            showToast("SERVICE_VERSION_UPDATE_REQUIRED", "download_toast_service_abnormal");
            proxy.notifyDownloadFailed();
            return Boolean.valueOf(false);
        }
    }

    /**
     * Static and free of activity or proxy access, so it returns true even before setActivity.
     */
    public static Boolean onDownloadSuccess(Status status) {
        LogC.info(TAG, "DownloadHandleChain handle EVENT_SUCCESS");
        return Boolean.valueOf(true);
    }

    /**
     * Returns true even when showToast skips the dialog for lack of an activity, so dispatchEvent
     * reports the event as handled either way.
     */
    public final Boolean onServiceDisconnected(ConnectionResult status) {
        showToast("CAUSE_SERVICE_DISCONNECTED", "download_toast_service_abnormal_tryagain");
        return Boolean.valueOf(true);
    }

    public final Boolean onServiceBindException(ConnectionResult status) {
        showToast("CAUSE_SERVICE_BIND_EXECPTION", "download_toast_service_abnormal_tryagain");
        return Boolean.valueOf(true);
    }

    public final Boolean onClientUnfound(ConnectionResult status) {
        showToast("CAUSE_CLIENT_UNFOUND", "agd_tip_appmarket_error_version");
        return Boolean.valueOf(true);
    }

    public final Boolean onFunctionUnsupported(ConnectionResult status) {
        showToast("CAUSE_FUNCTION_UNSUPPORT", "download_toast_service_abnormal");
        return Boolean.valueOf(true);
    }

    public final Boolean onClientSignInvalid(ConnectionResult status) {
        showToast("CAUSE_CLIENT_SIGN_INVALID", "agd_tip_appmarket_error");
        return Boolean.valueOf(true);
    }

    public final Boolean onDeveloperError(Status status) {
        showToast("DEVELOPER_ERROR", "download_toast_service_abnormal");
        return Boolean.valueOf(true);
    }

    public final Boolean onTimeout(Status status) {
        showToast("TIMEOUT", "download_toast_service_abnormal_tryagain");
        return Boolean.valueOf(true);
    }

    public final Boolean onDeadClient(Status status) {
        showToast("DEAD_CLIENT", "agd_tip_appmarket_error_version");
        return Boolean.valueOf(true);
    }

    public final Boolean onResponseError(Status status) {
        showToast("RESPONSE_ERROR", "download_toast_service_abnormal_tryagain");
        return Boolean.valueOf(true);
    }

    public final Boolean onLackOfRequestError(Status status) {
        showToast("LACK_OF_REQUEST_ERROR", "download_toast_service_abnormal_tryagain");
        return Boolean.valueOf(true);
    }

    public final Boolean onAppNotOnShelf(Status status) {
        showToast("APP_NOT_ON_SHELF", "agd_tip_nosupport_download");
        return Boolean.valueOf(true);
    }

    public final Boolean onAppDownloadingByOtherMedia(Status status) {
        showToast("APP_DOWNLOADING_BY_OTHER_MEDIA", "download_toast_not_download_again");
        return Boolean.valueOf(true);
    }

    public final Boolean onServiceInvalid(Status status) {
        showToast("SERVICE_INVALID", "download_toast_service_abnormal_tryagain");
        return Boolean.valueOf(true);
    }

    public final Boolean onMethodUnsupported(Status status) {
        showToast("METHOD_UNSUPPORT", "download_toast_service_abnormal_tryagain");
        return Boolean.valueOf(true);
    }

    public final Boolean onNetworkError(Status status) {
        showToast("NETWORK_ERROR", "download_toast_service_abnormal_tryagain");
        return Boolean.valueOf(true);
    }

    public final Boolean onInternalError(Status status) {
        showToast("INTERNAL_ERROR", "download_toast_service_abnormal");
        return Boolean.valueOf(true);
    }

    /**
     * errorCode is only logged; resId is looked up by name through ResourceUtil.getStringByName,
     * so it must match a string resource name.
     */
    public final void showToast(String errorCode, String resId) {
        LogC.info(TAG, "showToast.errorCode is " + errorCode);
        // No activity means no dialog, but callers still return their own result.
        if (this.activityRef == null || this.activityRef.get() == null) {
            LogC.info(TAG, "showTip activityWeakReference is null");
            return;
        }
        ToastStyleDialogManager.showDialogAsync(this.activityRef.get(),
                ResourceUtil.getStringByName(resId), TOAST_DURATION_MS);
    }

}
