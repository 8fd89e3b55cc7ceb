/*
 * Extends SafeWebViewClient for store pages with two additions. While the WebView store lacks a
 * cartId cookie, each request whose path contains /getTotalNum.json is fetched natively with
 * OkHttp, its headers pass through CookieSaveManager.saveCartIdCookies, and the fetched body is
 * returned to the page. On pages with "product/" in the URL, window.history.go is replaced with
 * script that navigates to GO_BACK_MARKER. shouldOverrideUrlLoading turns that marker into a
 * native goBack, or finishes the host activity when no history is left.
 */
package com.huawei.wallet.base.module.webview.vmalllogin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.SafeWebViewClient;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VmallSafeWebViewClient extends SafeWebViewClient {
    public static final String GO_BACK_MARKER = "/CONSTANTS_GO_BACK#";

    public static final String PRODUCT_PATH = "product/";

    public static final String TAG = "VmallSafeWebViewClient";

    /**
     * This is the activity finished when the page goes back with no history left; it may be null,
     * which is checked before use.
     */
    public Activity hostActivity;

    public VmallSafeWebViewClient(@NonNull SafeWebView paramSafeWebView, Activity paramActivity) {
        super(paramSafeWebView);
        this.hostActivity = paramActivity;
    }

    /**
     * A repeated header name, such as several Set-Cookie lines, keeps only its last value in the
     * map, but every value is still checked for a cart cookie.
     */
    public final HashMap extractHeaders(Headers paramHeaders) {
        HashMap hashMap = new HashMap();
        if (paramHeaders.size() > 0)
            for (int b = 0; b < paramHeaders.size(); b++) {
                String str1 = paramHeaders.name(b);
                String str2 = paramHeaders.value(b);
                hashMap.put(str1, str2);
                CookieSaveManager.saveCartIdCookies(str1, str2);
            }
        return hashMap;
    }

    // Replays the cart count request natively so that its cartId cookie can be stored.
    @TargetApi(21)
    public final WebResourceResponse interceptCartIdRequest(WebView paramWebView, WebResourceRequest paramWebResourceRequest) {
        // Only a path containing /getTotalNum.json is handled. For any other request null is
        // returned, which lets the WebView load the resource itself.
        WebResourceResponse webResourceResponse = null;
        if (paramWebResourceRequest.getUrl().getPath().contains("/getTotalNum.json")) {
            LogC.info(TAG, "vmallLoginCartIdRequest start");
            // The parent's result is the fallback returned when the native fetch yields nothing or
            // throws.
            webResourceResponse = super.shouldInterceptRequest(paramWebView, paramWebResourceRequest);
            // Only the URL is copied. The request is a plain GET without the page's headers or
            // WebView cookies, since OkHttp keeps no cookie jar by default.
            Request request = (new Request.Builder()).url(paramWebResourceRequest.getUrl().toString()).get().build();
            try {
                Context context = BaseCommonContext.getInstance().getContext();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.sslSocketFactory(SecureSSLSocketFactoryNew.f(context, SecureCommonUtil.getSecureRandom()),
                        new SecureX509TrustManager(context));
                // execute() is synchronous; shouldInterceptRequest runs off the UI thread, so
                // waiting here delays only this resource.
                Response response = builder.build().newCall(request).execute();
                if (response == null) {
                    LogC.info(TAG, "vmallLoginCartIdRequest fail");
                    return webResourceResponse;
                }
                LogC.info(TAG, "vmallLoginCartIdRequest success");
                // The status code is passed through, but the reason phrase is always "OK" and the
                // MIME type is always "application/json".
                int code = response.code();
                HashMap hashMap = new HashMap();
                HashMap headerMap = response.headers() != null ? extractHeaders(response.headers()) : hashMap;
                // The body is read fully into memory and wrapped in a byte stream. Closing a
                // ByteArrayInputStream has no effect, so the WebView can still read the stream
                // after this block.
                try (InputStream stream = new ByteArrayInputStream(response.body().string().getBytes(StandardCharsets.UTF_8))) {
                    webResourceResponse = new WebResourceResponse("application/json", "UTF-8", code, "OK", headerMap, stream);
                }
                return webResourceResponse;
            } catch (IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException
                    | KeyManagementException | IllegalAccessException exception) {
                // After any of these failures the parent's result is returned.
                LogC.error(TAG, "vmallLoginCartIdRequest exception");
            }
        }
        return webResourceResponse;
    }

    /**
     * A new page gets a fresh window object, so the history.go override is injected again after
     * every finished product page.
     */
    @Override
    public void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        LogC.debug(TAG, "vmallLoginPageFinish:" + paramString);
        if (paramWebView != null && paramString.contains("product/")) {
            paramString = "javascript:(function(){window.history.go = function(index){window.location.href='/CONSTANTS_GO_BACK#'+index;}})()";
            paramWebView.loadUrl("javascript:(function(){window.history.go = function(index){window.location.href='/CONSTANTS_GO_BACK#'+index;}})()");
            WebViewInstrumentation.loadUrl(paramWebView, paramString);
        }
    }

    @Override
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView paramWebView, WebResourceRequest paramWebResourceRequest) {
        // This check runs for every resource request. Once any cartId cookie exists, the native
        // fetch stops until keepOnlyCartIdCookie finds no cart fragment to restore.
        return CookieSaveManager.hasCartIdCookie() ? super.shouldInterceptRequest(paramWebView, paramWebResourceRequest) : interceptCartIdRequest(paramWebView, paramWebResourceRequest);
    }

    /**
     * A marker URL is consumed and never loaded. The index after '#' is ignored, so history.go(-2)
     * still steps back a single page.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        LogC.debug(TAG, "vmallLoginShouldOverride:" + paramString);
        if (TextUtils.isEmpty(paramString) || !paramString.contains(GO_BACK_MARKER))
            return super.shouldOverrideUrlLoading(paramWebView, paramString);
        if (paramWebView.canGoBack()) {
            paramWebView.goBack();
        } else {
            Activity activity = this.hostActivity;
            if (activity != null && !activity.isFinishing())
                this.hostActivity.finish();
        }
        return true;
    }
}
