/*
 * Gives every IWebViewRootViewCallBack method a do-nothing default, so a subclass such as
 * ErrorView or NoNetView overrides only the events it handles. Each boolean hook returns false,
 * onStart is empty, and getBuildConfig returns null. The class also adds onShare, addShareEvent,
 * netErrorRetry and getBuildConfig, which the interface lacks, so callers that need them must hold
 * this class type rather than the interface.
 */
package com.huawei.wallet.base.webview.callback;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.huawei.wallet.base.webview.base.BuildConfig;

public abstract class AWebViewRootViewCallBack implements IWebViewRootViewCallBack
{
    @Override
    public boolean onRefresh()
    {
        return false;
    }

    @Override
    public boolean onNetworkChanged(boolean isValid)
    {
        return false;
    }

    @Override
    public boolean onLoadingState(boolean isLoading)
    {
        return false;
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    /**
     * ShareJavaScriptInterface.doShare lands here; without an override the share request is
     * dropped.
     */
    public boolean onShare()
    {
        return false;
    }

    /**
     * The page's card id, user id and footprint for a later share; ignored unless overridden.
     */
    public boolean addShareEvent(String cardId, String userId, String footPrint)
    {
        return false;
    }

    /**
     * Asks the root view to show its network-error retry state; ignored unless overridden.
     */
    public boolean netErrorRetry(boolean isRetry)
    {
        return false;
    }

    /**
     * NoNetView's close button calls this on its callback and ignores the result.
     */
    @Override
    public boolean canGoBack()
    {
        return false;
    }

    @Override
    public boolean onVisibilityChanged(boolean isShown)
    {
        return false;
    }

    /**
     * Receives the title, summary and URL that ShareJavaScriptInterface.setShareData lets through;
     * the default ignores them.
     */
    @Override
    public boolean onShareData(String title, String summary, String shareUrl)
    {
        return false;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url)
    {
        return false;
    }

    @Override
    public boolean onPageStarted(WebView view, String url, Bitmap favicon)
    {
        return false;
    }

    @Override
    public boolean onPageFinished(WebView view, String url)
    {
        return false;
    }

    @Override
    public boolean onUrlLoading(String currentUrl)
    {
        return false;
    }

    @Override
    public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        return false;
    }

    @Override
    public boolean onReceivedResourceError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        return false;
    }

    @Override
    public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        return false;
    }

    /**
     * Callers get null unless a subclass overrides this, so they must handle a missing
     * configuration.
     */
    public BuildConfig getBuildConfig(WebView webView)
    {
        return null;
    }
}
