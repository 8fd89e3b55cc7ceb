/*
 * Chrome client for a SafeWebView that handles file choosing, geolocation prompts, JavaScript
 * alerts and page permission requests. File chooser calls and their activity results all pass
 * through one FileUploader built in the constructor. Geolocation consent is stored per origin in
 * NFCPreferences under origin + "_quality_life" as one of the int flags below. The hint dialog is
 * offered at most once per client instance, and later prompts are answered from the stored flag.
 * Alerts and permission requests appear as AlertDialogs on the view's context and are skipped or
 * denied while the hosting activity is finishing.
 */
package com.huawei.wallet.base.module.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.GeoLocationTipUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.Locale;

public class SafeWebChromeClient extends WebChromeClient {

    private static final String TAG = "wb:SafeWebChromeClient";

    private SafeWebView mSafeWebView;

    private FileUploader mFileUploader;

    private HwDialogInterface getLoctionInfoHintDialog;

    private static final String LIFE_DIC_NAME = "quality_life";

    /**
     * Set before the dialog is built and never cleared here, so once set, every later prompt takes
     * the stored-flag branch.
     */
    private boolean hasShowGetLocationInfoHintDialog = false;

    /**
     * Per-origin flag values: NEVER_SHOW (0) is only a read default, SHOW_AGIN (1) is the default
     * meaning no answer yet, and ALLOW_GET_LOCATION (2) and FORBIDEN_GET_LOCATION (4) record the
     * user's choice.
     */
    private static final int NEVER_SHOW = 0;

    private static final int SHOW_AGIN = 1;

    private static final int ALLOW_GET_LOCATION = 1 << 1;

    private static final int FORBIDEN_GET_LOCATION = 1 << 2;

    public SafeWebChromeClient(@NonNull SafeWebView safeWebView) {
        mSafeWebView = safeWebView;
        mFileUploader = new FileUploader(mSafeWebView);
    }

    private String getFirstAcceptType(FileChooserParams fileChooserParams) {
        String type = mSafeWebView.getUploadableFileTypes();
        if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null) {
            return type;
        }
        String[] mimeTypes = fileChooserParams.getAcceptTypes();
        if (mimeTypes != null && mimeTypes.length > 0 &&
                !TextUtils.isEmpty(mimeTypes[0])) {
            type = mimeTypes[0];
        }
        LogC.infoWithFlag(TAG, "type => " + type, false);

        String[] temp = type.split("[|]");
        if (!TextUtils.isEmpty(temp[0])) {
            type = temp[0];
        }

