package com.huawei.wallet.base.module.webview.inter;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.Serializable;

/**
 * 当接收到访问失败信息，如返回了404这种消息
 */
public interface IOnReceivedHttpErrorListener extends Serializable {
    /**
     * 处理HTTP错误
     *
     * @param view 参考原始的onReceivedHttpError
     * @param request 参考原始的onReceivedHttpError
     * @param errorResponse 参考原始的onReceivedHttpError
     * @return 参考原始的onReceivedHttpError
     */
    boolean onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
}
