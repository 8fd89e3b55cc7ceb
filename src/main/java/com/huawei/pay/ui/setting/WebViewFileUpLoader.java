/*
 * Connects a web view's file-chooser requests to an image picker started from WebViewActivity.
 * Each of the three entry points stores its callback and launches the picker with request code
 * 10000. The activity must forward its onActivityResult here, which answers the pending callback
 * with the chosen URI or URIs, or with null, and then clears it. Only one callback of each kind is
 * held, so a new request replaces an unanswered one.
 */
package com.huawei.pay.ui.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.util.StartActivityUtil;

public class WebViewFileUpLoader {
    /**
     * Request code that marks picker results as belonging to this class; results with any other
     * code are ignored.
     */
    private static final int FILECHOOSER_RESULTCODE = 10000;
    private ValueCallback<Uri> singleFileCallback;
    private ValueCallback<Uri[]> multiFileCallback;
    private WebViewActivity webViewActivity;

    public WebViewFileUpLoader(WebViewActivity mWebViewActivity) {
        // 构造函数
        webViewActivity = mWebViewActivity;
    }

    public void openFileChooser30(ValueCallback uploadMsg) {
        singleFileCallback = uploadMsg;
        StartActivityUtil.pickImage(webViewActivity, FILECHOOSER_RESULTCODE);
    }

    public void openFileChooser41(ValueCallback<Uri> uploadMsg) {
        singleFileCallback = uploadMsg;
        StartActivityUtil.pickImage(webViewActivity, FILECHOOSER_RESULTCODE);
    }

    /**
     * Returning true tells WebView that this class has taken filePathCallback and will invoke it.
     */
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback) {
        multiFileCallback = filePathCallback;
        StartActivityUtil.pickImage(webViewActivity, FILECHOOSER_RESULTCODE);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void deliverMultiFileResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || multiFileCallback == null) {
            return;
        }
        Uri[] resultsArr = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            String dataString = safeIntent.getDataString();
            ClipData clipData = safeIntent.getClipData();
            // Clip data lists each picked item; an item without a URI leaves a null entry in the
            // array.
            if(clipData != null) {
                resultsArr = new Uri[clipData.getItemCount()];
                for(int i=0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    resultsArr[i] = item.getUri();
                }
            }
            // When the intent also carries a data string, it replaces the clip-data array, so the
            // callback gets just that one URI.
            if(dataString != null) {
                resultsArr = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is always answered and cleared; with no URIs it receives null.
        multiFileCallback.onReceiveValue(resultsArr);
        multiFileCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE) {
            return;
        }
        // Results that arrive when no request is pending are dropped.
        if (singleFileCallback == null && multiFileCallback == null) {
            return;
        }
        // Cancelling answers every pending callback with null.
        if (resultCode == Activity.RESULT_CANCELED) {
            cancelPendingCallbacks();
            return;
        }
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

        // When both callbacks are pending, only the multi-file one is answered and the single-file
        // one stays pending; result is used only on the single-file path, which gets null for any
        // result other than RESULT_OK.
        if (multiFileCallback != null) {
            deliverMultiFileResult(requestCode, resultCode, data);
        } else if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(result);
            singleFileCallback = null;
        }
    }

    private void cancelPendingCallbacks() {
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(null);
            multiFileCallback = null;
        }
        if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(null);
            singleFileCallback = null;
        }
    }
}
