/*
 * WebViewClient bound to one SafeWebView that decides, per navigation, whether the page stays in
 * the view. shouldOverrideUrlLoading tries these in order: UNION_PAY_URLS or intercept matches go
 * to the hosting WalletWebViewActivity's scan-pay flow, privacy-key links open in the browser,
 * phone, SMS, mail, map and PDF links go to system apps, whitelisted http(s) urls load in place,
 * and anything else is passed to tryOpenInsideApp, which may then close the host activity. SSL
 * errors are handed to WebViewSSLCheck, with a cancel-only dialog if that check throws.
 */
package com.huawei.wallet.base.module.webview;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.ssl.WebViewSSLCheck;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wallet.base.module.webview.util.UnionPayUrlInterceptUtil;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.util.StartActivityUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.util.Locale;

public class SafeWebViewClient extends WebViewClient {
    /**
     * scheme for SMS
     */
    public static final String SMS_PREFIX = "sms:";

    /**
     * http prefix
     */
    public static final String HTTP_PREFIX = "http://";

    /**
     * https prefix
     */
    public static final String HTTPS_PREFIX = "https://";

    /**
     * delay time
     */
    public static final int DELAY_MILLIS = 200;

    /**
     * union pay urls
     */
    public static final String[] UNION_PAY_URLS = {"qr://unionpay.com/"};

    /**
     * TAG
     */
    public static final String TAG = "SafeWebViewClient";

    /**
     * Fixed at construction; every decision reads the host activity, come-from flag and whitelist
     * through this view.
     */
    public SafeWebView webView;

    public SafeWebViewClient(@NonNull SafeWebView webView) {
        this.webView = webView;
    }

    /**
     * finishActivity
     */
    public void finishActivity() {
        if (webView.getActivity() != null) {
            webView.getActivity().finish();
        }
    }

    /**
     * close activity use handler
     */
    public final void scheduleActivityClose() {
        // Only flagged sessions close, and only after DELAY_MILLIS (200 ms) on the shared handler,
        // so the screen started by tryOpenInsideApp is launched first.
        if (isUnionPayFlagged()) {
            WalletHandlerManager.getInstance().getHandler().postDelayed(() -> finishHostActivity(), DELAY_MILLIS);
        }
    }

    /**
     * handleSpecialScheme
     *
     * @param url url
     * @return boolean
     */
    public final boolean handleSpecialScheme(String url) {
        // Scheme prefixes are matched case-sensitively but the PDF suffix is lowercased first, so
        // "A.PDF" matches while "TEL:123" does not.
        if (url.startsWith("tel:") || url.startsWith(SMS_PREFIX) || url.startsWith("mailto:")
            || url.startsWith("geo:0,0?q=") || url.toLowerCase(Locale.US).endsWith(".pdf"))
        {
            try {
                SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Clearing component and selector leaves the intent to resolve only by action and
                // data.
                intent.setComponent(null);
                intent.setSelector(null);
                SafeStartActivityUtil.startActivity(webView.getActivity(), intent);
            } catch (ActivityNotFoundException e) {
                LogC.warn(TAG, "Failed to start system app", false);
            }
            // True even when no app could handle the url, so the WebView never tries to load these
            // schemes itself.
            return true;
        }
        return false;
    }

    public final void finishHostActivity() {
        if (webView.getActivity() != null) {
            webView.getActivity().finish();
        }
    }

    /**
     * getUnionPayFlag
     *
     * @return boolean
     */
    public final boolean isUnionPayFlagged() {
        return UnionPayUrlInterceptUtil.isFromUnionPay(webView.getFlagComeFrom());
    }

    @Override
    public void onFormResubmission(WebView webview, Message dontResend, Message resend) {
        // Sending resend resubmits the form without asking; super only runs when resend is null.
        if (resend != null) {
            resend.sendToTarget();
            return;
        }
        super.onFormResubmission(webview, dontResend, resend);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogC.notice(TAG, "onReceivedSslError error is " + error.getPrimaryError(), false);
        // Without a handler there is nothing to proceed or cancel, so the error is only logged.
        if (handler == null) {
            return;
        }
        try {
            new WebViewSSLCheck();
            WebViewSSLCheck.a(handler, error, LogUtil.getContext());
        } catch (Exception e) {
            // Reached only when the check throws; the dialog offers just a cancel button, which
            // cancels the handler.
            HwDialogInterface dialog = WidgetBuilder.createDialog(this.webView.getActivity());
            dialog.setMessage(R.string.wb_ssl_cert_invalid);
            dialog.setNegativeButton(R.string.cs_cancel, new CancelClickListener(handler));
            dialog.show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webviewUrl, String url) {
        // nothing to load: consume the request
        if (webviewUrl == null || StringUtil.isEmpty(url, true)) {
            // Returning true consumes the request, so a null view or empty url loads nothing.
            return true;
        }
        LogC.debug(TAG, "WalletWebViewLoadUrl shouldOverrideUrlLoading url = " + url);
        // A match is consumed only when the host is a WalletWebViewActivity; otherwise the url
        // falls through to the checks below.
        if (UrlLoadWhiteListUtil.checkUrlInWhiteList(url, UNION_PAY_URLS, TAG)
            || UriUtil.d(url, UnionPayUrlInterceptUtil.getInterceptUrls())) {
            LogC.notice(TAG, "WebView reload url is union pay url and invoke the union pay tsm sdk now.", false);
            if (webView.getActivity() instanceof WalletWebViewActivity) {
                Uri uri = Uri.parse(url);
                String url5grade = "";
                String tnUrl = "";
                try {
                    // Both stay empty if parsing throws, as getQueryParameter does for an opaque
                    // uri, and become null when the parameter is absent.
                    url5grade = uri.getQueryParameter("frontUrl");
                    tnUrl = uri.getQueryParameter("tn");
                } catch (UnsupportedOperationException e) {
                    LogC.warn(TAG, "WalletWebViewLoadUrl shouldOverrideUrlLoading UnsupportedOperationException.", false);
                }
                ((WalletWebViewActivity) webView.getActivity()).onGoScanPayActivity(uri, tnUrl, url5grade);
                return true;
            }
        }
        // A substring match, so any url that merely contains the configured key is sent to the
        // browser.
        if (url.contains(CfgUrlProperties.getConsumerLegalPrivacyKey(webView.getActivity()))) {
            LogC.info(TAG, "jumpToBrowser for hW_consumer_legal_privacy");
            StartActivityUtil.openBrowser(webView.getActivity(), url);
            return true;
        }
        if (handleSpecialScheme(url)) {
            return true;
        }
        if ((url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX)) && webView.isUrlInWhiteList(url)) {
            return false;
        }
        // Every url that reaches this point is consumed and never loaded in this view.
        StartActivityUtil.tryOpenInsideApp(webView.getActivity(), url);
        scheduleActivityClose();

        //break the jump now.
        return true;
    }

    /**
     * Holds the SslErrorHandler so the dialog's cancel button can reject the page that failed the
     * certificate check.
     */
    public static class CancelClickListener implements DialogInterface.OnClickListener {
        public final SslErrorHandler sslErrorHandler;

        public CancelClickListener(SslErrorHandler sslErrorHandler) {
            this.sslErrorHandler = sslErrorHandler;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            this.sslErrorHandler.cancel();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }
}
