/*
 * Serves as the base for JavaScript bridges: each subclass names its interface and reaches its
 * hosting activity and web view through weak references. These are set at construction or replaced
 * later by setWebViewAndActivity. getUrl reads the attached web view's current page URL for
 * whitelist checks.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;

/**
 * JS与原生交互的基类
 * 加载的webview与对应的activity都是以弱引用的方式进行引用
 */
public abstract class BaseJs {
    /**
     * Weak references so the bridge does not keep the activity or web view alive; either getter
     * returns null after collection.
     */
    private WeakReference<Activity> attachedActivityWeakReference;

    private WeakReference<WebView> attachedWebViewWeakReference;

    /**
     * 无参构造，不绑定activity与webview
     */
    public BaseJs() {

    }

    public BaseJs(Activity activity, WebView webView) {
        attachedActivityWeakReference = new WeakReference<>(activity);
        attachedWebViewWeakReference = new WeakReference<>(webView);
    }

    /**
     * 获取JS接口名称
     *
     * @return JS接口名称
     */
    public abstract String getJSInterfaceName();

    /**
     * 获取钱包的上下文
     *
     * @return 上下文对象
     */
    public static Context getApplication() {
        // Static application context, available even when no activity is attached.
        return BaseCommonContext.getContext();
    }

    /**
     * 获取加载此webview的activity
     *
     * @return 加载此webview的activity
     */
    public Activity getAttachedActivity() {
        // The reference is null after the no-arg constructor, which assigns nothing.
        if (null != attachedActivityWeakReference) {
            return attachedActivityWeakReference.get();
        }
        return null;
    }

    /**
     * 获取加载接口的webview
     *
     * @return webview
     */
    public WebView getAttachedWebView() {
        if (null != attachedWebViewWeakReference) {
            return attachedWebViewWeakReference.get();
        }
        return null;
    }

    /**
     * 获取当前web的URL
     *
     * @return url
     */
    public String getUrl() {
        WebView webView = getAttachedWebView();
        // With no attached web view this passes null to JSWhiteListUtil.
        return JSWhiteListUtil.getWebViewCurrentUrl(webView);
    }

    /**
     * 更新webview与activity
     *
     * @param webView  与接口对应的webview
     * @param activity webview所属activity
     */
    public void setWebViewAndActivity(WebView webView, BaseActivity activity) {
        // Replaces both targets, for example when a bridge built without them is attached to a
        // page.
        attachedActivityWeakReference = new WeakReference<>(activity);
        attachedWebViewWeakReference = new WeakReference<>(webView);
    }

    /**
     * 支付密码验证成功的业务逻辑
     *
     * @param pinServiceType 服务类型
     * @param businessType   业务类型
     */
    public void onPayPassVerifySuccess(String pinServiceType, int businessType) {
        // Empty hook; subclasses override it to act after payment password verification.
        return;
    }
}
