/*
 * Wraps another SafeWebViewClient and forwards each WebViewClient callback to it, falling back to
 * the platform default when none is set. Page start, page finish, load errors, HTTP errors and URL
 * overrides also feed the shared TargetUrlManager singleton, notify an optional
 * ISafeWebViewListener and report load success or failure through WalletWebViewActivityUtil. A
 * load error is stored in errorCode, errorDescription and errorPending. onPageStarted clears the
 * flag and onPageFinished consumes it, so these two callbacks together decide whether one load
 * counts as failed. For HTTP errors and URL overrides the listener is asked first, and a true
 * answer stops forwarding.
 */
package com.huawei.wallet.base.module.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class SafeWebViewClientDelegate
  extends WebViewClient
{
  public static final String TAG = "wb:SafeWVClientDelegate";
  public int errorCode;
  public String errorDescription;
  /**
   * Set by onReceivedError for URLs that are not .doc, .xls or .pdf. It is cleared by
   * onPageStarted, and by onPageFinished after the failure is reported.
   */
  public boolean errorPending = false;
  /**
   * Optional. Every use checks it for null, so callbacks still reach the wrapped client when no
   * listener is set.
   */
  public ISafeWebViewListener listener;
  /**
   * Target of forwarding. When it is null, each override calls the WebViewClient default instead.
   */
  public SafeWebViewClient webViewClient;
  
  public SafeWebViewClientDelegate(SafeWebViewClient client)
  {
    this.webViewClient = client;
  }
  
  /**
   * Routes an error to the listener by connectivity. With a connected network only
   * onReceivedNetworkError is called; with no connection, onReceivedOtherError and then
   * onReceivedErrorCode are called. Without a listener it only logs.
   */
  public final void distinguishError(WebView view, int code, String description, String failingUrl)
  {
    LogC.errorWithFlagRaw("wb:SafeWVClientDelegate", new StringBuilder().append("distinguishError errorCode = ").append(code).append(", description=").append(description).toString(), false);
    if (this.listener == null) {
      return;
    }
    if (NetworkUtil.isNetworkConnected(view.getContext()))
    {
      this.listener.onReceivedNetworkError(code, description, failingUrl);
      return;
    }
    this.listener.onReceivedOtherError(code, failingUrl);
    this.listener.onReceivedErrorCode(code, description, failingUrl);
  }
  
  public SafeWebViewClient getWebViewClient()
  {
    return this.webViewClient;
  }
  
  public void setWebViewClient(SafeWebViewClient client)
  {
    this.webViewClient = client;
  }
  
  @Override
  public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
  {
    // Same rule as every pass-through callback below: a wrapped client replaces the default
    // behaviour rather than adding to it.
    if (this.webViewClient != null)
    {
      this.webViewClient.doUpdateVisitedHistory(view, url, isReload);
      return;
    }
    super.doUpdateVisitedHistory(view, url, isReload);
  }
  
  public ISafeWebViewListener getListener()
  {
    return this.listener;
  }
  
  @Override
  public void onFormResubmission(WebView view, Message dontResend, Message resend)
  {
    if (this.webViewClient != null)
    {
      this.webViewClient.onFormResubmission(view, dontResend, resend);
      return;
    }
    super.onFormResubmission(view, dontResend, resend);
  }
  
  @Override
  public void onLoadResource(WebView view, String url)
  {
    if (this.webViewClient != null)
    {
      this.webViewClient.onLoadResource(view, url);
      return;
    }
    super.onLoadResource(view, url);
  }
  
  @Override
  @TargetApi(23)
  public void onPageCommitVisible(WebView view, String url)
  {
    if (this.webViewClient != null)
    {
      this.webViewClient.onPageCommitVisible(view, url);
      return;
    }
    super.onPageCommitVisible(view, url);
  }
  
  @Override
  public void onPageFinished(WebView view, String url)
  {
    LogC.info("wb:SafeWVClientDelegate", "onPageFinished");
    // Runs before the listener and error reporting, so the finished url is added to the target
    // list whenever onPageStarted has armed it.
    TargetUrlManager.getInstance().onPageFinished(url);
    if (this.listener != null)
    {
      this.listener.onPageFinished(url);
      this.listener.onPageLoadUrl(view, url);
    }
    // An error recorded during loading is reported once the page has finished
    if (this.errorPending)
    {
      // The finished page's url is reported here, not the url that originally failed.
      distinguishError(view, this.errorCode, this.errorDescription, url);
      this.errorPending = false;
      WalletWebViewActivityUtil.reportPageLoadFailed(url);
    }
    else
    {
      WalletWebViewActivityUtil.reportPageLoadSuccess(url);
    }
    // The wrapped client is called last, after the listener and the load reporting.
    if (this.webViewClient != null)
    {
      this.webViewClient.onPageFinished(view, url);
      return;
    }
    super.onPageFinished(view, url);
  }
  
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    LogC.info("wb:SafeWVClientDelegate", "onPageStarted");
    // Arms TargetUrlManager so that the next onPageFinished records its url.
    TargetUrlManager.getInstance().onPageStarted();
    // Drops any error from a previous load, so a failure only counts for the load in which it
    // happened.
    this.errorPending = false;
    if (this.listener != null) {
      this.listener.onPageStarted(url, favicon);
    }
    if (this.webViewClient != null)
    {
      this.webViewClient.onPageStarted(view, url, favicon);
      return;
    }
    super.onPageStarted(view, url, favicon);
  }
  
  @Override
  @TargetApi(21)
  public void onReceivedClientCertRequest(WebView view, ClientCertRequest request)
  {
    if (this.webViewClient != null)
    {
      this.webViewClient.onReceivedClientCertRequest(view, request);
      return;
    }
    super.onReceivedClientCertRequest(view, request);
  }
  
  @Override
  @Deprecated
  public void onReceivedError(WebView view, int code, String description, String failingUrl)
  {
    LogC.errorWithFlagRaw("wb:SafeWVClientDelegate", new StringBuilder().append("onReceivedError errorCode = ").append(code).append(", description=").append(description).toString(), false);
    // Code and description are stored before the document check, so they are overwritten even for
    // ignored downloads.
    this.errorCode = code;
    this.errorDescription = description;
    this.errorPending = true;
    // Failures on document downloads are not treated as page errors
    if ((!TextUtils.isEmpty(failingUrl)) && ((failingUrl.endsWith(".doc")) || (failingUrl.endsWith(".xls")) || (failingUrl.endsWith(".pdf")))) {
      // For example, a failingUrl ending in .pdf leaves the flag false, so neither this call nor
      // onPageFinished reports it. A url ending in .pdf?x=1 fails endsWith and is reported.
      this.errorPending = false;
    }
    if (this.errorPending) {
      // Reported immediately. errorPending stays true, so onPageFinished reports the same code
      // again, with the page's url.
      distinguishError(view, code, this.errorDescription, failingUrl);
    }
    WalletWebViewActivityUtil.logWebViewLog(new StringBuilder().append("onReceivedError errorCode = ").append(code).append(", description=").append(description).append(", failingUrl = ").append(failingUrl).toString());
    if (this.webViewClient != null)
    {
      this.webViewClient.onReceivedError(view, code, description, failingUrl);
      // A description containing ERR_CACHE_MISS closes the hosting activity, but only when a
      // wrapped client exists to do it.
      if ((description != null) && (description.indexOf("ERR_CACHE_MISS") != -1)) {
        this.webViewClient.finishActivity();
      }
      return;
    }
    super.onReceivedError(view, code, description, failingUrl);
  }
  
  @Override
  public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
  {
    if (this.webViewClient != null)
    {
      this.webViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
      return;
    }
    super.onReceivedHttpAuthRequest(view, handler, host, realm);
  }
  
  @Override
  @TargetApi(23)
  public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response)
  {
    LogC.errorWithFlagRaw("wb:SafeWVClientDelegate", new StringBuilder().append("onReceivedHttpError...|error: ").append(response.getStatusCode()).toString(), false);
    // The listener gets the first chance. Returning true marks the error as handled and skips both
    // the wrapped client and the default.
    if ((this.listener != null) && (this.listener.onReceivedHttpError(view, request, response)))
    {
      LogC.infoWithFlag("wb:SafeWVClientDelegate", "handle http error by subclass...", false);
      return;
    }
    if (this.webViewClient != null)
    {
      this.webViewClient.onReceivedHttpError(view, request, response);
      return;
    }
    super.onReceivedHttpError(view, request, response);
  }
  
  @Override
  public void onReceivedLoginRequest(WebView view, String realm, String account, String args)
  {
    if (this.webViewClient != null)
    {
      this.webViewClient.onReceivedLoginRequest(view, realm, account, args);
      return;
    }
    super.onReceivedLoginRequest(view, realm, account, args);
  }
  
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    if (this.webViewClient != null)
    {
      this.webViewClient.onReceivedSslError(view, handler, error);
      return;
    }
    super.onReceivedSslError(view, handler, error);
  }
  
  @Override
  public void onScaleChanged(WebView view, float oldScale, float newScale)
  {
    if (this.webViewClient != null)
    {
      this.webViewClient.onScaleChanged(view, oldScale, newScale);
      return;
    }
    super.onScaleChanged(view, oldScale, newScale);
  }
  
  @Override
  @Deprecated
  public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg)
  {
    if (this.webViewClient != null)
    {
      this.webViewClient.onTooManyRedirects(view, cancelMsg, continueMsg);
      return;
    }
    super.onTooManyRedirects(view, cancelMsg, continueMsg);
  }
  
  @Override
  public void onUnhandledKeyEvent(WebView view, KeyEvent event)
  {
    if (this.webViewClient != null)
    {
      this.webViewClient.onUnhandledKeyEvent(view, event);
      return;
    }
    super.onUnhandledKeyEvent(view, event);
  }
  
  @Override
  @Deprecated
  public WebResourceResponse shouldInterceptRequest(WebView view, String url)
  {
    if (this.webViewClient != null) {
      // Whatever the wrapped client returns is passed on, including null, which lets WebView load
      // the resource itself.
      return this.webViewClient.shouldInterceptRequest(view, url);
    }
    return super.shouldInterceptRequest(view, url);
  }
  
  @Override
  @TargetApi(21)
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
  {
    if (this.webViewClient != null) {
      return this.webViewClient.shouldInterceptRequest(view, request);
    }
    return super.shouldInterceptRequest(view, request);
  }
  
  @Override
  public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
  {
    if (this.webViewClient != null) {
      return this.webViewClient.shouldOverrideKeyEvent(view, event);
    }
    return super.shouldOverrideKeyEvent(view, event);
  }
  
  @Override
  @Deprecated
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    LogC.info("wb:SafeWVClientDelegate", "shouldOverrideUrlLoading_1");
    // The navigation is recorded before any handler can claim it, so it is tracked even when the
    // listener takes over.
    TargetUrlManager.getInstance().recordOverrideUrl(view.getOriginalUrl(), url);
    if ((this.listener != null) && (this.listener.shouldOverrideUrlLoading(view, url))) {
      return true;
    }
    if (this.webViewClient != null) {
      return this.webViewClient.shouldOverrideUrlLoading(view, url);
    }
    return super.shouldOverrideUrlLoading(view, url);
  }
  
  @Override
  @TargetApi(24)
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
  {
    LogC.info("wb:SafeWVClientDelegate", "shouldOverrideUrlLoading");
    TargetUrlManager urlManager = TargetUrlManager.getInstance();
    String originalUrl = view.getOriginalUrl();
    String requestUrl;
    // A null Uri is recorded as an empty string, while the listener below receives String.valueOf
    // of it, which for null is the text null.
    if (request.getUrl() == null) {
      requestUrl = "";
    } else {
      requestUrl = request.getUrl().toString();
    }
    urlManager.recordOverrideUrl(originalUrl, requestUrl);
    if ((this.listener != null) && (this.listener.shouldOverrideUrlLoading(view, String.valueOf(request.getUrl())))) {
      return true;
    }
    if (this.webViewClient != null) {
      return this.webViewClient.shouldOverrideUrlLoading(view, request);
    }
    return super.shouldOverrideUrlLoading(view, request);
  }
  
  /**
   * Takes effect from the next callback; stored error state is left as it is.
   */
  public void setListener(ISafeWebViewListener safeWebViewListener)
  {
    this.listener = safeWebViewListener;
  }
}
