/*
 * Wraps a PetalSafeWebViewClient so that page start, page finish and URL-loading events first
 * update the PetalTargetUrlManager singleton, the optional IPetalSafeWebViewListener and an error
 * flag. Each event is then forwarded to the wrapped client, or to the WebViewClient defaults when
 * none is set. onReceivedError stores a load error in errorCode, errorMsg and hasReceiveError.
 * onPageStarted clears that flag, and onPageFinished reports the stored error again through
 * distinguishError before clearing it. For URL loading, the listener can claim a URL first, and
 * only otherwise is the delegate asked.
 */
package com.huawei.petalpay.usercommon.base.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;

public class PetalSafeWebViewClientDelegate extends WebViewClient {
    private static final String TAG = "PetalSafeWebViewClientDelegate";

    /**
     * Last error code and description seen by onReceivedError, kept so onPageFinished can report
     * them against the finished page's URL.
     */
    private int errorCode;

    private String errorMsg;

    private IPetalSafeWebViewListener mSafeWebViewListener;

    private PetalSafeWebViewClient mSafeWebViewClient;

    /**
     * True between a non-document load error and the next onPageStarted or onPageFinished; the
     * pending error is only replayed while it is set.
     */
    private boolean hasReceiveError = false;

    public PetalSafeWebViewClientDelegate(PetalSafeWebViewClient mSafeWebViewClient) {
        this.mSafeWebViewClient = mSafeWebViewClient;
    }

    /**
     * Logs the error and, if a listener is set, picks between its network-error and other-error
     * callbacks depending on whether the view's context reports a connected network; without a
     * listener only the log is written.
     */
    private void distinguishError(WebView webView, int errorCode, String desc, String failingUrl) {
        LogPetalPay.error(TAG, "distinguishError" + " errorCode = " + errorCode + ", description=" + desc, false);
        if (mSafeWebViewListener != null) {
            boolean isNetworkConnected = NetworkUtil.isNetworkConnected(webView.getContext());
            if (isNetworkConnected) {
                mSafeWebViewListener.onReceivedNetworkError(errorCode,desc,failingUrl);
            } else {
                mSafeWebViewListener.onReceivedOtherError(errorCode,failingUrl);
            }
        }
    }

    public PetalSafeWebViewClient getDelegate() {
        return mSafeWebViewClient;
    }

    public IPetalSafeWebViewListener getListener() {
        return mSafeWebViewListener;
    }

    /**
     * Forwarded unchanged; no listener or URL tracking is involved for form resubmission.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (mSafeWebViewClient != null) {
            mSafeWebViewClient.onFormResubmission(view, dontResend, resend);
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogPetalPay.info(TAG, "onPageFinished");
        // The manager is told before the listener and delegate, so its target list already holds
        // this URL (once a page has started) by the time they run.
        PetalTargetUrlManager.getInstance().onPageFinished(url);
        if (mSafeWebViewListener != null) {
            mSafeWebViewListener.onPageFinished(url);
        }

        String log = "pageLoadSuccess";
        // An error flagged during this load is reported once more here with the finished URL
        // instead of the failing URL, and the flag is cleared so the next finish logs
        // pageLoadSuccess.
        if (hasReceiveError) {
            distinguishError(view, errorCode, errorMsg, url);
            hasReceiveError = false;
            log = "pageLoadFailed";
        }
        LogPetalPay.error(TAG, log);

        if (mSafeWebViewClient != null) {
            mSafeWebViewClient.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogPetalPay.info(TAG, "onPageStarted");
        // Marks the manager as loading a target page and drops any error flag left from the
        // previous load, so an error only belongs to the load it occurred in.
        PetalTargetUrlManager.getInstance().onPageStarted();
        hasReceiveError = false;
        if (mSafeWebViewListener != null) {
            mSafeWebViewListener.onPageStarted(url, favicon);
        }
        if (mSafeWebViewClient != null) {
            mSafeWebViewClient.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogPetalPay.error(TAG, "onReceivedError" + " errorCode = " + errorCode + ", description=" + description, false);
        // Stored even when the error is then ignored; onPageFinished only uses these values if the
        // flag stays set.
        this.errorCode = errorCode;
        this.errorMsg = description;

        hasReceiveError = true;
        //将所有可进行解析的文件类型都从报错信息中去除
        if (TextUtils.isEmpty(failingUrl) || (!failingUrl.endsWith(".doc") && !failingUrl.endsWith(".xls") && !failingUrl.endsWith(".pdf"))) {

        } else {
            // Failing URLs ending in .doc, .xls or .pdf are not treated as errors; for example a
            // failing URL ending in report.pdf clears the flag, while an empty URL or one ending
            // in index.html keeps it.
            hasReceiveError = false;
        }

        if (hasReceiveError) {
            distinguishError(view, errorCode, this.errorMsg, failingUrl);
        }

        // Sent to BI for every error, including the ignored document types.
        DevOpsBiUtil.reportErrorLog(TAG, "onReceivedError" + " errorCode = " + errorCode + ", description=" + description + ", failingUrl = " + failingUrl);

        if (mSafeWebViewClient != null) {

            mSafeWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            // A description containing ERR_CACHE_MISS also makes the delegate close its activity
            // after handling the error; without a delegate this check is skipped.
            if (description != null && description.indexOf("ERR_CACHE_MISS") != -1) {
                mSafeWebViewClient.closeActivity();
            }
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Used on API 24 and above; records the original/new URL pair in the manager (a null request
     * URL becomes an empty string), then lets the listener consume the URL before asking the
     * delegate.
     */
    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogPetalPay.info(TAG, "shouldOverrideUrlLoading");
        PetalTargetUrlManager.getInstance().shouldOverrideUrlLoading(view.getOriginalUrl(), request.getUrl() == null ? "" : request.getUrl().toString());
        // Returning true here stops the delegate and the default handling from seeing the URL at
        // all.
        if (mSafeWebViewListener != null && mSafeWebViewListener.shouldOverrideUrlLoading(view, String.valueOf(request.getUrl()))) {
            return true;
        }
        if (mSafeWebViewClient != null) {
            return mSafeWebViewClient.shouldOverrideUrlLoading(view, request);
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Older string-based variant with the same order: manager, then listener, then delegate or
     * default.
     */
    @Deprecated
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogPetalPay.info(TAG, "shouldOverrideUrlLoading_1");
        PetalTargetUrlManager.getInstance().shouldOverrideUrlLoading(view.getOriginalUrl(), url);
        if (mSafeWebViewListener != null && mSafeWebViewListener.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (mSafeWebViewClient != null) {
            return mSafeWebViewClient.shouldOverrideUrlLoading(view, url);
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Takes effect from the next callback; passing null restores the WebViewClient default
     * behaviour for every forwarded event.
     */
    public void setDelegate(PetalSafeWebViewClient webViewClient) {
        this.mSafeWebViewClient = webViewClient;
    }

    /**
     * A null listener makes distinguishError only log, and leaves every URL-loading decision to
     * the delegate or default.
     */
    public void setListener(IPetalSafeWebViewListener listener) {
        mSafeWebViewListener = listener;
    }
}
