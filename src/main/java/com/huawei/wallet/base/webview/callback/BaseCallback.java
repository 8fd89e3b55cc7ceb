package com.huawei.wallet.base.webview.callback;

/**
 * Base hooks extended by IWebViewRootViewCallBack.
 */
public interface BaseCallback
{
    /**
     * This method is called on root-view show or hide.
     *
     */
    public boolean onVisibilityChanged(boolean isShown);

    /**
     * This method is called up on share data state receiving.
     *
     */
    public boolean onShareData(String title, String summary, String shareUrl);

    /**
     * Called with the URL being loaded.
     */
    boolean onUrlLoading(String currentUrl);
}
