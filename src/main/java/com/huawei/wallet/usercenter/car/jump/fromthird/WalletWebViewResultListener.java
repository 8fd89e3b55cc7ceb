/*
 * Receives activity results for the parking web page and passes driver-license upload outcomes
 * back to its JavaScript. Only request code REQUEST_UPLOAD_LICENSE with RESULT_OK does real work:
 * three boolean extras are copied into a LicenseCheckResult, which is posted to the WebView and
 * passed to the page's onDriverUploadSuccess function. Real-name results are only logged, and
 * other codes are ignored.
 */
package com.huawei.wallet.usercenter.car.jump.fromthird;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.inter.IWalletWebViewActivityResultListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.car.jsinterface.ParkingCarJSInterface;

/**
 * activity result listener
 *
 */
public class WalletWebViewResultListener implements IWalletWebViewActivityResultListener {
    public static final String TAG = "WalletWebViewResultListener";

    /**
     * real name checker
     */
    public static final int REQUEST_REAL_NAME = 1000;

    /**
     * capture license response
     */
    public static final int REQUEST_UPLOAD_LICENSE = 2000;

    public WalletWebViewResultListener() {
    }

    @Override
    public void onActivityResult(WalletWebViewActivity activity, SafeWebView webView, int requestCode, int resultCode,
        Intent data) {
        switch (requestCode) {
            case REQUEST_REAL_NAME: {
                // 实名认证状态
                LogC.i(TAG, "start realName success.");
                break;
            }
            case REQUEST_UPLOAD_LICENSE: {
                if (resultCode == Activity.RESULT_OK) {
                    // 上传驾驶证的回调
                    handleLicenseResult(webView, data);
                }
                break;
            }
            default:
                break;
        }
    }

    public static void notifyDriverUploadSuccess(SafeWebView webview, ParkingCarJSInterface.LicenseCheckResult result) {
        webview.getSettings().setJavaScriptEnabled(true);
        // The result is joined into the script text by string concatenation, so the page receives
        // whatever result's toString gives, wrapped in single quotes.
        webview.evaluateJavascript("javascript:onDriverUploadSuccess('" + result + "')", s -> onJsResult(s));
    }

    public static void onJsResult(String s) {
    }

    public final void handleLicenseResult(SafeWebView webView, Intent data) {
        LogC.i(TAG, "start upload driver license success.");
        final ParkingCarJSInterface.LicenseCheckResult result = new ParkingCarJSInterface.LicenseCheckResult();
        // Missing extras default to false, so an intent without them reports all three checks as
        // failed.
        result.setOwnerMatched(data.getBooleanExtra("nameCheck", false));
        result.setHasOcrChange(data.getBooleanExtra("orcModifiedCheck", false));
        result.setPlateMatched(data.getBooleanExtra("plateNoCheck", false));

        try {
            // post runs the call on the view's thread; the catch covers only a failure of post
            // itself, not errors in the later script call.
            webView.post(() -> notifyDriverUploadSuccess(webView, result));

        } catch (Exception e) {
            LogC.i(TAG, "invoke parking js failed.");
        }
    }
}
