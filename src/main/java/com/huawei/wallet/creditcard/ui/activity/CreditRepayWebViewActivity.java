/*
 * Shows the credit-repay page in the wallet web view and attaches two helpers to its intent data
 * before launch. launch gives both helpers the starting URL, then starts the activity with the
 * data under the base activity's extra key. onCreate reports an analytics scene after the base
 * setup has run. When the page opens an openwallet deeplink with the bind-credit action, the URL
 * interceptor jumps to the native bind-card screen. It passes on the page's query parameters plus
 * the original URL, then closes this activity. The error handler reports every HTTP error and
 * reloads the original URL at most once if it fails with a 4xx status.
 */
package com.huawei.wallet.creditcard.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IOnReceivedHttpErrorListener;
import com.huawei.wallet.base.module.webview.inter.IUrlIntercept;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.creditcard.service.CreditRepayNaviService;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class CreditRepayWebViewActivity extends WalletWebViewActivity {
    public static final String logTag = "CreditRepayWebViewActivity";
    
    /**
     * Deeplink prefix that pages use to ask for a native screen; shouldOverrideUrlLoading tests
     * for the same 37-character string.
     */
    public static final String openWalletUrl = "wallet://com.huawei.wallet/openwallet";
    
    /**
     * Null data is still sent to the activity, just without helpers; the helpers are attached
     * before the data goes into the intent so the activity receives them with it.
     */
    public static void launch(Context context, WalletWebViewIntentData data) {
        if(data != null) {
            data.setUrlInterceptInterface(new CreditRepayUrlIntercept(data.getUrl()));
            data.setOnReceivedHttpErrorCallback(new CreditRepayHttpErrorProcessor(data.getUrl()));
        }

        Intent intent = new Intent(context, CreditRepayWebViewActivity.class);
        intent.putExtra("WalletWebViewActivity_intent_data_key", data);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    @Override  // com.huawei.wallet.base.module.webview.WalletWebViewActivity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported only after the base class has run onCreate; result code "0" marks a normal
        // start, while the HTTP error handler reports the same scene id with "001".
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_201101", null, 24);
        sceneInfo.setResultCode("0");
        sceneInfo.setDescription(logTag + "|on create...");
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
    }

    /**
     * Decides for each navigation whether the web view loads a URL itself, and keeps the first URL
     * so the bind-card screen can be given it.
     */
    public static class CreditRepayUrlIntercept implements IUrlIntercept {
        private static final long serialVersionUID = 9176017066499557892L;
        public final String originalUrl;

        @Override  // com.huawei.wallet.base.module.webview.inter.IUrlIntercept
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url != null) {
                // length > 37 requires at least one character after the 37-character prefix, so
                // the bare prefix falls through and returns false.
                if(url.length() > 37 && url.startsWith("wallet://com.huawei.wallet/openwallet")) {
                    Uri uri = Uri.parse(url);
                    String jump2Action = UrlUtil.getQueryParameter("action", uri);
                    LogC.debug(CreditRepayWebViewActivity.logTag, "try to get action of uri...|action: " + jump2Action, false);
                    // Only the bind-credit action is handled; any other action, or none, returns
                    // false and the web view loads the URL normally.
                    if(TextUtils.equals(jump2Action, "com.huawei.wallet.intent.action.CREDIT_REPAY_BIND_CREDIT")) {
                        LogC.info(CreditRepayWebViewActivity.logTag, "jump to bind credit card on web...", false);
                        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_201102", null, 24);
                        sceneInfo.setResultCode("0");
                        sceneInfo.setDescription(CreditRepayWebViewActivity.logTag + "|jump to bind card...|deeplink: " + uri.toString());
                        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
                        // Every query parameter of the deeplink is forwarded, and the original
                        // page URL is added under its own key, replacing any query parameter of
                        // that name.
                        Map<String, String> params = this.getQueryParams(uri);
                        params.put("credit_repay_intent_key_original_uri", this.originalUrl);
                        Context context = view.getContext();
                        // Finishing this activity lets the bind-card flow replace the page; if the
                        // web view's context is not an activity, nothing starts but true is still
                        // returned, so the deeplink is consumed.
                        if(context instanceof Activity) {
                            CreditRepayNaviService.getInstance().startBindCardActivity(((Activity)context), params);
                            ((Activity)context).finish();
                            return true;
                        }

                        LogC.warn(CreditRepayWebViewActivity.logTag, "context is not activity...", false);
                        return true;
                    }
                }
            }

            return false;
        }

        public CreditRepayUrlIntercept(String originalUrl) {
            super();
            this.originalUrl = originalUrl;
        }

        /**
         * Query names are used as map keys unchanged.
         */
        public static String toKey(String name) {
            return name;
        }

        public static String getQueryValue(Uri uri, String name) {
            return UrlUtil.getQueryParameter(name, uri);
        }

        /**
         * Gives an empty map for a URI without query names; the catch covers
         * Uri.getQueryParameterNames, which throws UnsupportedOperationException for
         * non-hierarchical URIs. With a query such as "?a=1&b=2" it maps a and b to the values
         * UrlUtil reads for them.
         */
        public final Map<String, String> getQueryParams(@NonNull Uri uri) {
            try {
                Set<String> names = uri.getQueryParameterNames();
                if(names == null) {
                    return new HashMap<>();
                }

                if(names.isEmpty()) {
                    return new HashMap<>();
                }

                return names.stream().collect(Collectors.toMap(name -> CreditRepayUrlIntercept.toKey(name), name -> CreditRepayUrlIntercept.getQueryValue(uri, name)));
            }
            catch(UnsupportedOperationException e) {
                LogC.warn(CreditRepayWebViewActivity.logTag, "catch UnsupportedOperationException while getQueryParameterNames...", false);
                return new HashMap<>();
            }
        }
    }

    /**
     * Keeps reload state for one page: reloaded turns true on the first retry and is never reset,
     * so a second 4xx on the original URL is left to the web view.
     */
    public static class CreditRepayHttpErrorProcessor implements IOnReceivedHttpErrorListener, Serializable {
        private static final long serialVersionUID = -8875639498559690594L;
        public boolean reloaded;
        public final String originalUrl;

        public CreditRepayHttpErrorProcessor(String originalUrl) {
            super();
            this.reloaded = false;
            this.originalUrl = originalUrl;
        }

        @Override  // com.huawei.wallet.base.module.webview.inter.IOnReceivedHttpErrorListener
        public boolean onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            // The fallbacks let the log and report be built even when getUrl or getStatusCode
            // yields null; status 0 is not a client error, so it never triggers a reload.
            Uri uri = Optional.of(request).map(WebResourceRequest::getUrl).orElse(Uri.EMPTY);
            int statusCode = Optional.of(response).map(WebResourceResponse::getStatusCode).orElse(0);
            String message = "catch http error while loading page...|uri: " + uri.toString() + ", code: " + statusCode;
            LogC.warn(CreditRepayWebViewActivity.logTag, message, false);
            HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_201101", null, 24);
            sceneInfo.setResultCode("001");
            sceneInfo.setDescription(CreditRepayWebViewActivity.logTag + "|" + message + ", curUrl: " + view.getUrl() + ", oriUrl: " + this.originalUrl);
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            // reload the original page once when it fails with a 4xx error
            if(TextUtils.equals(uri.toString(), this.originalUrl)) {
                if(this.isClientError(statusCode) && !this.reloaded) {
                    LogC.info(CreditRepayWebViewActivity.logTag, "try to reload first page...", false);
                    // Set before loading, so if the retried load fails as well, the handler
                    // returns false instead of looping.
                    this.reloaded = true;
                    String url = this.originalUrl;
                    view.loadUrl(url);
                    WebViewInstrumentation.loadUrl(view, url);
                    return true;
                }
            }

            return false;
        }

        /**
         * Inclusive range 400 to 499: 404 gives true, while 399 and 500 give false.
         */
        public final boolean isClientError(int statusCode) {
            if(statusCode >= 400) {
                if(statusCode < 500) {
                    return true;
                }
            }

            return false;
        }
    }

}
