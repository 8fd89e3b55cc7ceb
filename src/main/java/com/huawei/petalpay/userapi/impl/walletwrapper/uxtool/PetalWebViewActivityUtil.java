/*
 * Builds a fresh WalletWebViewIntentData for each kind of web page and hands it to
 * WalletWebViewActivity to open. Every entry point turns sharing off and asks for a background
 * adapted to the dark theme. They differ in whether a back arrow is set, whether in-page back
 * navigation is enabled, whether a JavaScript bridge is registered, and whether the page is
 * started for a result. Nothing is shared between calls.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.uxtool;

import android.app.Activity;
import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.webview.PetalPayWebViewJSInterface;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;

/**
 * class of petal pay webview
 */
public class PetalWebViewActivityUtil {
    private static final String TAG = "PetalWebViewActivityUtil";

    /**
     * 如果调用方为Activity并且需要获取用户操作结果，可使用这个接口
     *
     * @param activity  Activity
     * @param urlInfo  urlInfo
     * @param titleInfo titleInfo
     * @param reqCode   请求代码
     */
    public static void jumpWebView(Activity activity, String urlInfo, String titleInfo, int reqCode) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setShowBackArrow(true);
        intentData.setUrl(urlInfo);
        intentData.setTitle(titleInfo);
        intentData.setShareEnable(false);
        intentData.setBkgNeedAdapterDarkTheme(true);
        // Starting for a result returns the outcome to this activity under reqCode when the page
        // finishes. The Context-based entry points below give no result back.
        WalletWebViewActivity.startWalletWebViewForResult(activity, intentData, reqCode);
    }

    /**
     * jumpWebView 跳转url
     *
     * @param context context
     * @param urlInfo  urlInfo
     * @param titleInfo titleInfo
     */
    public static void jumpWebView(Context context, String urlInfo, String titleInfo) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setShowBackArrow(true);
        intentData.setUrl(urlInfo);
        intentData.setTitle(titleInfo);
        intentData.setShareEnable(false);
        intentData.setBkgNeedAdapterDarkTheme(true);
        // Same settings as the Activity overload above, but launched without a request code, so
        // the caller receives no result.
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    /**
     * jumpAccountProblems 跳转url 问题与账户
     *
     * @param context  context
     * @param tmpTitle tmpTitle
     * @param tmpUrl   tmpUrl
     */
    public static void jumpAccountProblems(Context context, String tmpTitle, String tmpUrl) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setShowBackArrow(true);
        intentData.setUrl(tmpUrl);
        intentData.setTitle(tmpTitle);
        intentData.setShareEnable(false);
        // Unlike both jumpWebView overloads, this flow also enables setCanGoBack.
        intentData.setCanGoBack(true);
        intentData.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    /**
     * 使用通用的webview打开url，并注册JSInterface
     *
     * @param context context
     * @param urlInfo urlInfo
     * @param titleInfo titleInfo
     * @param isHasRegisted isHasRegisted
     * @param isRealNamed  isRealNamed
     */
    public static void jumpCommonWebView(Context context, String urlInfo, String titleInfo,
                                         boolean isHasRegisted, boolean isRealNamed) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setShowBackArrow(true);
        intentData.setUrl(urlInfo);
        intentData.setTitle(titleInfo);
        intentData.setCanGoBack(true);
        intentData.setShareEnable(false);
        intentData.setBkgNeedAdapterDarkTheme(true);
        // Registers a new PetalPayWebViewJSInterface that carries the caller's two flags, so page
        // script can read them under the name from getJSInterfaceName. The registration flag stays
        // fixed for the page's life, while the real-name flag is re-queried on every call.
        intentData.addJsInterface(new PetalPayWebViewJSInterface(isHasRegisted, isRealNamed));
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    /**
     * jumpCouponH5
     *
     * @param context context
     * @param tmpTitle  tmpTitle
     * @param tmpUrl    tmpUrl
     */
    public static void jumpCouponH5(Context context, String tmpTitle, String tmpUrl) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        // This is the only builder here that never calls setShowBackArrow, so the arrow keeps
        // WalletWebViewIntentData's default.
        intentData.setTitle(tmpTitle);
        intentData.setShareEnable(false);
        intentData.setCanGoBack(true);
        intentData.setBkgNeedAdapterDarkTheme(true);
        intentData.setUrl(tmpUrl);
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    /**
     * jumpHasFundsReasonsWeb 跳转url
     *
     * @param context  context
     * @param tmpTitle tmpTitle
     * @param tmpUrl   tmpUrl
     */
    public static void jumpHasFundsReasonsWeb(Context context, String tmpTitle, String tmpUrl) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        // Same settings as the Context overload of jumpWebView, but the parameters come title
        // first and URL second, so callers must not swap them.
        intentData.setShowBackArrow(true);
        intentData.setUrl(tmpUrl);
        intentData.setTitle(tmpTitle);
        intentData.setShareEnable(false);
        intentData.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }
}
