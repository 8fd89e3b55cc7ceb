package com.huawei.openalliance.ad.ppskit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 接口
 */
public interface AdWebView extends WebPageCallback {

    /**
     * 加载广告页面
     */
    void loadAdPage();

    /**
     * 追加一个JS接口
     *
     * @param obj  JS接口对象
     * @param name JS接口名
     */
    void addJavascriptInterface(Object obj, String name);

    /**
     * 加载网页的 url
     *
     * @param url 网页的 url
     */
    void loadUrl(String url);

    /**
     * 上报信息
     *
     * @param action 上报动作的类型码
     * @param value  上报动作内容
     */
    void reportDuration(String action, long value);

    /**
     * 释放资源
     */
    void release();

    /**
     * 设置 WebViewClient
     *
     * @param webViewClient webViewClient
     */
    void setWebViewClient(WebViewClient webViewClient);

    /**
     * 获取网页
     */
    WebView getWebView();
}
