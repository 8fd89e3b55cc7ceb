/*
 * A WebView set up for showing static pages: JavaScript, zoom and all caching are off, text
 * defaults to UTF-8, and content is laid out in a single column. Page events go to
 * MosWebViewClient, which receives this view and can reach the pageLoadListener set through
 * setOnPageLoadListener.
 */
package com.caldenex.shexpress.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.logging.Logger;

/**
 * 重写的webView，
 */
public class MosWebView extends WebView {

    protected static final Logger logger = Logger.getLogger(MosWebView.class.getSimpleName());
    PageLoadListener pageLoadListener;

    public MosWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new MosWebViewClient(this));

        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = this.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(false);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setNeedInitialFocus(false);

        webSettings.setSupportZoom(false);
        webSettings.setAppCacheMaxSize(0);
        // LOAD_NO_CACHE together with the disabled AppCache makes each load go to the network
        // instead of stored copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    public void setOnPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }
}