        return type;
    }

    /**
     * Older single-file entry points; both forward to the FileUploader, and the capture argument
     * is ignored.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        mFileUploader.openFileChooser(valueCallback, acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        mFileUploader.openFileChooser(valueCallback, acceptType);
    }

    /**
     * Builds the consent dialog once the asynchronous dictionary lookup returns, switching to the
     * UI thread first. The message shows the looked-up name for the origin, or the raw origin when
     * that value is empty.
     */
    private void showGeolocationHintDialog(final Context context, final String origin, final GeolocationPermissions.Callback callback) {
        LogC.infoWithFlag(TAG, "showGeolocationHintDialog", false);
        // A non-null dialog field means one is already open; the context must be an Activity so a
        // dialog window can be attached.
        if (getLoctionInfoHintDialog == null && context != null && context instanceof Activity) {
            // Set before the asynchronous lookup, so a second prompt arriving meanwhile is
            // answered from the stored flag instead of opening another dialog.
            hasShowGetLocationInfoHintDialog = true;

            GetDicUtil.getDicDataWithCallback(LIFE_DIC_NAME, origin, value -> {
                UIUtil.runOnUiThread(() -> {
                    LogC.infoWithFlag(TAG, "value" + value, false);
                    final Resources res = context.getResources();
                    getLoctionInfoHintDialog = WidgetBuilder.createDialog(context);
                    getLoctionInfoHintDialog.setCancelable(false);
                    getLoctionInfoHintDialog.setCanceledOnTouchOutside(false);
                    getLoctionInfoHintDialog.setMessage(String.format(Locale.ENGLISH, res.getString(R.string.wb_request_get_location_info_new),
                            TextUtils.isEmpty(value) ? origin : value));

                    getLoctionInfoHintDialog.setPositiveButton(res.getString(R.string.webview_location_always_agree),
                            new DialogInterface.OnClickListener() {
                                @Override
                                @HAInstrumented
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    // Grants and asks WebView to retain the grant, reloads the
                                    // current URL, and stores ALLOW_GET_LOCATION so the
                                    // stored-flag branch later answers yes.
                                    callback.invoke(origin, true, true);
                                    getLoctionInfoHintDialog = null;
                                    String url = mSafeWebView.getUrl();
                                    mSafeWebView.loadUrl(url);
                                    WebViewInstrumentation.loadUrl(mSafeWebView, url);
                                    NFCPreferences.getInstance(context).putInt(origin + "_" + LIFE_DIC_NAME,
                                            ALLOW_GET_LOCATION);
                                    ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                                }
                            });
                    getLoctionInfoHintDialog.setNegativeButton(res.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                @HAInstrumented
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    // Denies without retaining, stores FORBIDEN_GET_LOCATION for
                                    // the origin and records the close in GeoLocationTipUtils.
                                    callback.invoke(origin, false, false);
                                    getLoctionInfoHintDialog = null;
                                    NFCPreferences.getInstance(context).putInt(origin + "_" + LIFE_DIC_NAME,
                                            FORBIDEN_GET_LOCATION);
                                    GeoLocationTipUtils.getInstance(mSafeWebView.getContext()).recordClose();
                                    ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                                }
                            });
                    getLoctionInfoHintDialog.show();

                });

            });
        }
    }

    /**
     * True when GeoLocationTipUtils wants the tip shown, or when the origin has no stored answer,
     * since a missing key reads as SHOW_AGIN.
     */
    private boolean showLocationDialogAllowed(String origin) {
        return GeoLocationTipUtils.getInstance(mSafeWebView.getContext()).shouldShowTip() ||
                NFCPreferences.getInstance(mSafeWebView.getContext()).getInt(origin + "_" + LIFE_DIC_NAME, SHOW_AGIN) == SHOW_AGIN;
    }

    /**
     * deal with upload file.
     */
    public void fileUploadCallback(int resultCode, Intent intent) {
        // Must receive the chooser's activity result; it goes to the same FileUploader that opened
        // the chooser.
        mFileUploader.handleResult(resultCode, intent);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        LogC.infoWithFlag(TAG, "onGeolocationPermissionsShowPrompt", false);
        if (!hasShowGetLocationInfoHintDialog && showLocationDialogAllowed(origin)) {
            showGeolocationHintDialog(mSafeWebView.getContext(), origin, callback);
        } else {
            boolean allowGetLocation;
            // Reading with default NEVER_SHOW means an origin with no stored answer is denied;
            // only a stored ALLOW_GET_LOCATION grants, and WebView is not asked to retain it.
            allowGetLocation = NFCPreferences.getInstance(mSafeWebView.getContext())
                    .getInt(origin + "_" + LIFE_DIC_NAME, NEVER_SHOW)
                    == ALLOW_GET_LOCATION;
            LogC.infoWithFlag(TAG, "allowGetLocation=" + allowGetLocation, false);
            callback.invoke(origin, allowGetLocation, false);
        }
    }

    @Override
    public boolean onJsAlert(final WebView view, String url,
                             String message, final JsResult result) {
        LogC.infoWithFlag(TAG, "onJsAlert", false);
        AlertDialog.Builder alertDialogHelp = new AlertDialog.Builder(mSafeWebView.getContext());
        alertDialogHelp.setMessage(message);
        alertDialogHelp.setPositiveButton(android.R.string.ok, new JsAlertClickListener(result));
        alertDialogHelp.setCancelable(false);
        // A finishing activity gets no dialog.
        if (!mSafeWebView.getActivity().isFinishing()) {
            alertDialogHelp.create().show();
        }
        // The JsResult is cancelled right away, so the page's script goes on without waiting for
        // the dialog; returning true tells WebView the alert was handled here.
        result.cancel();
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        LogC.infoWithFlag(TAG, "permissionRequest", false);
        // A finishing activity cannot show the dialog, so the request is denied at once rather
        // than left pending.
        if (mSafeWebView.getActivity().isFinishing()) {
            permissionRequest.deny();
            return;
        }
        AlertDialog.Builder permissionDialog = new AlertDialog.Builder(mSafeWebView.getContext());
        permissionDialog.setTitle(String.valueOf(permissionRequest.getOrigin()));
        permissionDialog.setMessage(TextUtils.join("\n", permissionRequest.getResources()));
        permissionDialog.setPositiveButton(android.R.string.ok,
                (dialogInterface, which) -> permissionRequest.grant(permissionRequest.getResources()));
        permissionDialog.setNegativeButton(android.R.string.cancel,
                (dialogInterface, which) -> permissionRequest.deny());
        permissionDialog.setCancelable(false);
        permissionDialog.create().show();
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
        LogC.infoWithFlag(TAG, "permissionRequestCanceled", false);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                     FileChooserParams fileChooserParams) {
        String acceptType = getFirstAcceptType(fileChooserParams);
        // The chooser mode, such as single or multiple selection, is passed on with the type;
        // returning true tells WebView this client will deliver the result through valueCallback.
        int type = fileChooserParams.getMode();
        mFileUploader.openFileChooser(valueCallback, acceptType, type);

        return true;
    }

    /**
     * OK-button listener for onJsAlert that confirms the held JsResult and then reports the click
     * to the analytics instrumentation.
     */
    public static class JsAlertClickListener implements DialogInterface.OnClickListener {
        public JsResult jsResult;

        public JsAlertClickListener(JsResult jsResult) {
            this.jsResult = jsResult;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            jsResult.confirm();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }

}
