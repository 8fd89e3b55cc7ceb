package com.huawei.petalpay.usercommon.base.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.Locale;

public class PetalSafeWebViewClient extends WebViewClient {

    private final static String TAG = "PetalSafeWebViewClient";
    private static final String SCHEME_SMS = "sms:";
    protected PetalSafeWebView mSafeWebView;
    protected static final String HTTPS_SCHEME = "https://";

    public PetalSafeWebViewClient(@NonNull PetalSafeWebView webView) {
        mSafeWebView = webView;
    }

    /***
     * 拨号、短信、邮件、地图及PDF等系统应用的调用
     */
    private boolean handleSystemApp(String url) {
        // Prefix checks are case-sensitive, but the suffix check lowercases first, so a URL ending
        // in FILE.PDF also matches.
        boolean bTel = url.startsWith("tel:");
        boolean bSms = url.startsWith("sms:");
        boolean bSmsGeo = url.startsWith("mailto:");
        boolean bMap = url.startsWith("geo:0,0?q=");
        boolean bPDF = url.toLowerCase(Locale.US).endsWith(".pdf");
        if (bTel || bSms || bSmsGeo || bMap || bPDF) {
            Intent intent;
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                // Clearing the component and selector leaves the system to pick the handler from
                // the data URI alone.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setData(Uri.parse(url));
                SafeStartActivityUtil.startActivity(mSafeWebView.getActivity(), intent);
            } catch (ActivityNotFoundException e) {
                LogPetalPay.error(TAG, "Failed to start system app", false);
            }
            // Returns true even when no activity was found, so a matched URL is never loaded in
            // the WebView.
            return true;
        }
        return false;
    }

    public void closeActivity() {
        // Does nothing when the view has no Activity.
        if (mSafeWebView.getActivity() != null) {
            mSafeWebView.getActivity().finish();
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // A non-null resend is always sent, so the page reposts its form data without a prompt;
        // only a null resend falls through to the default.
        if (resend != null) {
            resend.sendToTarget();
            return;
        }
        super.onFormResubmission(view, dontResend, resend);
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null view or empty URL counts as handled, so nothing loads.
        if (view == null || TextUtils.isEmpty(url)) {
            return true;
        }

        //系统应用跳转
        if (handleSystemApp(url)) {
            return true;
        }

        return url.startsWith(HTTPS_SCHEME) ? false : true;
    }
}
